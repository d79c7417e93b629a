/*
 * Robolectric tests of the sensor cards. Each test adds fake sensors to the shadow SensorManager,
 * with or without the matching device feature, starts the dashboard, sends events and advances
 * with Dashboard.run. It then reads card text and chart series. The tests cover per-tick means,
 * quiet ticks, the step baseline and the REFRESH and ACCELERATION settings. They also cover how
 * the LIST preference orders and hides cards, and that a missing feature or a refused registration
 * leaves a sensor without a card.
 */
package com.quanoria.android.apps.sensortoolbox.activities;

import static com.quanoria.android.apps.sensortoolbox.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import app.sensor.model.SensorItem;
import app.sensor.model.SensorType;
import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MotionCardsTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowSensorManager sensorManager() {
        return shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
    }

    /** A sensor of the type in the SensorManager, and the device feature that announces it (none: no feature). */
    private static Sensor addSensor(int type, String feature) {
        // A null feature registers the sensor only. The magnetic field sensor is added this way
        // and still gets a card, while an accelerometer without its feature gets none.
        if (feature != null) shadowOf(app().getPackageManager()).setSystemFeature(feature, true);
        Sensor sensor = ShadowSensor.newInstance(type);
        sensorManager().addSensor(sensor);
        return sensor;
    }

    private static Sensor addAccelerometer() {
        return addSensor(Sensor.TYPE_ACCELEROMETER, PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    /**
     * Delivered synchronously to every listener registered with the shadow manager. The test sends
     * one float per axis, or a single float for pressure and steps.
     */
    private static void send(Sensor sensor, float... values) {
        sensorManager().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    private static SensorItem item(MainActivity activity, SensorType type) {
        return activity.getSensors().get(type);
    }

    /**
     * Counts the points in series 0, which grows by one for each tick that had readings.
     */
    private static int samples(MainActivity activity, SensorType type) {
        return item(activity, type).chartView.series.get(0).size();
    }

    @Test
    public void accelerometerEventsFillTheCardsSummaryAndPlot() {
        Sensor accelerometer = addAccelerometer();
        MainActivity activity = Dashboard.start().get();

        // A single event followed by Dashboard.run(500) makes that reading the tick's mean.
        send(accelerometer, 1f, -2f, 9.5f);
        Dashboard.run(500);

        assertEquals("X: +1.00000 m/s2", text(activity, R.id.accelerometer1));
        assertEquals("Y: -2.00000 m/s2", text(activity, R.id.accelerometer2));
        assertEquals("Z: +9.50000 m/s2", text(activity, R.id.accelerometer3));
        assertEquals(1, samples(activity, SensorType.ACCELEROMETER));
        // Series 2 holds the third value, so its first point is the 9.5 sent as Z.
        assertEquals(9.5f, item(activity, SensorType.ACCELEROMETER).chartView.series.get(2).getY(0).floatValue(), 0f);
    }

    @Test
    public void eachTickShowsTheMeanOfItsReadingsAndAQuietTickKeepsTheLastOne() {
        Sensor magnetic = addSensor(Sensor.TYPE_MAGNETIC_FIELD, null);
        MainActivity activity = Dashboard.start().get();

        // The expected text gives the worked means: X is (10 + 20) / 2 = 15 and Z is (-1 + -2) / 2
        // = -1.5. Both come from one tick and make one chart sample.
        send(magnetic, 10f, 0f, -1f);
        send(magnetic, 20f, 1f, -2f);
        Dashboard.run(500);
        assertEquals("X: +15.00000 μT", text(activity, R.id.geomagnetic1));
        assertEquals("Z: -1.50000 μT", text(activity, R.id.geomagnetic3));
        assertEquals(1, samples(activity, SensorType.GEOMAGNETIC_FIELD));

        // No events arrive during this run, so the text stays at 15 and no sample is added.
        Dashboard.run(1000);
        assertEquals("X: +15.00000 μT", text(activity, R.id.geomagnetic1));
        assertEquals(1, samples(activity, SensorType.GEOMAGNETIC_FIELD));

        // Only this tick's reading counts. The mean is 4, not a running mean with the earlier
        // values, and a second sample is added.
        send(magnetic, 4f, 0f, 0f);
        Dashboard.run(500);
        assertEquals("X: +4.00000 μT", text(activity, R.id.geomagnetic1));
        assertEquals(2, samples(activity, SensorType.GEOMAGNETIC_FIELD));
    }

    @Test
    public void pressureCardShowsTheTicksMeanInHectopascals() {
        Sensor barometer = addSensor(Sensor.TYPE_PRESSURE, PackageManager.FEATURE_SENSOR_BAROMETER);
        MainActivity activity = Dashboard.start().get();

        // (1013 + 1013.5) / 2 = 1013.25, shown with three decimals.
        send(barometer, 1013f);
        send(barometer, 1013.5f);
        Dashboard.run(500);
        assertEquals("1013.250 hPa", text(activity, R.id.pressure1));
        assertEquals(1, samples(activity, SensorType.PRESSURE));
    }

    @Test
    public void stepCardCountsTheStepsTheCounterReportsSinceItsFirstEvent() {
        Sensor counter = addSensor(Sensor.TYPE_STEP_COUNTER, PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        MainActivity activity = Dashboard.start().get();

        // The first counter value, 5000, is the baseline, so the card shows 0, then 5003 - 5000 =
        // 3. No Dashboard.run is called, so the step card updates on each event, not on a tick.
        send(counter, 5000f);
        assertEquals("Steps: 0", text(activity, R.id.step1));
        send(counter, 5003f);
        assertEquals("Steps: 3", text(activity, R.id.step1));
    }

    @Test
    public void settingsPickTheTickAndTheAccelerationUnit() {
        // Written before start, so the activity reads these values when it builds its cards.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("REFRESH", "4").putString("ACCELERATION", "1").commit();
        Sensor accelerometer = addAccelerometer();
        Sensor magnetic = addSensor(Sensor.TYPE_MAGNETIC_FIELD, null);
        MainActivity activity = Dashboard.start().get();

        send(accelerometer, 1f, 0f, -10f);
        send(magnetic, 1f, 0f, 0f);
        Dashboard.run(900);
        // "4" is a 2 s tick: nothing shown yet.
        assertEquals("X: +0.00000 m/s2", text(activity, R.id.accelerometer1));

        // After 900 + 2000 the tick has fired. Acceleration is multiplied by 3.28, so 1 becomes
        // +3.28000 ft/s2 and -10 becomes -32.80000 ft/s2.
        Dashboard.run(2000);
        assertEquals("X: +3.28000 ft/s2", text(activity, R.id.accelerometer1));
        assertEquals("Z: -32.80000 ft/s2", text(activity, R.id.accelerometer3));
        // Only acceleration is converted.
        assertEquals("X: +1.00000 μT", text(activity, R.id.geomagnetic1));
    }

    @Test
    public void theListPreferenceOrdersTheCardsAndHidesTheSwitchedOff() {
        // Each LIST entry is "TYPE,position,enabled". The loop gives the last enum constant
        // position 0 and gives GEOMAGNETIC_FIELD enabled 0.
        Set<String> list = new HashSet<>();
        SensorType[] types = SensorType.values();
        for (int i = 0; i < types.length; i++) {
            // Reversed order; the magnetic field switched off.
            list.add(types[i] + "," + (types.length - 1 - i) + "," + (types[i] == SensorType.GEOMAGNETIC_FIELD ? 0 : 1));
        }
        // A set keeps no order, so card order can come only from the position field.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putStringSet("LIST", list).commit();
        // Only these three sensors are added, so only their motion cards can appear.
        // GEOMAGNETIC_FIELD has no sensor here and is switched off as well.
        addAccelerometer();
        addSensor(Sensor.TYPE_ORIENTATION, null);
        addSensor(Sensor.TYPE_ROTATION_VECTOR, null);
        MainActivity activity = Dashboard.start().get();

        // Other cards may also sit in parent; only the four motion ids are collected, in view
        // order.
        List<Integer> motionCards = new ArrayList<>();
        ViewGroup parent = activity.findViewById(R.id.parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            int id = parent.getChildAt(i).getId();
            if (id == R.id.accelerometer || id == R.id.geomagnetic_field || id == R.id.orientation || id == R.id.rotation) {
                motionCards.add(id);
            }
        }
        // The three present cards are expected in the reverse of their order among the SensorType
        // constants.
        assertEquals(List.of(R.id.rotation, R.id.orientation, R.id.accelerometer), motionCards);
        assertFalse(item(activity, SensorType.GEOMAGNETIC_FIELD).isActive());
    }

    @Test
    public void aSensorWithoutItsFeatureOrRegistrationGetsNoCard() {
        // The accelerometer is there, but the device does not announce its feature.
        addSensor(Sensor.TYPE_ACCELEROMETER, null);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD, null);
        MainActivity activity = Dashboard.start().get();
        // The sensor exists in the manager, but without the feature it gets no card and its item
        // is inactive.
        assertNull(activity.findViewById(R.id.accelerometer));
        assertFalse(item(activity, SensorType.ACCELEROMETER).isActive());
        assertNotNull(activity.findViewById(R.id.geomagnetic_field));

        // The SensorManager refuses the registration: the magnetic field is switched off.
        sensorManager().setForceListenersToFail(true);
        // A second dashboard is started so the refused registration applies from its start. The
        // magnetic field, which had a card above, now has none.
        activity = Dashboard.start().get();
        assertNull(activity.findViewById(R.id.geomagnetic_field));
        assertFalse(item(activity, SensorType.GEOMAGNETIC_FIELD).isActive());
    }
}
