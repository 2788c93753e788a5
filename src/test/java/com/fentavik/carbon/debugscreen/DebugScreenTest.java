/*
 * Runs SettingsActivity under DebugApp, registers a shadow accelerometer, and sends one strong
 * reading to open the debug panel. It then checks that a CLog line shows in the panel's log list
 * and that the clear button empties both that list and MemCacheLogFilter's list. Last, the reset
 * button must delete the saved TestConfig, schedule an alarm for SplashActivity and call
 * System.exit with status 2. A temporary SecurityManager intercepts that exit.
 */
package com.fentavik.carbon.debugscreen;

import android.app.AlarmManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;

import com.alrolia.android.Screens;
import com.alrolia.android.activity.SettingsActivity;
import com.alrolia.android.activity.SplashActivity;
import com.alrolia.android.core.AlroliaApp;
import com.fentavik.carbon.R;
import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.debugscreen.log.MemCacheLogFilter;
import com.fentavik.carbon.seamless.network.model.TestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debug panel of a debug build: a shake opens it over an app screen with the log, and its
 * buttons clear the log and reset the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DebugScreenTest.DebugApp.class)
public class DebugScreenTest {

    public static class DebugApp extends AlroliaApp {
        @Override
        public boolean isDebug() {
            return true;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void aShakeOpensThePanelWhoseButtonsClearTheLogAndResetTheManifest() {
        Screens.startServer();
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the activity is built, so it already exists when the activity
        // looks for an accelerometer.
        sensors.addSensor(accelerometer);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.layout(activity);
        CLog.d("DebugScreenTest", "kayıt satırı");
        // Before any shake the panel's close button is not in the window.
        assertNull(activity.findViewById(R.id.carbon_debug_screen_close));

        // A single event of three times GRAVITY_EARTH on the x axis, with y and z at 0, is what
        // opens the panel.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[] {3 * SensorManager.GRAVITY_EARTH, 0, 0}).build());
        Screens.layout(activity);
        // The panel's root is looked up by the id activity.hashCode(); its ListView holds the log
        // lines.
        ListView log = Screens.find(activity.findViewById(activity.hashCode()), ListView.class);
        // The debug chain marks a debug line with an arrow.
        assertTrue(Screens.texts(log).toString(), Screens.texts(log).contains("\u27a1 kayıt satırı"));

        activity.findViewById(R.id.carbon_debug_screen_clear_log).performClick();
        Screens.layout(activity);
        assertEquals(0, log.getAdapter().getCount());
        assertTrue(MemCacheLogFilter.getLogList().isEmpty());

        // A saved config gives the reset button something to delete, which TestConfig.exists()
        // checks afterwards.
        TestConfig.save("http://127.0.0.1/test_manifest.json");
        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        // The empty checkPermission lets every other check pass, including setting the manager
        // back. checkExit records the status and throws, so the exit is stopped inside
        // performClick.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            activity.findViewById(R.id.carbon_debug_screen_reset_manifest).performClick();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // The process would end here.
        } finally {
            // Restored in finally, so a failure inside the try still puts back the previous
            // manager.
            System.setSecurityManager(previous);
        }
        assertEquals(2, exitStatus[0]);
        assertFalse(TestConfig.exists());
        // The alarm's PendingIntent must wrap an intent for SplashActivity.
        ShadowAlarmManager.ScheduledAlarm relaunch = shadowOf((AlarmManager) activity
                .getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(relaunch);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(relaunch.operation).getSavedIntent().getComponent().getClassName());
        // Resets CLog's static log node. This line runs only when every assertion above has
        // passed.
        CLog.setLogNode(null);
    }
}
