/*
 * Declares the Retrofit call that asks the forceUpdate endpoint for an UpdateConfig, given the
 * app, its version, the OS version and the Wi-Fi state.
 */
package com.fentavik.android.carbonupdater;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

interface UpdateApi {

    @GET("forceUpdate")
    Observable<UpdateConfig> getUpdateConfig(
            @Query("appName") String appName,
            @Query("version") String versionName,
            @Query("osVersion") String osVersionName,
            @Query("wifi") boolean isWiFiConnected);

}
