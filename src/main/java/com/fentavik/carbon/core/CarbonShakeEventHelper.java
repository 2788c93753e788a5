/*
 * Ties a shake detector and the activity's EventBus subscription to the activity lifecycle. On
 * creation it fetches the sensor service, the default accelerometer and a new detector. On resume
 * it subscribes the activity to the default EventBus and attaches the detector at UI sensor rate.
 * On pause it undoes both. Without an accelerometer, resume and pause only call the superclass.
 */
package com.fentavik.carbon.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

final class CarbonShakeEventHelper extends CarbonActivityLifecycleCallbacks {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private CarbonShakeDetector shakeDetector;

    @Override
    protected void onActivityCreated(CarbonBaseActivity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = CarbonShakeDetector.create();
    }

    @Override
    protected void onActivityResumed(CarbonBaseActivity activity) {
        super.onActivityResumed(activity);
        if (accelerometer != null) {
            // Checking first keeps a repeated resume from registering the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().register(activity);
            }
            sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onActivityPaused(CarbonBaseActivity activity) {
        super.onActivityPaused(activity);
        if (accelerometer != null) {
            // Checking first keeps unregister from being called on an activity that was never
            // registered.
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
            sensorManager.unregisterListener(shakeDetector);
        }
    }
}
