/*
 * Waits for the toolbar to be laid out, then builds the sensor screen of MainActivity in one pass.
 * If the toolbar height is still 0, the task posts itself back on its handler every 100 ms. Once
 * it runs, it fills the activity's preference, memory and refresh-delay fields and builds a
 * SensorType to SensorItem map. It applies the saved order and visibility from the "LIST"
 * preference, sorts the map, creates the SensorListener and asks for the runtime permissions the
 * enabled items need. It then marks items inactive for missing hardware or permissions, inflates
 * views for the active ones, starts plots, rendering and the update loop, and enables the listener
 * last.
 */
package com.quanoria.android.apps.sensortoolbox.activities

import android.Manifest.permission
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.quanoria.android.apps.sensortoolbox.R
import app.sensor.chart.SensorInfoRenderer
import app.sensor.chart.SensorPlots
import app.sensor.chart.SensorSorter
import app.sensor.model.SensorItem
import app.sensor.model.SensorType
import app.sensor.model.SensorType.*
import app.sensor.monitor.SensorListener
import java.util.LinkedList

/**
 * Runnable posted on a Handler; it holds the toolbar only to test whether layout has happened, and
 * writes its results into fields of the given activity.
 */
class SensorSetupTask(
    private val toolbar: Toolbar,
    private val activity: MainActivity,
    private val handler: Handler
) : Runnable {
    /**
     * Toolbar height is the only gate, so the task may be posted before the first layout pass; the
     * whole setup runs once, on the first call that sees a non-zero height.
     */
    override fun run() {
        // Wait until the toolbar has been laid out
        if (toolbar.height != 0) {
            // Initialise dependencies of the main activity
            activity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // The system service comes back as Any and is cast to ActivityManager; together with
            // memoryInfo it is checked further down to decide whether the RAM item stays active.
            activity.activityManager = activity.getSystemService(
                Context.ACTIVITY_SERVICE
            ) as ActivityManager
            // A fresh, empty MemoryInfo object; this step only creates the holder.
            activity.memoryInfo = ActivityManager.MemoryInfo()

            // Set the refresh delay for the activity
            MainActivity.refreshDelay = when (activity.sharedPreferences.getString(
                "REFRESH", "1"
            )) {
                "3" -> 1000
                "0" -> 200
                "2" -> 800
                "4" -> 2000
                "5" -> 5000
                else -> 500
            }

            // Set the initial delay for the activity
            MainActivity.initialDelay = when (activity.sharedPreferences.getString(
                "REFRESH", "1"
            )) {
                "3" -> 85
                "0" -> 120
                "2" -> 90
                "4" -> 60
                "5" -> 40
                else -> 100
            }

            // Both delays above come from the same "REFRESH" string, default "1". For example "3"
            // gives refreshDelay 1000 and initialDelay 85, "5" gives 5000 and 40. "1" or any
            // unlisted value falls to the else branches, 500 and 100.
            val preferences: SharedPreferences = activity.sharedPreferences

            // Prepare the sensor mapping
            val sensors = HashMap<SensorType, SensorItem>()
            // The first argument is the display order and the second the enabled flag. The
            // defaults number the 22 items 0 to 21 with all enabled. A HashMap keeps no order, so
            // the order field is what sorts them later.
            sensors[ACCELEROMETER] = SensorItem(
                0,
                true,
                activity.getString(R.string.title1),
                R.drawable.accelerometer,
                R.layout.accelerometer,
                R.id.accelerometer
            )
            sensors[GEOMAGNETIC_FIELD] = SensorItem(
                1,
                true,
                activity.getString(R.string.title2),
                R.drawable.geomagnetic_field,
                R.layout.geomagnetic_field,
                R.id.geomagnetic_field
            )
            sensors[ORIENTATION] = SensorItem(
                2,
                true,
                activity.getString(R.string.title3),
                R.drawable.orientation,
                R.layout.orientation,
                R.id.orientation
            )
            sensors[GYROSCOPE] = SensorItem(
                3,
                true,
                activity.getString(R.string.title4),
                R.drawable.gyroscope,
                R.layout.gyroscope,
                R.id.gyroscope
            )
            sensors[LIGHT] = SensorItem(
                4,
                true,
                activity.getString(R.string.title5),
                R.drawable.light,
                R.layout.light,
                R.id.light
            )
            sensors[GRAVITY] = SensorItem(
                5,
                true,
                activity.getString(R.string.title6),
                R.drawable.gravity,
                R.layout.gravity,
                R.id.gravity
            )
            sensors[LINEAR] = SensorItem(
                6,
                true,
                activity.getString(R.string.title7),
                R.drawable.linear_acceleration,
                R.layout.linear,
                R.id.linear
            )
            // ROTATION reuses the orientation drawable but has its own layout and view id.
            sensors[ROTATION] = SensorItem(
                7,
                true,
                activity.getString(R.string.title8),
                R.drawable.orientation,
                R.layout.rotation,
                R.id.rotation
            )
            sensors[LOCATION] = SensorItem(
                8,
                true,
                activity.getString(R.string.title9),
                R.drawable.location,
                R.layout.location,
                R.id.location
            )
            sensors[BATTERY] = SensorItem(
                9,
                true,
                activity.getString(R.string.title10),
                R.drawable.battery,
                R.layout.battery,
                R.id.battery
            )
            sensors[DATA] = SensorItem(
                10,
                true,
                activity.getString(R.string.title11),
                R.drawable.data_time,
                R.layout.data,
                R.id.data
            )
            sensors[SYSTEM] = SensorItem(
                11,
                true,
                activity.getString(R.string.title12),
                R.drawable.system,
                R.layout.system,
                R.id.system
            )
            sensors[RAM] = SensorItem(
                12,
                true,
                activity.getString(R.string.title13),
                R.drawable.ram,
                R.layout.ram,
                R.id.ram
            )
            sensors[STORAGE] = SensorItem(
                13,
                true,
                activity.getString(R.string.title14),
                R.drawable.storage,
                R.layout.storage,
                R.id.storage
            )
            // Both camera items are kept separate here, but later they share one CAMERA permission
            // and one availability test.
            sensors[BACK_CAMERA] = SensorItem(
                14,
                true,
                activity.getString(R.string.title15),
                R.drawable.back_camera,
                R.layout.back_camera,
                R.id.back_camera
            )
            sensors[FRONT_CAMERA] = SensorItem(
                15,
                true,
                activity.getString(R.string.title16),
                R.drawable.front_camera,
                R.layout.front_camera,
                R.id.front_camera
            )
            sensors[DISPLAY] = SensorItem(
                16,
                true,
                activity.getString(R.string.title17),
                R.drawable.display,
                R.layout.display,
                R.id.display
            )
            sensors[MICROPHONE] = SensorItem(
                17,
                true,
                activity.getString(R.string.title18),
                R.drawable.microphone,
                R.layout.microphone,
                R.id.microphone
            )
            sensors[TELEPHONE] = SensorItem(
                18,
                true,
                activity.getString(R.string.title19),
                R.drawable.telephone,
                R.layout.telephone,
                R.id.telephone
            )
            sensors[PROXIMITY] = SensorItem(
                19,
                true,
                activity.getString(R.string.title20),
                R.drawable.proximity,
                R.layout.proximity,
                R.id.proximity
            )
            sensors[STEP] = SensorItem(
                20,
                true,
                activity.getString(R.string.title21),
                R.drawable.step,
                R.layout.step,
                R.id.step
            )
            // Pressure closes the default list with order 21; a stored "LIST" entry can override
            // any of these values.
            sensors[PRESSURE] = SensorItem(
                21,
                true,
                activity.getString(R.string.title22),
                R.drawable.pressure,
                R.layout.pressure,
                R.id.pressure
            )

            // Apply the stored order and visibility ("TYPE,order,enabled")
            val orderSet = preferences.getStringSet("LIST", null)
            // A null set means no order was ever saved, so every item keeps its default order and
            // stays enabled.
            if (orderSet != null) {
                // The entries are copied into a LinkedList and iterated from there; a string set
                // gives no iteration order, so entry order does not matter, only the numbers
                // inside each entry.
                val list = LinkedList(orderSet)
                for (entry in list) {
                    // Splits on commas and drops trailing empty strings. For example
                    // "GYROSCOPE,5,0" gives ["GYROSCOPE", "5", "0"], and "GYROSCOPE,5,0," gives
                    // the same three parts.
                    val components: Array<String> = entry.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // valueOf throws IllegalArgumentException for a name that is not a SensorType
                    // constant. A non-numeric field makes parseInt throw NumberFormatException,
                    // and fewer than three parts cause an index exception; nothing here catches
                    // these.
                    val sensorType = SensorType.valueOf(components[0])
                    // The current item is read before it is removed, so its title and resource ids
                    // can be copied into the replacement built below.
                    val sensorItem = sensors[sensorType]
                    sensors.remove(sensorType)
                    // Negative orders are clamped to 0 and there is no upper bound. For example
                    // "LIGHT,-3,1" gets order 0 and may tie with the item already at 0.
                    var sensorOrder = Integer.parseInt(components[1])
                    if (sensorOrder < 0) {
                        sensorOrder = 0
                    }
                    // Only a third field of exactly 0 disables the item; any other integer, such
                    // as 1 or 7, keeps it enabled.
                    sensors[sensorType] = if (Integer.parseInt(components[2]) == 0) {
                        // If the type had no item in the map, sensorItem is null. The copy then
                        // gets the string "null" as title and 0 for all three resource ids.
                        SensorItem(
                            sensorOrder,
                            false,
                            sensorItem?.title.toString(),
                            sensorItem?.iconRes ?: 0,
                            sensorItem?.layoutRes ?: 0,
                            sensorItem?.viewId ?: 0
                        )
                    } else {
                        SensorItem(
                            sensorOrder,
                            true,
                            sensorItem?.title.toString(),
                            sensorItem?.iconRes ?: 0,
                            sensorItem?.layoutRes ?: 0,
                            sensorItem?.viewId ?: 0
                        )
                    }
                }
            }
            // Sorting happens after all stored entries are applied, so the resulting map holds the
            // final order used for listener setup and view inflation.
            activity.sensors = SensorSorter.sortBySensorOrder(sensors)

            // Set up the sensor listener
            activity.sensorListener =
                SensorListener(
                    activity,
                    activity.sensors,
                    activity.sharedPreferences
                )
            // Request permissions
            val map: Map<SensorType, SensorItem> = activity.sensors
            // Permissions are collected only for items that are enabled and whose hardware feature
            // exists; a missing map entry makes the "== true" tests false.
            val packageManager = activity.packageManager
            val permissions = ArrayList<String>()
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
                val microphone = map[MICROPHONE]
                if (microphone?.enabled == true) {
                    permissions.add(permission.RECORD_AUDIO)
                }
            }
            // The else branch adds CAMERA at most once: either the back camera is enabled, or
            // failing that the front one is.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                val camera = map[BACK_CAMERA]
                if (camera?.enabled == true) {
                    permissions.add(permission.CAMERA)
                } else {
                    val cameraFront = map[FRONT_CAMERA]
                    if (cameraFront?.enabled == true) {
                        permissions.add(permission.CAMERA)
                    }
                }
            }
            // An enabled LOCATION item on a GPS device asks for both fine and coarse location.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                val location = map[LOCATION]
                if (location?.enabled == true) {
                    permissions.add(permission.ACCESS_FINE_LOCATION)
                    permissions.add(permission.ACCESS_COARSE_LOCATION)
                }
            }
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                val telephony = map[TELEPHONE]
                if (telephony?.enabled == true) {
                    permissions.add(permission.READ_PHONE_STATE)
                }
            }
            // Runtime permission requests exist only from Marshmallow on; below it, permissions
            // are granted at install and nothing is asked.
            if (permissions.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val requests = ArrayList<String>()
                for (permission in permissions) {
                    // Only permissions not yet granted are requested, so an empty list means the
                    // dialog is skipped.
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        requests.add(permission)
                    }
                }
                if (requests.isNotEmpty()) {
                    // The request is asynchronous and 98 is its request code. The
                    // checkSelfPermission calls below still see the state before the user answers,
                    // so a first launch marks those items inactive.
                    ActivityCompat.requestPermissions(activity, requests.toTypedArray(), 98)
                }
            }

            // Mark sensors as unavailable when the hardware or the permission is missing
            val listener = activity.sensorListener
            // The listener was assigned just above, so this block only guards the nullable
            // property; the marks below are made through the listener's own sensors map.
            if (listener != null) {
                val manager = activity.activityManager
                val info = activity.memoryInfo
                val features = listener.activity.packageManager
                // Missing hardware clears the active flag, which is separate from the user's
                // enabled flag set from preferences.
                if (!features.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
                    listener.sensors[ACCELEROMETER]?.active = false
                }
                if (!features.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
                    listener.sensors[GYROSCOPE]?.active = false
                }
                if (!features.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)) {
                    listener.sensors[LIGHT]?.active = false
                }
                // Below SDK_INT M each permission test is treated as passed, so only the hardware
                // feature decides.
                val sdk = Build.VERSION.SDK_INT
                // LOCATION stays active only with GPS hardware and both location permissions;
                // losing either permission deactivates it.
                if (!(features.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) &&
                            (sdk < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                                listener.activity, permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED) &&
                            (sdk < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                                listener.activity, permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED))
                ) {
                    listener.sensors[LOCATION]?.active = false
                }
                // Both values were assigned at the start of run; if either is null, the RAM item
                // is deactivated.
                if (info == null || manager == null) {
                    listener.sensors[RAM]?.active = false
                }
                // Both camera items use the same test, the CAMERA feature plus the CAMERA
                // permission, so they are switched off together.
                if (!(features.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                            (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                                listener.activity, permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED))
                ) {
                    listener.sensors[BACK_CAMERA]?.active = false
                }
                if (!(features.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                            (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                                listener.activity, permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED))
                ) {
                    listener.sensors[FRONT_CAMERA]?.active = false
                }
                // The microphone needs the MICROPHONE feature and RECORD_AUDIO granted.
                if (!(features.hasSystemFeature(PackageManager.FEATURE_MICROPHONE) &&
                            (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                                listener.activity, permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_GRANTED))
                ) {
                    listener.sensors[MICROPHONE]?.active = false
                }
                // Telephone needs the TELEPHONY feature and READ_PHONE_STATE granted.
                if (!(features.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
                            (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                                listener.activity, permission.READ_PHONE_STATE
                            ) == PackageManager.PERMISSION_GRANTED))
                ) {
                    listener.sensors[TELEPHONE]?.active = false
                }
                // This block never changes the geomagnetic, orientation, gravity, linear,
                // rotation, battery, data, system, storage or display items.
                if (!features.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) {
                    listener.sensors[PROXIMITY]?.active = false
                }
                if (!features.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
                    listener.sensors[STEP]?.active = false
                }
                if (!features.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
                    listener.sensors[PRESSURE]?.active = false
                }
            }

            // Registration comes after the inactive marks, so the listener sees final availability
            // when it registers.
            activity.sensorListener?.registerSensors()

            // Prepare the view
            val parent = activity.findViewById<LinearLayout>(R.id.parent)
            val inflater = LayoutInflater.from(parent.context)
            if (inflater != null) {
                // The values are walked in the sorted map's order, so views are added to the
                // parent in display order.
                for (sensor in activity.sensors.values) {
                    if (sensor.isActive()) {
                        // Inflating with a null root makes each layout a new child appended at the
                        // end of parent.
                        parent.addView(inflater.inflate(sensor.layoutRes, null))
                    }
                }
                // The loading container is hidden and the sensor container shown only inside this
                // branch, once the views have been added.
                activity.findViewById<View>(R.id.loadingContainer).visibility = View.GONE
                activity.findViewById<View>(R.id.sensorContainer).visibility = View.VISIBLE
            }

            // Initialize the plots
            SensorPlots.setupPlots(activity, activity.sensors, activity.sharedPreferences)

            // Start sensor info renderer
            SensorInfoRenderer.instance.showSensors(activity, activity.adManager, activity.sensors)

            // Start listeners
            activity.startListeners()

            // A 0 ms delay queues the update runnable for the next pass of the activity's handler,
            // after this run has returned.
            activity.handler.postDelayed(activity.updateRunnable, 0)

            // Keep the screen on
            if (activity.sharedPreferences.getBoolean("SCREEN", false)) {
                // Both branches set or clear the flag, so the "SCREEN" preference applies each
                // time setup runs.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            // Enable the sensor listener
            // The listener is enabled last, so it acts only once views, plots and the update loop
            // are in place.
            activity.sensorListener?.enabled = true
        } else {
            // The toolbar is not laid out yet, so this same task is reposted after 100 ms and
            // keeps polling until its height is non-zero.
            handler.postDelayed(this, 100)
        }
    }
}
