/*
 * Checks the device cards that MainActivity shows. Each test first sets the shadowed system
 * services, sticky broadcasts, features or permissions, then starts the dashboard through
 * Dashboard and reads the card texts by view id. Some tests then change an input and move the
 * looper forward to see the next tick update the card. Two test classes act as failing hardware:
 * Amplitudes feeds the microphone recorder scripted levels and throws on stop, and FailingCamera,
 * installed as a shadow for one test, throws when camera parameters are read again after opening.
 */
package com.quanoria.android.apps.sensortoolbox.activities;

import static com.quanoria.android.apps.sensortoolbox.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import app.sensor.model.SensorType;
import app.sensor.monitor.SoundRecorder;
import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceCardsTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void features(String... names) {
        // Marks each named feature as present on the shadow package manager; features that are not
        // named stay absent.
        for (String name : names) shadowOf(app().getPackageManager()).setSystemFeature(name, true);
    }

    private static void sendBattery(int tenthsCelsius, int status, int plugged) {
        // A sticky broadcast is kept by the system and handed to any receiver that registers
        // later, so the activity gets it even when it is sent before start. Level 45 of scale 50
        // is the 90 % that the first test expects.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
    }

    /** A recorder whose level runs through the given amplitudes, one a reading; it keeps no audio, so stop fails. */
    private static final class Amplitudes extends MediaRecorder {
        private final int[] values;
        private int next;
        private boolean released;

        Amplitudes(int... values) {
            this.values = values;
        }

        @Override
        public int getMaxAmplitude() {
            // Readings cycle through the values: with (1000, 1001) they alternate, and with a
            // single value every reading is equal.
            return values[next++ % values.length];
        }

        @Override
        public void stop() {
            // Throwing here checks that the recorder is still released when stopping fails.
            throw new IllegalStateException("stop failed");
        }

        @Override
        public void release() {
            // The flag lets a test confirm that release ran.
            released = true;
            super.release();
        }
    }

    /** A camera whose driver fails to report its parameters once it is open. */
    @Implements(Camera.class)
    public static class FailingCamera extends ShadowCamera {
        /**
         * The instance whose parameters were last read; it is static, so the test can still reach
         * it after the activity has opened the camera.
         */
        static FailingCamera last;

        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            // The first call is Robolectric's own, while opening.
            if (last == this) throw new RuntimeException("getParameters failed");
            // The first call on an instance stores it and succeeds; any later call on the same
            // instance throws.
            last = this;
            return super.getParameters();
        }
    }

    @Test
    public void batteryBroadcastFillsTheCardWithTheTemperatureInTheSetUnit() {
        // 300 tenths of a degree is 30.00 °C.
        sendBattery(300, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        MainActivity activity = Dashboard.start().get();

        assertEquals("Temperature: +30.00 °C", text(activity, R.id.battery1));
        assertEquals("Level: 90 %", text(activity, R.id.battery2));
        assertEquals("Voltage: 4000 mV", text(activity, R.id.battery3));
        assertEquals("Status: Charging (USB)", text(activity, R.id.battery4));
        assertEquals("Health: Good", text(activity, R.id.battery5));
        assertEquals("Technology: Li-ion", text(activity, R.id.battery6));
        assertTrue(activity.getSensors().get(SensorType.BATTERY).chartView.series.get(0).size() > 0);

        // The value "1" switches the card to Fahrenheit; commit writes at once, so the next
        // broadcast is shown in that unit.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("TEMPERATURE", "1").commit();
        // 250 tenths is 25 °C, and 25 × 9 / 5 + 32 = 77 °F; a plugged value of 0 names no power
        // source and is shown as Unknown.
        sendBattery(250, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Dashboard.run(500);
        assertEquals("Temperature: +77.00 °F", text(activity, R.id.battery1));
        assertEquals("Status: Discharging (Unknown)", text(activity, R.id.battery4));
    }

    @Test
    public void systemRamStorageAndDisplayCardsShowTheDevicesFigures() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting left by 20 multiplies by 1,048,576, so these are 1536 MB and 4096 MB in bytes.
        memory.availMem = 1536L << 20;
        memory.totalMem = 4096L << 20;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Block count 1000, free blocks 400, available blocks 250: the card's Available figure
        // comes from the 250 available blocks, not the free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 250);
        features(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
        MainActivity activity = Dashboard.start().get();

        assertEquals("API level: " + Build.VERSION.SDK_INT, text(activity, R.id.systemDetails3));
        assertEquals("Available: " + Formatter.formatFileSize(activity, 250L * ShadowStatFs.BLOCK_SIZE), text(activity, R.id.storageDetails1));
        assertEquals("Total: " + Formatter.formatFileSize(activity, 1000L * ShadowStatFs.BLOCK_SIZE), text(activity, R.id.storageDetails2));
        // 320x470 at 160 dpi are Robolectric's default screen figures.
        assertEquals("Resolution: 320x470", text(activity, R.id.display1));
        assertEquals("Density: 160 dpi", text(activity, R.id.displayDetails2));
        assertEquals("Multi-touch: Yes, 2+ points", text(activity, R.id.displayDetails1));

        // RAM: available each tick on the card and its plot; the total worked out once from the free share.
        assertEquals("Available: 1536 MB", text(activity, R.id.ram1));
        assertEquals("Total: 4096 MB", text(activity, R.id.ram2));
        // The same MemoryInfo object is changed, and the next tick must show 1024 MB on the card
        // and add 1024 as the plot's newest point.
        memory.availMem = 1024L << 20;
        Dashboard.run(500);
        assertEquals("Available: 1024 MB", text(activity, R.id.ram1));
        assertEquals(1024f, activity.getSensors().get(SensorType.RAM).chartView.series.get(0).getY(
                activity.getSensors().get(SensorType.RAM).chartView.series.get(0).size() - 1).floatValue(), 0f);
    }

    @Test
    public void dateCardShowsTheWholeHourOffsetWithSignAndTwoDigits() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // Kolkata is five and a half hours ahead of GMT; the card shows only the whole hours,
            // +05:00.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            MainActivity activity = Dashboard.start().get();
            assertTrue(text(activity, R.id.data1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3}"));
            assertEquals("Time zone: GMT+05:00", text(activity, R.id.dataDetails1));
            assertEquals("Asia/Kolkata", text(activity, R.id.dataDetails2));

            // Etc zone names use the inverted POSIX sign, so Etc/GMT+4 is four hours behind GMT
            // and shows as GMT-04:00.
            String[][] zones = {{"Etc/GMT+4", "GMT-04:00"}, {"Etc/GMT-10", "GMT+10:00"}, {"Etc/GMT+11", "GMT-11:00"}, {"UTC", "GMT+00:00"}};
            for (String[] zone : zones) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone[0]));
                Dashboard.run(500);
                // The zone name is the assertion message, so a failure names the zone; each change
                // must be picked up by a tick within 500 ms.
                assertEquals(zone[0], "Time zone: " + zone[1], text(activity, R.id.dataDetails1));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void request98ShowsTheCameraMicrophoneAndTelephoneCardsOnlyWhenGranted() {
        features(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_MICROPHONE, PackageManager.FEATURE_TELEPHONY);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity activity = Dashboard.start().get();
        // Starting the dashboard with the three features asks for all three permissions in a
        // single request with code 98.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(98, request.requestCode);
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        assertEquals(Arrays.asList(asked), Arrays.asList(request.requestedPermissions));
        LinearLayout parent = activity.findViewById(R.id.parent);
        int cards = parent.getChildCount();

        // -1 is PERMISSION_DENIED for each permission: no card is added and the telephone card is
        // absent.
        activity.onRequestPermissionsResult(98, asked, new int[]{-1, -1, -1});
        assertEquals(cards, parent.getChildCount());
        assertNull(activity.findViewById(R.id.telephone));

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setSimOperatorName("Sim");
        shadowOf(telephony).setNetworkOperatorName("Net");
        // The shadow application also grants the permissions, so permission checks agree with
        // grant results of 0, which is PERMISSION_GRANTED.
        shadowOf(app()).grantPermissions(asked);
        activity.onRequestPermissionsResult(98, asked, new int[]{0, 0, 0});

        // Microphone, back camera, front camera and telephone, appended in that order.
        assertEquals(cards + 4, parent.getChildCount());
        assertEquals(R.id.telephone, parent.getChildAt(cards + 3).getId());
        assertEquals("Phone type: CDMA", text(activity, R.id.telephoneDetails1));
        assertEquals("Network type: LTE", text(activity, R.id.telephoneDetails2));
        assertEquals("SIM operator: Sim", text(activity, R.id.telephoneDetails3));
        assertEquals("Network operator: Net", text(activity, R.id.telephoneDetails4));
        // The robolectric camera's largest picture is 800x600: 480,000 / 1,024,000 = 0.47 MP.
        assertEquals("Photo: 0.5MP (800x600)", text(activity, R.id.back_camera1));
        assertEquals("Flash modes: auto, on, off", text(activity, R.id.back_cameraDetails4));
        assertEquals("Audio source: Microphone", text(activity, R.id.microphoneDetails1));
        assertTrue(activity.getMicrophoneRecorder() != null);
    }

    @Test
    public void microphoneShowsDecibelsAndRestartsARecorderStuckOnOneReading() {
        features(PackageManager.FEATURE_MICROPHONE);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Dashboard.start().get();
        SoundRecorder first = activity.getMicrophoneRecorder();

        // Replacing the recorder field makes the running SoundRecorder read scripted amplitudes;
        // alternating 1000 and 1001 never gives two equal readings in a row, so it is not
        // restarted within the three seconds.
        first.recorder = new Amplitudes(1000, 1001);
        Dashboard.run(3000);
        assertSame(first, activity.getMicrophoneRecorder());
        assertEquals("Sound level: 60 dB", text(activity, R.id.microphone1));

        // More than ten equal readings in a row: the recorder is stopped, released and a new one started.
        Amplitudes stuck = new Amplitudes(1000);
        first.recorder = stuck;
        // Six seconds produce more than ten equal readings; stop throws, yet the recorder is still
        // released and the field is cleared.
        Dashboard.run(6000);
        assertNotSame(first, activity.getMicrophoneRecorder());
        assertNull(first.recorder);
        assertTrue(stuck.released);
    }

    @Test
    @Config(shadows = FailingCamera.class)
    public void aCameraWhoseParametersFailIsReleasedAndTheCardStays() {
        features(PackageManager.FEATURE_CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Dashboard.start().get();
        assertTrue(activity.findViewById(R.id.back_camera) != null);
        // Opening the camera read the parameters once, the card's later read threw, and the camera
        // was released even so.
        assertTrue(FailingCamera.last.isReleased());
    }
}
