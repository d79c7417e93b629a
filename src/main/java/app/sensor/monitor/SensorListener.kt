/*
 * Connects Android sensor callbacks to a map of SensorItem objects keyed by SensorType.
 * registerSensors first drops any earlier registration, then asks the system SensorManager for the
 * default sensor of each type whose item is active, and switches an item off when its registration
 * fails. Readings then arrive in onSensorChanged, which ignores them until enabled is set and
 * routes each one by platform sensor type to the matching item. There it fills the item's four
 * detail TextViews on a first update, may scale acceleration readings using a shared preference,
 * and appends the values to the item. Step counter events are turned into a running count that is
 * shown in the item's summary view and written to its data logger.
 */
package app.sensor.monitor

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.TextView
import app.sensor.model.SensorItem
import app.sensor.model.SensorType
import com.quanoria.android.apps.sensortoolbox.R

/**
 * Sensor event listener that passes readings to the sensor items and fills their detail TextViews
 */
class SensorListener(
    val activity: Activity,
    val sensors: LinkedHashMap<SensorType, SensorItem>,
    private val preferences: SharedPreferences
) : SensorEventListener {
    /**
     * Gate checked at the start of onSensorChanged; while false, every event is dropped before any
     * TextView or item is touched. registerSensors does not change it, so callers must set it to
     * true separately to see readings.
     */
    var enabled = false
    /**
     * Kept after registration so the next registerSensors call can unregister this listener before
     * registering again.
     */
    var sensorManager: SensorManager? = null

    /**
     * Register the listener for every active sensor
     */
    fun registerSensors() {
        // Unregister any previous listener
        if (sensorManager != null) {
            // Removes every registration of this listener with the old manager, so sensors that
            // are now inactive stop sending events and active ones are not registered twice.
            sensorManager?.unregisterListener(this@SensorListener)
            // Cleared before the fresh lookup below, so the field does not point to a manager this
            // listener has just left.
            sensorManager = null
        }

        // The cast targets a non-null type, so the call throws if the service lookup returns null
        // or some other type. The sensor blocks below run in a fixed order, and each one is
        // skipped when its item is missing from the map or not active.
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        // Register each active sensor, marking it inactive if registration fails
        if (sensors[SensorType.ACCELEROMETER]?.isActive() == true) {
            // Inside apply, `this` is the SensorManager, so getDefaultSensor resolves on the
            // manager and the listener has to be passed as this@SensorListener.
            sensorManager?.apply {
                // registerListener returns false when the platform cannot enable the requested
                // sensor at the normal delay rate. Every block below uses that same rate.
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                // A failed registration sets the item's active flag to false, so the rest of the
                // app sees that this sensor is not delivering data.
                if (!pass) this@SensorListener.sensors[SensorType.ACCELEROMETER]?.active = false
            }
        }
        // The platform's magnetic field sensor feeds the GEOMAGNETIC_FIELD item. The names differ,
        // but the check and registration steps match the accelerometer block.
        if (sensors[SensorType.GEOMAGNETIC_FIELD]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.GEOMAGNETIC_FIELD]?.active = false
            }
        }
        if (sensors[SensorType.ORIENTATION]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_ORIENTATION),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.ORIENTATION]?.active = false
            }
        }
        if (sensors[SensorType.GYROSCOPE]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.GYROSCOPE]?.active = false
            }
        }
        if (sensors[SensorType.LIGHT]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_LIGHT),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.LIGHT]?.active = false
            }
        }
        if (sensors[SensorType.GRAVITY]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_GRAVITY),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.GRAVITY]?.active = false
            }
        }
        // The LINEAR item is registered for the platform's linear acceleration sensor.
        if (sensors[SensorType.LINEAR]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.LINEAR]?.active = false
            }
        }
        // The ROTATION item is registered for the rotation vector sensor.
        if (sensors[SensorType.ROTATION]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.ROTATION]?.active = false
            }
        }
        if (sensors[SensorType.PROXIMITY]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_PROXIMITY),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.PROXIMITY]?.active = false
            }
        }
        // The STEP item is registered for the step counter, whose events report a running total
        // rather than a per-interval reading.
        if (sensors[SensorType.STEP]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.STEP]?.active = false
            }
        }
        if (sensors[SensorType.PRESSURE]?.isActive() == true) {
            sensorManager?.apply {
                val pass = registerListener(
                        this@SensorListener,
                        getDefaultSensor(Sensor.TYPE_PRESSURE),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
                if (!pass) this@SensorListener.sensors[SensorType.PRESSURE]?.active = false
            }
        }
    }

    /**
     * Accuracy changes are ignored and never reach the sensor items.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    /**
     * Steps since this listener's first step event: the step counter reports the total since boot,
     * and stepBase holds the first total. registerSensors resets neither, so the count keeps growing
     * across re-registrations for the life of this object.
     */
    private var stepCount = 0
    /**
     * Any negative value means no base has been captured yet. The step branch tests for below
     * zero, which is why the start value is -1 rather than 0.
     */
    private var stepBase = -1f
    /**
     * Each branch maps one platform sensor type to one SensorType key. Three-axis types need more
     * than two values, while light, pressure and proximity need at least one. An event that fails
     * this size check is dropped entirely, including the detail fill.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (!enabled) return
        // The platform type constant chooses the branch. The Sensor object itself is used only for
        // the name, power, vendor and version shown in the detail TextViews.
        val type = event.sensor.type
        val sensor = event.sensor
        // This is the event's own array. Acceleration branches overwrite its entries in place
        // before adding it to an item.
        val values = event.values
        when (type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // With two or fewer components the event is skipped, and takeFirstUpdate is not
                // called, so the details stay empty until a full reading arrives.
                if (values.size > 2) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.ACCELEROMETER]?.takeFirstUpdate() == true) {

                        // Each detail line is a localized label, a colon and the sensor property.
                        // For example, a power of 0.5 gives the details3 label followed by ": 0.5
                        // mA".
                        activity.findViewById<TextView>(R.id.accelerometerDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.accelerometerDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.accelerometerDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        // The version is appended as a number, with no unit.
                        activity.findViewById<TextView>(R.id.accelerometerDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    // Calculate values
                    for (index in values.indices) {
                        // The preference is read again for every component of every event, so
                        // changing it affects the next reading with no re-registration needed.
                        var value = values[index]
                        // The preference is stored as a string, and only the value "1" triggers
                        // scaling; a missing key falls back to "0". For example, 9.81 becomes
                        // about 32.18 after multiplying by 3.28, and every other preference value
                        // leaves 9.81 as it is.
                        if (preferences.getString("ACCELERATION", "0") == "1") value *= 3.28f
                        // The scaled value is written back into the event array, so the array
                        // added below holds the scaled numbers.
                        values[index] = value
                    }
                    // If the item or its value store is missing, the safe-call chain yields null
                    // and the handler returns without storing anything.
                    sensors[SensorType.ACCELEROMETER]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // Magnetic field readings are never scaled; the ACCELERATION preference affects only
            // the accelerometer, gravity and linear acceleration branches.
            Sensor.TYPE_MAGNETIC_FIELD -> {
                if (values.size > 2) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.GEOMAGNETIC_FIELD]?.takeFirstUpdate() == true) {

                        activity.findViewById<TextView>(R.id.geomagneticDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.geomagneticDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.geomagneticDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.geomagneticDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    // The raw magnetic field values go to the GEOMAGNETIC_FIELD item unchanged.
                    sensors[SensorType.GEOMAGNETIC_FIELD]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // Orientation events need more than two values, like the other three-axis sensors, and
            // are stored unscaled.
            Sensor.TYPE_ORIENTATION -> {
                if (values.size > 2) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.ORIENTATION]?.takeFirstUpdate() == true) {
                        activity.findViewById<TextView>(R.id.orientationDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.orientationDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.orientationDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.orientationDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    sensors[SensorType.ORIENTATION]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // Only the minimum length is checked, so a rotation vector event with more than three
            // components is stored with all of them.
            Sensor.TYPE_ROTATION_VECTOR -> {
                if (values.size > 2) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.ROTATION]?.takeFirstUpdate() == true) {
                        activity.findViewById<TextView>(R.id.rotationDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.rotationDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.rotationDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.rotationDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    sensors[SensorType.ROTATION]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // Gyroscope readings follow the magnetic field path: a detail fill on the first
            // update, then unscaled storage.
            Sensor.TYPE_GYROSCOPE -> {
                if (values.size > 2) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.GYROSCOPE]?.takeFirstUpdate() == true) {
                        activity.findViewById<TextView>(R.id.gyroscopeDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.gyroscopeDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.gyroscopeDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.gyroscopeDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    sensors[SensorType.GYROSCOPE]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // Light needs only one value, so an empty array is the only case that is dropped.
            Sensor.TYPE_LIGHT -> {
                if (values.isNotEmpty()) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.LIGHT]?.takeFirstUpdate() == true) {
                        activity.findViewById<TextView>(R.id.lightDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.lightDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.lightDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.lightDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    sensors[SensorType.LIGHT]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // Pressure uses the same one-value check as light and stores the reading unscaled.
            Sensor.TYPE_PRESSURE -> {
                if (values.isNotEmpty()) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.PRESSURE]?.takeFirstUpdate() == true) {
                        activity.findViewById<TextView>(R.id.pressureDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.pressureDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.pressureDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.pressureDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    sensors[SensorType.PRESSURE]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // Gravity uses the same preference-driven scaling as the accelerometer, so all three
            // acceleration-like sensors switch units together.
            Sensor.TYPE_GRAVITY -> {
                if (values.size > 2) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.GRAVITY]?.takeFirstUpdate() == true) {
                        activity.findViewById<TextView>(R.id.gravityDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.gravityDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.gravityDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.gravityDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    // Calculate values
                    for (index in values.indices) {
                        var value = values[index]
                        // This is the same test and factor as in the accelerometer branch; a
                        // change to one should be matched in the other two acceleration branches.
                        if (preferences.getString("ACCELERATION", "0") == "1") value *= 3.28f
                        values[index] = value
                    }
                    sensors[SensorType.GRAVITY]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // The platform's linear acceleration type feeds the LINEAR item and is scaled like
            // gravity and the accelerometer.
            Sensor.TYPE_LINEAR_ACCELERATION -> {
                if (values.size > 2) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.LINEAR]?.takeFirstUpdate() == true) {
                        activity.findViewById<TextView>(R.id.linearDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.linearDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.linearDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.linearDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    // Calculate values
                    for (index in values.indices) {
                        var value = values[index]
                        if (preferences.getString("ACCELERATION", "0") == "1") value *= 3.28f
                        values[index] = value
                    }
                    // The stored array already holds the scaled values when the preference is "1".
                    sensors[SensorType.LINEAR]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // Proximity needs only one value; the first entry is the distance reading the platform
            // reports.
            Sensor.TYPE_PROXIMITY -> {
                if (values.isNotEmpty()) {
                    // If first measurement, then fill in the TextViews with information
                    if (sensors[SensorType.PROXIMITY]?.takeFirstUpdate() == true) {
                        activity.findViewById<TextView>(R.id.proximityDetails1)
                                .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                        activity.findViewById<TextView>(R.id.proximityDetails2)
                                .setText(
                                        activity.getString(R.string.details3) + ": " + sensor.power
                                                + " mA"
                                )
                        activity.findViewById<TextView>(R.id.proximityDetails3)
                                .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                        activity.findViewById<TextView>(R.id.proximityDetails4)
                                .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                    }
                    // Whatever length the proximity array has is stored as it is.
                    sensors[SensorType.PROXIMITY]
                            ?.sensorValues
                            ?.add(values) ?: return
                }
            }
            // There is no size check here: the step counter always reports its one value.
            Sensor.TYPE_STEP_COUNTER -> {
                // If first measurement, then fill in the TextViews with information
                if (sensors[SensorType.STEP]?.takeFirstUpdate() == true) {
                    // The step counter gets the same four detail lines as the other sensors, but
                    // its readings are not added to sensorValues.
                    activity.findViewById<TextView>(R.id.stepDetails1)
                            .setText(activity.getString(R.string.details2) + ": " + sensor.name)
                    activity.findViewById<TextView>(R.id.stepDetails2).setText(
                            activity.getString(R.string.details3) + ": " + sensor.power + " mA"
                    )
                    activity.findViewById<TextView>(R.id.stepDetails3)
                            .setText(activity.getString(R.string.details4) + ": " + sensor.vendor)
                    activity.findViewById<TextView>(R.id.stepDetails4)
                            .setText(activity.getString(R.string.details5) + ": " + sensor.version)
                }
                // The first event, which also fills the details, sets the base and counts 0.
                if (stepBase < 0) stepBase = values[0]
                // The count is the current total minus the captured base, truncated by toInt. For
                // example, a first total of 1200 sets the base to 1200 and shows 0, and a later
                // total of 1215 shows 15.
                stepCount = (values[0] - stepBase).toInt()
                // Index 0 of the item's summary view is overwritten with the localized step label
                // and the current count. If the item or view is missing, the safe calls skip this,
                // but the log step below still runs.
                sensors[SensorType.STEP]
                        ?.summaryView
                        ?.updateText(0, "${activity.getString(R.string.step1)}: $stepCount")
                // Each event adds one row to the log, holding just the current count.
                sensors[SensorType.STEP]
                        ?.dataLogger
                        ?.logRow(
                                arrayListOf<Any>(stepCount)
                        )

            }
            else -> {

            }
        }
    }
}
