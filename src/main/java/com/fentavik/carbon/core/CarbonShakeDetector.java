package com.fentavik.carbon.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.fentavik.carbon.event.ShakeEvent;

import de.greenrobot.event.EventBus;

/**
 * Accelerometer listener that posts a {@link ShakeEvent} when the device is shaken. A shake is a
 * reading whose total acceleration exceeds SHAKE_THRESHOLD_GRAVITY times earth's gravity; readings
 * within SHAKE_SLOP_TIME_MS of the last shake are ignored, so one shake posts one event.
 */
final class CarbonShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final long SHAKE_SLOP_TIME_MS = 500;

    private long lastShakeTimestamp;

    private CarbonShakeDetector() {
    }

    static CarbonShakeDetector create() {
        return new CarbonShakeDetector();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;

        // About 1 at rest, where only gravity acts.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            if (lastShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            lastShakeTimestamp = now;
            EventBus.getDefault().post(new ShakeEvent());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
