/*
 * Runs a dashboard of device sensors: each SensorType maps to a SensorItem whose chart, summary
 * rows and data logger are fed by a self-reposting runnable on the main-thread handler every
 * refreshDelay milliseconds. On each tick, every active item is read in a fixed order: most drain
 * averaged sensor samples, while the microphone, RAM, battery, display, pressure and data items
 * call their own helpers. onPause stops that loop and tears down the location, battery, sensor and
 * microphone listeners; a later onResume restarts them through registerSensors and startListeners.
 * Permission results with code 98 add cards for location, cameras, microphone and telephone once
 * granted, and code 85 retries failed screenshot shares. onDestroy deletes the per-item log files.
 */
package com.quanoria.android.apps.sensortoolbox.activities

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.advert.AdvertViewer
import app.location.reader.LocationUpdates
import app.sensor.chart.DisplayInfo
import app.sensor.chart.SensorInfoRenderer
import app.sensor.chart.SensorPlots
import app.sensor.chart.SensorViews
import app.sensor.model.SensorItem
import app.sensor.model.SensorType
import app.sensor.monitor.BatteryReceiver
import app.sensor.monitor.LocationCallback
import app.sensor.monitor.SensorListener
import app.sensor.monitor.SoundRecorder
import app.settings.BaseActivity
import com.quanoria.android.apps.sensortoolbox.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.log10

/**
 * Screen that owns every sensor item. The nullable fields below hold the platform hooks that
 * onPause tears down and that onResume and startListeners create again.
 */
class MainActivity : BaseActivity() {
    /**
     * Read on each refresh tick and by startListeners. A lateinit property throws
     * UninitializedPropertyAccessException if it is read before it is assigned, so it must be set
     * before either of these first runs.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * ActivityManager fills this object in place in updateRam. While it is null, updateRam returns
     * before drawing anything.
     */
    var memoryInfo: ActivityManager.MemoryInfo? = null
    var activityManager: ActivityManager? = null
    /**
     * A new SoundRecorder replaces this on every startMicrophone call. readMicrophone drops it and
     * starts a fresh one when the readings stop changing. onPause only stops it and keeps the
     * reference.
     */
    var microphoneRecorder: SoundRecorder? = null
    /**
     * Set in onPause and cleared in onResume once listeners and the loop are running again. It
     * starts false, so the first onResume after onCreate restarts nothing.
     */
    var paused = false

    /**
     * Created and registered by startListeners only while the battery item is active. onPause
     * nulls it only after a successful unregister. The refresh loop shows battery data only while
     * it is non-null.
     */
    var batteryReceiver: BatteryReceiver? = null
    /**
     * Replaced with a fresh LocationCallback whenever updates are requested, and set to null in
     * onPause whether or not stopping succeeded.
     */
    var locationListener: LocationCallback? = null
    /**
     * While present with enabled false, menu taps take the default path. onPause unregisters it
     * and clears its sensorManager, and onResume calls registerSensors on it.
     */
    var sensorListener: SensorListener? = null
    /**
     * Returned by screenName.
     */
    val tag: String = "MainActivity"

    /**
     * Created when the activity object is constructed and bound to it and to the adContainer view
     * id. Menu actions and the info renderers receive this same instance.
     */
    val adManager: AdvertViewer =
        AdvertViewer.create(this, R.id.adContainer)


    /**
     * A LinkedHashMap iterates in insertion order. The permission handler changes each item's
     * order field, not the map's own order.
     */
    var sensors = LinkedHashMap<SensorType, SensorItem>()

    /**
     * Handler() with no Looper binds to the thread that constructs the activity, the main thread.
     * updateRunnable therefore runs there and may update views directly.
     */
    val handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place when the framework and the
        // layout create their views.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar is installed through the AppCompat delegate, so the menu from
        // onCreateOptionsMenu appears in it.
        delegate.setSupportActionBar(toolbar)

