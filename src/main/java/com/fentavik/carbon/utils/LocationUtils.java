package com.fentavik.carbon.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUtils
{
    private LocationUtils()
    {
        // Hidden constructor
    }

    /**
     * Returns the newest fix any enabled provider still holds, without asking for a new one.
     * Returns null while the location permission is not granted or when no provider has a fix.
     */
    @SuppressWarnings("MissingPermission")
    public static Location getLastKnownLocation(Context context)
    {
        if (!PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION))
        {
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location lastKnownLocation = null;
        for (String provider : locationManager.getProviders(true))
        {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (lastKnownLocation == null || location.getTime() > lastKnownLocation.getTime()))
            {
                lastKnownLocation = location;
            }
        }
        return lastKnownLocation;
    }
}
