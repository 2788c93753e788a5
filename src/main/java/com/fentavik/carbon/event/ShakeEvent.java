package com.fentavik.carbon.event;

/**
 * Shake event for shake on device action
 * as listener class for see the
 * {@link android.hardware.SensorEventListener}
 */
public final class ShakeEvent {

    /**
     * No-arg constructor of {@link ShakeEvent}.
     */
    public ShakeEvent() {
    }

}
