/*
 * Listens to the system's NMEA stream and records the ellipsoid height of each GGA sentence with
 * its coordinates, while subclasses feed platform locations through handleNewLocation to the
 * listener. requestUpdates builds a callback that parses each message. It registers that callback
 * through the API-level-specific addNmeaListener overload and keeps the adapter in nmeaListener.
 * stop later uses the adapter's type to choose the matching removeNmeaListener overload. Location
 * conversion and delivery run as coroutines in a scope tied to the context when it is a
 * LifecycleOwner.
 */
package app.location.reader

import android.annotation.SuppressLint
import android.content.Context
import android.location.GpsStatus
import android.location.Location
import android.location.LocationManager
import android.location.OnNmeaMessageListener
import android.os.Build
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.location.adapters.NmeaListenerAdapter
import app.location.adapters.OnNmeaMessageAdapter
import app.location.events.NmeaSentence
import app.location.events.NmeaSentenceParser
import app.location.extensions.toMLocation
import app.location.model.LocationProvider
import app.location.model.RequestParams
import app.location.store.LocationStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal abstract class BaseLocationReader(
    private val listener: LocationUpdates.Listener?,
    private val requestParams: RequestParams,
) : LocationUpdates {

    /**
     * Store for ellipsoid heights under a fixed key; only handleGga writes to it.
     */
    private val geoidHeightStore = LocationStore.factory.get(
        requestParams.context,
        "heightAboveWS84Ellipsoid"
    )
    /**
     * Typed Any? because the adapter class depends on the API level; null before any registration
     * or after a failed one.
     */
    private var nmeaListener: Any? = null
    // Prefer the lifecycle scope of the hosting component, fall back to a main-thread scope.
    private val scope = (requestParams.context as? LifecycleOwner)?.lifecycleScope
        ?: CoroutineScope(Dispatchers.Main)

    private val nmeaParser: NmeaSentenceParser = NmeaSentenceParser()

    @SuppressLint("MissingPermission")
    override fun requestUpdates(updateParams: LocationUpdates.UpdateParams) {
        if (!isRunning) return
        // A listener from an earlier call goes first, so only the new one stays registered.
        stop()
        val context = requestParams.context
        // Every NMEA message is parsed with its timestamp, and sentences other than GGA are
        // dropped.
        val onNmeaMessage: (Long, String) -> Unit = { timestamp, nmea ->
            val sentence = nmeaParser.parse(timestamp, nmea)
            if (sentence is NmeaSentence.GgaEvent) {
                handleGga(sentence)
            }
        }
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // From API 24 (N) the OnNmeaMessageListener overload is used with callbacks posted on the
        // main looper; older versions use the GpsStatus.NmeaListener overload.
        this.nmeaListener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val adapter = OnNmeaMessageAdapter(onNmeaMessage)
            // addNmeaListener returns false when registration fails; null is then stored, so stop
            // has nothing to remove.
            if (locationManager.addNmeaListener(adapter, Handler(context.mainLooper))) {
                adapter
            } else {
                null
            }
        } else {
            val adapter = NmeaListenerAdapter(onNmeaMessage)
            if (locationManager.addNmeaListener(adapter)) adapter else null
        }
    }

    private fun handleGga(gga: NmeaSentence.GgaEvent) {
        val heightAboveWS84Ellipsoid = gga.heightAboveEllipsoid
        // A GGA sentence without a height leaves the store unchanged.
        if (heightAboveWS84Ellipsoid != null) {
            geoidHeightStore.save(heightAboveWS84Ellipsoid.toDouble(), gga.latLng)
        }
    }

    override fun stop() {
        val context = requestParams.context
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val nmeaListener = nmeaListener

        // The type check picks the removal overload that matches the one used to register; a null
        // listener matches neither branch, so nothing is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && nmeaListener is OnNmeaMessageListener) {
            locationManager.removeNmeaListener(nmeaListener)
        } else if (nmeaListener is GpsStatus.NmeaListener) {
            locationManager.removeNmeaListener(nmeaListener)
        }
    }

    /**
     * Subclasses map a platform Location to the provider record attached to the delivered
     * location.
     */
    protected abstract fun toRecord(location: Location): LocationProvider

    protected fun handleNewLocation(location: Location?) {
        // Null locations are ignored.
        location ?: return
        // Conversion and the callback run inside scope, so they are dropped once a lifecycle scope
        // has been cancelled.
        scope.launch {
            val record = toRecord(location)
            val mLocation = location.toMLocation(record, requestParams, null)
            listener?.onLocation(this@BaseLocationReader, mLocation)
        }
    }
}