        val timingHandler = Handler()
        // Even with a zero delay, SensorSetupTask runs on a later pass of the main looper, after
        // onCreate has returned. It receives the toolbar, the activity and the same handler it was
        // posted on.
        timingHandler.postDelayed(SensorSetupTask(toolbar, this, timingHandler), 0)
    }

    override fun onDestroy() {
        // Each item's log file is deleted through the logger's own context when the activity
        // is destroyed.
        for (item in sensors.values) {
            val dataLogger = item.dataLogger
            if (dataLogger != null)
                dataLogger.context.deleteFile(dataLogger.fileName)
        }
        // Every log file is removed before super.onDestroy runs.
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Default handling applies only when a listener exists and reports enabled == false. With
        // no listener at all, the tap still goes to the ad path below.
        if (sensorListener != null && sensorListener!!.enabled == false)
            return super.onOptionsItemSelected(item)


        // The selected item is wrapped in a MenuItemClickAction together with this activity and
        // handed to showAd. The item's action is not run directly here.
        adManager.showAd(
            MenuItemClickAction(item, this)
        )


        // Returning true marks the tap as consumed, so the framework does not handle it again.
        return true
    }

    override fun onPause() {
        super.onPause()
        // Marked first so the next onResume knows it must rebuild the listeners and restart the
        // loop.
        paused = true
        // The runnable reposts itself at the end of every tick. Removing the pending callback is
        // what stops the refresh loop while the screen is paused.
        handler.removeCallbacks(updateRunnable)
        if (locationListener != null) {
            try {
                // A SecurityException from stopping is only printed. The listener is dropped below
                // either way.
                locationListener!!.locationReader.stop()
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
        // On resume, startListeners creates a new LocationCallback, so the old one is not reused.
        locationListener = null
        if (batteryReceiver != null) {
            try {
                unregisterReceiver(batteryReceiver)
                // This is nulled only when unregisterReceiver succeeds. If it throws, the
                // reference stays, and startListeners overwrites it on the next resume anyway.
                batteryReceiver = null
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        if (sensorListener != null) {
            if (sensorListener!!.sensorManager != null)
                // Unregistering before clearing sensorManager stops sensor callbacks during the
                // pause. onResume brings them back through registerSensors.
                sensorListener!!.sensorManager!!.unregisterListener(sensorListener)
            sensorListener!!.sensorManager = null
        }
        if (microphoneRecorder != null) {
            // The recorder is stopped but kept. startListeners calls startMicrophone on resume,
            // which replaces it with a new SoundRecorder.
            microphoneRecorder!!.stopRecording()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The base implementation runs first, then the request code decides which of the two flows
        // below applies.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 85 belongs to screenshot sharing.
        if (requestCode == 85) {
            // Only the first grant result is examined. An empty array, as delivered for a
            // cancelled request, is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (sensorItem in sensors.values) {
                    if (sensorItem.isActive) {
                        var shareFailed = false
                        // Only shares that already failed are retried. The flag is cleared before
                        // shareScreenshot is called, so the retry starts from a clean state.
                        if (sensorItem.screenshotSharer != null && sensorItem.screenshotSharer?.shareFailed == true) {
                            shareFailed = true
                            sensorItem.screenshotSharer?.shareFailed = false
                        }
                        if (shareFailed) sensorItem.screenshotSharer?.shareScreenshot(this)
                    }
                }
            } else {
                // On denial the failed-share flags of active items are cleared without retrying,
                // so the next permission result does not replay them.
                for (sensorItem in sensors.values) {
                    if (sensorItem.isActive) {
                        val shareFailed = sensorItem.screenshotSharer != null && sensorItem.screenshotSharer?.shareFailed == true
                        if (shareFailed)
                            sensorItem.screenshotSharer?.shareFailed = false
                    }
                }
            }
        }
        // Request code 98 covers the sensor permissions. Each entry in the result is handled on
        // its own, so one request can reveal several cards.
        if (requestCode == 98) {
            val parent = findViewById<LinearLayout>(R.id.parent)
            // The parent layout and the inflater are fetched once and shared by every card added
            // below.
            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            for (i in permissions.indices) {
                val permission = permissions[i]
                // grantResults is parallel to permissions, so index i gives this permission's
                // outcome.
                val grantResult = grantResults[i]
                // Either location permission is enough. The item must be inactive (no card yet) and
                // enabled. It is then inflated, moved to the end of the order and shown, and
                // location updates are requested with the same parameters startListeners uses.
                if (permission == Manifest.permission.ACCESS_COARSE_LOCATION || permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        val locationSensorItem = sensors[SensorType.LOCATION]
                        if (locationSensorItem != null && !locationSensorItem.active && locationSensorItem.enabled) {
                            // When no view with this id exists yet, the cast yields null. inflate
                            // with a null root then returns the fresh view, and addView appends it
                            // to the end of parent.
                            val locationView = findViewById<View>(R.id.location) as ViewGroup?
                            parent.addView(inflater.inflate(R.layout.location, locationView))

                            // moves the item behind all others, shifting the later ones up by one
                            val item = sensors[SensorType.LOCATION]
                            if (item != null) {
                                // Worked example: with orders A=0, L=1, B=2, C=3 and L the item
                                // being moved, B becomes 1 and C becomes 2, topOrder reaches 3,
                                // and L ends at 3.
                                val order = item.order
                                var topOrder = order
                                for (oneItem in sensors.values) {
                                    val oneOrder = oneItem.order
                                    if (order < oneOrder) {
                                        oneItem.order = oneOrder - 1
                                        if (oneOrder > topOrder)
                                            topOrder = oneOrder
                                    }
                                }
                                item.order = topOrder
                            }
                            // Marking the item active here makes a second location entry in the
                            // same result, such as coarse and fine granted together, fail the
                            // !active check and skip this block.
                            sensors[SensorType.LOCATION]?.active = true
                            // The card's static details are rendered with the shared adManager.
                            SensorInfoRenderer.instance.showLocation(
                                this,
                                adManager,
                                sensors[SensorType.LOCATION]
                            )
                            // This replaces any previous callback, so only the newest one holds
                            // the location reader.
                            locationListener = LocationCallback(sensors[SensorType.LOCATION], this)
                            try {
                                // These update parameters are the same ones startListeners passes.
                                // A SecurityException is only printed, and the card stays shown.
                                locationListener!!.locationReader.requestUpdates(
                                    LocationUpdates.UpdateParams(
                                        5000,
                                        0.0
                                    )
                                )
                            } catch (e: SecurityException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // A single CAMERA grant sets up both the back and the front camera. Each needs its
                // item to be inactive and enabled, and the device must report the camera feature.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) && permission == Manifest.permission.CAMERA && grantResult == PackageManager.PERMISSION_GRANTED) {
                    // The back camera and the front camera are checked independently, so either
                    // one can be added even when the other is missing, disabled or already active.
                    val backCamera = sensors[SensorType.BACK_CAMERA]
                    if (backCamera != null && !backCamera.active && backCamera.enabled) {
                        val backCameraView = findViewById<View>(R.id.back_camera) as ViewGroup?
                        parent.addView(inflater.inflate(R.layout.back_camera, backCameraView))
                        // This uses the same move-to-last reordering as the location card.
                        val item = sensors[SensorType.BACK_CAMERA]
                        if (item != null) {
                            val order = item.order
                            var topOrder = order
                            for (oneItem in sensors.values) {
                                val oneOrder = oneItem.order
                                if (order < oneOrder) {
                                    oneItem.order = oneOrder - 1
                                    if (oneOrder > topOrder)
                                        topOrder = oneOrder
                                }
                            }
                            item.order = topOrder
                        }
                        sensors[SensorType.BACK_CAMERA]?.active = true
                        SensorInfoRenderer.instance.showBackCamera(
                            this,
                            adManager,
                            sensors[SensorType.BACK_CAMERA]
                        )
                    }
                    // The front camera is moved last after the back camera, so when both are added
                    // in one pass the front card ends up with the highest order.
                    val frontCamera = sensors[SensorType.FRONT_CAMERA]
                    if (frontCamera != null && !frontCamera.active && frontCamera.enabled) {
                        val frontCameraView = findViewById<View>(R.id.front_camera) as ViewGroup?
                        parent.addView(inflater.inflate(R.layout.front_camera, frontCameraView))
                        val item = sensors[SensorType.FRONT_CAMERA]
                        if (item != null) {
                            val order = item.order
                            var topOrder = order
                            for (oneItem in sensors.values) {
                                val oneOrder = oneItem.order
                                if (order < oneOrder) {
                                    oneItem.order = oneOrder - 1
                                    if (oneOrder > topOrder)
                                        topOrder = oneOrder
                                }
                            }
                            item.order = topOrder
                        }
                        sensors[SensorType.FRONT_CAMERA]?.active = true
                        SensorInfoRenderer.instance.showFrontCamera(
                            this,
                            adManager,
                            sensors[SensorType.FRONT_CAMERA]
                        )
                    }
                }
                // The microphone card needs the microphone feature, a granted RECORD_AUDIO entry,
                // and an item that is inactive and enabled.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
                    && permission == Manifest.permission.RECORD_AUDIO && grantResult == PackageManager.PERMISSION_GRANTED
                ) {
                    val microphone = sensors[SensorType.MICROPHONE]
                    if (microphone != null && !microphone.active && microphone.enabled) {
                        val microphoneView = findViewById<View>(R.id.microphone) as ViewGroup?
                        parent.addView(inflater.inflate(R.layout.microphone, microphoneView))
                        val item = sensors[SensorType.MICROPHONE]
                        if (item != null) {
                            val order = item.order
                            var topOrder = order
                            for (oneItem in sensors.values) {
                                val oneOrder = oneItem.order
                                if (order < oneOrder) {
                                    oneItem.order = oneOrder - 1
                                    if (oneOrder > topOrder)
                                        topOrder = oneOrder
                                }
                            }
                            item.order = topOrder
                        }
                        sensors[SensorType.MICROPHONE]?.active = true
                        // The plot is set up before the info is rendered and before
                        // startMicrophone begins recording, so the chart exists when
                        // readMicrophone first adds a sample.
                        SensorPlots.setupMicrophonePlot(this, sensors[SensorType.MICROPHONE])
                        SensorInfoRenderer.instance.showMicrophone(
                            this,
                            adManager,
                            sensors[SensorType.MICROPHONE]
                        )
                        // Because the item is now active, the refresh loop calls readMicrophone on
                        // every tick from here on.
                        startMicrophone()
                    }
                }
                // Same pattern for the telephone item: the telephony feature must be present,
                // READ_PHONE_STATE granted, and the item inactive and enabled.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                    && permission == Manifest.permission.READ_PHONE_STATE && grantResult == PackageManager.PERMISSION_GRANTED
                ) {
                    val telephone = sensors[SensorType.TELEPHONE]
                    if (telephone != null && !telephone.active && telephone.enabled) {
                        val telephoneView = findViewById<View>(R.id.telephone) as ViewGroup?
                        parent.addView(inflater.inflate(R.layout.telephone, telephoneView))
                        // This uses the same move-to-last reordering as the other cards.
                        val item = sensors[SensorType.TELEPHONE]
                        if (item != null) {
                            val order = item.order
                            var topOrder = order
                            for (oneItem in sensors.values) {
                                val oneOrder = oneItem.order
                                if (order < oneOrder) {
                                    oneItem.order = oneOrder - 1
                                    if (oneOrder > topOrder)
                                        topOrder = oneOrder
                                }
                            }
                            item.order = topOrder
                        }
                        sensors[SensorType.TELEPHONE]?.active = true
                        // Unlike the location and microphone cards, the telephone card starts no
                        // listener here; it is only rendered.
                        SensorInfoRenderer.instance.showTelephone(
                            this,
                            adManager,
                            sensors[SensorType.TELEPHONE]
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The restart happens only after a real pause. Startup before any pause goes through the
        // task posted in onCreate.
        if (paused) {
            if (sensorListener != null)
                // The sensor listener re-registers its sensors; onPause cleared its sensorManager.
                sensorListener!!.registerSensors()
            startListeners()
            // A zero delay restarts the refresh loop on the next looper pass, and the loop then
            // reposts itself every refreshDelay milliseconds.
            handler.postDelayed(updateRunnable, 0)
            paused = false
        }
    }

    /**
     * Reports the activity's name to BaseActivity through the tag field.
     */
    override fun screenName(): String {
        return tag
    }

    /**
     * Only active items get a listener here. Each call creates new listener objects and does not
     * reuse earlier ones.
     */
    fun startListeners() {
        val batterySensor = sensors[SensorType.BATTERY]
        if (batterySensor?.isActive == true) {
            batteryReceiver = BatteryReceiver(batterySensor, sharedPreferences)
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state right after registering, without waiting for a change.
            registerReceiver(batteryReceiver, filter)
        }
        val locationSensor = sensors[SensorType.LOCATION]
        if (locationSensor?.isActive == true) {
            locationListener =
                LocationCallback(sensors[SensorType.LOCATION], this)
            // A missing location permission shows up as a SecurityException, which is only
            // printed. The callback stays assigned without updates.
            try {
                locationListener!!.locationReader.requestUpdates(
                    LocationUpdates.UpdateParams(
                        5000,
                        0.0
                    )
                )
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
        if (sensors[SensorType.MICROPHONE]?.isActive == true)
            // Recording restarts with a fresh SoundRecorder whenever the microphone item is
            // active.
            startMicrophone()
    }

    /**
     * Called once per refresh tick while the microphone item is active.
     * MediaRecorder.getMaxAmplitude reports the peak since the previous call, so each tick sees
     * that tick's peak.
     */
    fun readMicrophone() {
        var maxAmplitude = 0
        if (microphoneRecorder != null) {
            // Any exception from the amplitude call, or a null recorder, yields 0 instead of
            // crashing the refresh loop.
            maxAmplitude =  runCatching {
                microphoneRecorder?.recorder?.maxAmplitude
            }.getOrDefault(0) ?: 0
        }
        var soundStopped = false
        if (microphoneRecorder != null) {
            // lastAmplitude holds the previous tick's amplitude, and repeatCount counts how many
            // ticks in a row returned that same value. Any change resets the count to 0.
            if (microphoneRecorder!!.lastAmplitude == maxAmplitude) {
                microphoneRecorder!!.repeatCount++
            }
            else {
                microphoneRecorder!!.repeatCount = 0
            }
            microphoneRecorder!!.lastAmplitude = maxAmplitude
            // The recorder counts as stalled once repeatCount exceeds 10, that is, after eleven
            // unchanged readings in a row. At the default 500 ms tick that is about 5.5 seconds.
            soundStopped = microphoneRecorder!!.repeatCount > 10
        }
        if (soundStopped) {
            microphoneRecorder?.stopRecording()
            microphoneRecorder = null
            // A stalled recorder is stopped, dropped and replaced. The value read on this tick is
            // still charted below.
            startMicrophone()
        }
        // Worked example: amplitude 100 gives 20 × log10(100) = 40 dB, and amplitude 32767 gives
        // about 90.3 dB.
        val soundDb = 20f * log10(maxAmplitude.toDouble()).toFloat()
        // Amplitude 0 gives log10(0) = -Infinity and amplitude 1 gives 0 dB. Neither passes this
        // check, so silent ticks add nothing to the chart, the log or the text.
        if (soundDb > 0) {
            if (sensors[SensorType.MICROPHONE] != null)
                sensors[SensorType.MICROPHONE]?.chartView?.addSample(floatArrayOf(soundDb))
            sensors[SensorType.MICROPHONE]?.dataLogger?.logRow(arrayListOf<Any>(soundDb))
            // toInt truncates, so 40.9 dB is shown as 40 dB.
            sensors[SensorType.MICROPHONE]?.summaryView?.updateText(0, "${getString(R.string.microphone1)}: ${soundDb.toInt()} dB")
        }
    }


    /**
     * Called once per refresh tick while the RAM item is active. It feeds the available memory in
     * MiB to the chart, the summary row and the log.
     */
    fun updateRam() {
        try {
            activityManager?.getMemoryInfo(memoryInfo)
            if (memoryInfo == null)
                return
            // 1048576 is 1024 × 1024, so bytes become MiB. The Long division truncates before the
            // conversion to Float, so 2147483648 bytes gives 2048.
            val ramAvailable = (memoryInfo!!.availMem / 1048576L).toFloat()
            // The total is rebuilt as available divided by the available/total ratio. For 2 GiB
            // available of 4 GiB total: 2048 / 0.5 = 4096.
            val ramTotal = (ramAvailable / (memoryInfo!!.availMem / memoryInfo!!.totalMem.toDouble())).toFloat()
            if (sensors[SensorType.RAM]?.takeFirstUpdate() == true) {
                // The chart is set up only when takeFirstUpdate returns true, with the total as an
                // Int.
                DisplayInfo.setupRamChart(this,
                    ramTotal.toInt(),
                    sensors[SensorType.RAM],
                    adManager
                )
            }
            if (sensors[SensorType.RAM] != null)
                sensors[SensorType.RAM]?.chartView?.addSample(floatArrayOf(ramAvailable))
            sensors[SensorType.RAM]?.summaryView?.updateText(0, "${getString(R.string.ram1)}: ${ramAvailable.toInt()} MB")
            sensors[SensorType.RAM]?.dataLogger?.logRow(arrayListOf<Any>(ramAvailable))
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    fun startMicrophone() {
        // Every call discards the previous SoundRecorder reference, even when the MediaRecorder
        // setup below fails.
        microphoneRecorder = SoundRecorder()
        runCatching {
            // MediaRecorder needs this call order: source, output format, encoder, output file,
            // then prepare and start. Output goes to /dev/null because only the max amplitude is
            // read, so no audio is kept.
            // Held before prepare and start, so a failure of either still releases it.
            val recorder = MediaRecorder()
            // The MediaRecorder is attached to the SoundRecorder before the configuration steps,
            // so stopRecording in onFailure can reach it.
            microphoneRecorder!!.recorder = recorder
            recorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile("/dev/null")
                prepare()
                start()
            }
        }.onFailure {
            // On failure the recorder is stopped but not nulled. readMicrophone then reads 0
            // through its runCatching whenever the amplitude call fails, and after eleven
            // unchanged ticks calls startMicrophone again.
            microphoneRecorder?.stopRecording()
        }
        // The three detail rows are filled only when takeFirstUpdate returns true, not on every
        // restart.
        if (sensors[SensorType.MICROPHONE]?.takeFirstUpdate() == true) {
            findViewById<TextView>(R.id.microphoneDetails1).text =
                "${getString(R.string.microphone2)}: ${getString(R.string.microphone5)}"
            findViewById<TextView>(R.id.microphoneDetails2).text =
                "${getString(R.string.microphone3)}: ${getString(R.string.microphone6)}"
            findViewById<TextView>(R.id.microphoneDetails3).text =
                "${getString(R.string.microphone4)}: ${getString(R.string.microphone7)}"
        }
    }

    /**
     * One refresh tick. Each active item is processed in the order below, and the runnable reposts
     * itself at the end, which keeps the loop going until onPause removes it.
     */
    var updateRunnable: Runnable = object : Runnable {
        override fun run() {
            val accelerometer = sensors[SensorType.ACCELEROMETER]
            if ((accelerometer?.isActive) == true) {
                // The unit setting is read on every tick, so a change shows up on the next update.
                // A missing key counts as "0", which means metres.
                val useImperialUnits = sharedPreferences.getString("ACCELERATION", "0") == "1"
                // A null result means nothing is shown for this sensor on this tick. The chart,
                // the log and the text keep their previous values.
                val average = accelerometer.sensorValues?.drainAverage()
                if (average != null) {
                    // Only the label changes with the setting. This code passes the averaged
                    // values through unchanged.
                    val unit = if (useImperialUnits) "ft" else "m"
                    if (accelerometer.chartView != null)
                        // The chart gets the whole averaged array, one value per axis.
                        accelerometer.chartView?.addSample(average)
                    if (accelerometer.dataLogger != null) {
                        val row = ArrayList<Any>()
                        // Each Float is boxed into the row, so the logger receives one column per
                        // axis.
                        for (sample in average) row.add(sample)
                        accelerometer.dataLogger?.logRow(row)
                    }
                    if (accelerometer.summaryView != null) {
                        val value = average[0]
                        // Pattern "0" with English symbols always uses "." as the decimal
                        // separator. Five fixed fraction digits turn 9.8 into "9.80000" and -0.1
                        // into "-0.10000".
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            // Zero and positive values get an explicit plus sign, so 0 shows as
                            // "+0.00000" and the columns stay aligned with negative values.
                            valueText = "+$valueText"
                        // the unit ends in "s²", with the "2" as a half-size superscript
                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Inserting at index 0 shifts both spans along with the "2", so they stay
                        // on it. Result: "X: +9.80665 m/s²".
                        text.insert(0, "X: $valueText $unit/")

                        // Rows 0, 1 and 2 of the summary hold the X, Y and Z axes.
                        accelerometer.summaryView?.updateSpannable(0, text)
                    }
                    if (accelerometer.summaryView != null) {
                        // The Y axis follows the same format, sign and span steps as X and goes to
                        // row 1.
                        val value = average[1]
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            valueText = "+$valueText"
                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.insert(0, "Y: $valueText $unit/")
                        accelerometer.summaryView?.updateSpannable(1, text)
                    }
                    if (accelerometer.summaryView != null) {
                        // The Z axis uses the same formatting and goes to row 2.
                        val value = average[2]
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            valueText = "+$valueText"
                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.insert(0, "Z: $valueText $unit/")
                        accelerometer.summaryView?.updateSpannable(2, text)
                    }
                }
            }
            // The magnetic field uses the same drain, chart and log steps. Its summary rows are
            // plain text in μT, with no unit setting.
            val magnetic_field = sensors[SensorType.GEOMAGNETIC_FIELD]
            if (magnetic_field?.isActive == true) {
                val average = magnetic_field.sensorValues?.drainAverage()
                if (average != null) {
                    if (magnetic_field.chartView != null)
                        magnetic_field.chartView?.addSample(average)
                    if (magnetic_field.dataLogger != null) {
                        val row = ArrayList<Any>()
                        for (sample in average) row.add(sample)
                        magnetic_field.dataLogger?.logRow(row)
                    }
                    if (magnetic_field.summaryView != null) {
                        val value: Float = average[0]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        magnetic_field.summaryView?.updateText(
                            0,
                            "X: ${if (value >= 0) "+" else ""}$valueText μT"
                        )
                    }
                    if (magnetic_field.summaryView != null) {
                        val value: Float = average[1]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        magnetic_field.summaryView?.updateText(
                            1,
                            "Y: ${if (value >= 0) "+" else ""}$valueText μT"
                        )
                    }
                    if (magnetic_field.summaryView != null) {
                        val value: Float = average[2]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        magnetic_field.summaryView?.updateText(
                            2,
                            "Z: ${if (value >= 0) "+" else ""}$valueText μT"
                        )
                    }
                }
            }
            // Orientation follows the magnetic-field pattern, with values labelled in degrees.
            val orientation_angles = sensors[SensorType.ORIENTATION]
            if (orientation_angles?.isActive == true) {
                val average = orientation_angles.sensorValues?.drainAverage()
                if (average != null) {
                    if (orientation_angles.chartView != null)
                        orientation_angles.chartView?.addSample(average)
                    if (orientation_angles.dataLogger != null) {
                        val row = ArrayList<Any>()
                        for (sample in average) row.add(sample)
                        orientation_angles.dataLogger?.logRow(row)
                    }
                    if (orientation_angles.summaryView != null) {
                        val value: Float = average[0]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        orientation_angles.summaryView?.updateText(
                            0,
                            "X: ${if (value >= 0) "+" else ""}$valueText °"
                        )
                    }
                    if (orientation_angles.summaryView != null) {
                        val value: Float = average[1]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        orientation_angles.summaryView?.updateText(
                            1,
                            "Y: ${if (value >= 0) "+" else ""}$valueText °"
                        )
                    }
                    if (orientation_angles.summaryView != null) {
                        val value: Float = average[2]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        orientation_angles.summaryView?.updateText(
                            2,
                            "Z: ${if (value >= 0) "+" else ""}$valueText °"
                        )
                    }
                }
            }
            // The gyroscope follows the same pattern, with values labelled in rad/s.
            val gyroscope = sensors[SensorType.GYROSCOPE]
            if (gyroscope?.isActive == true) {
                val average = gyroscope.sensorValues?.drainAverage()
                if (average != null) {
                    if (gyroscope.chartView != null)
                        gyroscope.chartView?.addSample(average)
                    if (gyroscope.dataLogger != null) {
                        val row = ArrayList<Any>()
                        for (sample in average) row.add(sample)
                        gyroscope.dataLogger?.logRow(row)
                    }
                    if (gyroscope.summaryView != null) {
                        val value: Float = average[0]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        gyroscope.summaryView?.updateText(
                            0,
                            "X: ${if (value >= 0) "+" else ""}$valueText rad/s"
                        )
                    }
                    if (gyroscope.summaryView != null) {
                        val value: Float = average[1]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        gyroscope.summaryView?.updateText(
                            1,
                            "Y: ${if (value >= 0) "+" else ""}$valueText rad/s"
                        )
                    }
                    if (gyroscope.summaryView != null) {
                        val value: Float = average[2]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        gyroscope.summaryView?.updateText(
                            2,
                            "Z: ${if (value >= 0) "+" else ""}$valueText rad/s"
                        )
                    }
                }
            }
            // Light shows only the first averaged value, with one fraction digit, so 312.46
            // becomes "FC: +312.5 lx".
            val light = sensors[SensorType.LIGHT]
            if (light?.isActive == true) {
                val average = light.sensorValues?.drainAverage()
                if (average != null) {
                    if (light.chartView != null)
                        light.chartView?.addSample(average)
                    if (light.dataLogger != null) {
                        val row = ArrayList<Any>()
                        for (sample in average) row.add(sample)
                        light.dataLogger?.logRow(row)
                    }
                    if (light.summaryView != null) {
                        val value: Float = average[0]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 1
                            minimumFractionDigits = 1
                        }.format(value.toDouble())
                        light.summaryView?.updateText(
                            0, "FC: ${if (value >= 0) "+" else ""}$valueText lx"
                        )
                    }
                }
            }
            // Gravity repeats the accelerometer steps: the unit setting, five digits, an explicit
            // sign and the superscript "s²" label.
            val gravity = sensors[SensorType.GRAVITY]
            if (gravity?.isActive == true) {
                val useImperialUnits = sharedPreferences.getString("ACCELERATION", "0") == "1"
                val average = gravity.sensorValues?.drainAverage()
                if (average != null) {
                    val unit = if (useImperialUnits) "ft" else "m"
                    if (gravity.chartView != null)
                        gravity.chartView?.addSample(average)
                    if (gravity.dataLogger != null) {
                        val row = ArrayList<Any>()
                        for (sample in average) row.add(sample)
                        gravity.dataLogger?.logRow(row)
                    }
                    if (gravity.summaryView != null) {
                        val value: Float = average[0]
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            valueText = "+$valueText"
                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.insert(0, "X: $valueText $unit/")
                        gravity.summaryView?.updateSpannable(0, text)
                    }
                    if (gravity.summaryView != null) {
                        val value: Float = average[1]
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            valueText = "+$valueText"
                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.insert(0, "Y: $valueText $unit/")
                        gravity.summaryView?.updateSpannable(1, text)
                    }
                    if (gravity.summaryView != null) {
                        val value: Float = average[2]
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            valueText = "+$valueText"
                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.insert(0, "Z: $valueText $unit/")
                        gravity.summaryView?.updateSpannable(2, text)
                    }
                }
            }
            // Linear acceleration also repeats the accelerometer steps and label format.
            val linear_acceleration = sensors[SensorType.LINEAR]
            if (linear_acceleration?.isActive == true) {
                val useImperialUnits = sharedPreferences.getString("ACCELERATION", "0") == "1"
                val average = linear_acceleration.sensorValues?.drainAverage()
                if (average != null) {
                    val unit = if (useImperialUnits) "ft" else "m"
                    if (linear_acceleration.chartView != null)
                        linear_acceleration.chartView?.addSample(average)
                    if (linear_acceleration.dataLogger != null) {
                        val row = ArrayList<Any>()
                        for (sample in average) row.add(sample)
                        linear_acceleration.dataLogger?.logRow(row)
                    }
                    if (linear_acceleration.summaryView != null) {
                        val value: Float = average[0]
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            valueText = "+$valueText"
                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.insert(0, "X: $valueText $unit/")
                        linear_acceleration.summaryView?.updateSpannable(0, text)
                    }
                    if (linear_acceleration.summaryView != null) {
                        val value: Float = average[1]
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            valueText = "+$valueText"
                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.insert(0, "Y: $valueText $unit/")
                        linear_acceleration.summaryView?.updateSpannable(1, text)
                    }
                    if (linear_acceleration.summaryView != null) {
                        val value: Float = average[2]
                        var valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        if (value >= 0)
                            valueText = "+$valueText"

                        val text = SpannableStringBuilder("s2")
                        text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.insert(0, "Z: $valueText $unit/")
                        linear_acceleration.summaryView?.updateSpannable(2, text)
                    }
                }
            }
            // The rotation vector rows carry no unit label, only the signed five-digit value.
            val rotation_vector = sensors[SensorType.ROTATION]
            if (rotation_vector?.isActive == true) {
                val average = rotation_vector.sensorValues?.drainAverage()
                if (average != null) {
                    if (rotation_vector.chartView != null)
                        rotation_vector.chartView?.addSample(average)
                    if (rotation_vector.dataLogger != null) {
                        val row = ArrayList<Any>()
                        for (sample in average) row.add(sample)
                        rotation_vector.dataLogger?.logRow(row)
                    }
                    if (rotation_vector.summaryView != null) {
                        val value: Float = average[0]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        rotation_vector.summaryView?.updateText(
                            0, "X: ${if (value >= 0) "+" else ""}$valueText"
                        )
                    }
                    if (rotation_vector.summaryView != null) {
                        val value: Float = average[1]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        rotation_vector.summaryView?.updateText(
                            1, "Y: ${if (value >= 0) "+" else ""}$valueText"
                        )
                    }
                    if (rotation_vector.summaryView != null) {
                        val value: Float = average[2]
                        val valueText = DecimalFormat(
                            "0",
                            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                        ).apply {
                            maximumFractionDigits = 5
                            minimumFractionDigits = 5
                        }.format(value.toDouble())
                        rotation_vector.summaryView?.updateText(
                            2, "Z: ${if (value >= 0) "+" else ""}$valueText"
                        )
                    }
                }
            }

            if (sensors[SensorType.DATA]?.isActive == true) {
                // The data item's views are refreshed on every tick while it is active.
                SensorViews.updateTimeZoneViews(this@MainActivity, sensors[SensorType.DATA])
            }
            if (sensors[SensorType.RAM]?.isActive == true) {
                // RAM is sampled once per tick; updateRam does the reading and the drawing.
                updateRam()
            }
            if (sensors[SensorType.MICROPHONE]?.isActive == true) {
                // The microphone is read once per tick; readMicrophone also restarts a stalled
                // recorder.
                readMicrophone()
            }
            if (sensors[SensorType.DISPLAY]?.isActive == true) {
                // The display item's info is filled only when takeFirstUpdate returns true. Later
                // ticks do nothing for it.
                if (sensors[SensorType.DISPLAY]?.takeFirstUpdate() == true) {
                    DisplayInfo.populateDisplayInfo(this@MainActivity)
                }
            }
            val proximity_sensor = sensors[SensorType.PROXIMITY]
            if (proximity_sensor?.isActive == true) {
                // Unlike the other sensors, a null average falls back to a single 0, so the chart,
                // the log and the text advance on every tick, showing "0.0 in" when no value came
                // in.
                val average = proximity_sensor.sensorValues?.drainAverage() ?: floatArrayOf(0f)

                proximity_sensor.chartView?.addSample(average)
                if (proximity_sensor.dataLogger != null) {
                    val row = ArrayList<Any>()
                    for (sample in average) row.add(sample)
                    proximity_sensor.dataLogger?.logRow(row)
                }
                if (proximity_sensor.summaryView != null) {
                    val valueText = DecimalFormat(
                        "0",
                        DecimalFormatSymbols.getInstance(Locale.ENGLISH)
                    ).apply {
                        maximumFractionDigits = 1
                        minimumFractionDigits = 1
                    }.format(average[0].toDouble())
                    // Proximity shows one fraction digit and no sign, for example "5.0 in".
                    proximity_sensor.summaryView?.updateText(0, "$valueText in")
                }
            }
            val battery = sensors[SensorType.BATTERY]
            // Battery data is shown only while a receiver is registered. Before its first
            // broadcast arrives, lastTemperature may be null, and 0 is passed instead.
            if (battery?.isActive == true && batteryReceiver != null) {
                val temperature = batteryReceiver?.lastTemperature ?: 0f
                SensorViews.updateBatteryView(
                    battery,
                    temperature,
                    this@MainActivity,
                    sharedPreferences
                )
            }
            if (sensors[SensorType.PRESSURE]?.isActive == true) {
                // The pressure view is refreshed from its item on every tick.
                SensorViews.updatePressureView(sensors[SensorType.PRESSURE])
            }
            // Reposting at the end sets the spacing between ticks. A change to refreshDelay
            // applies from the next repost on.
            handler.postDelayed(this, refreshDelay.toLong())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated into the toolbar installed in onCreate. Taps go to
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    companion object {
        @JvmField
        var refreshDelay: Int = 500
        @JvmField
        var initialDelay: Int = 100
    }
}
