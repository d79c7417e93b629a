/*
 * Turns an Android Location into the app's GeoLocation, adding terrain elevation, a
 * geoid-corrected altitude and a postal address, and also holds small helpers for redirects,
 * content URIs, logging and string merging. toMLocation starts three coroutines in parallel that
 * call getAltitudeApi, getHeightAboveWS84Ellipsoid and toMAddress. Both network lookups first
 * check a LocationStore for the context and, on a miss, fetch over HTTP on Dispatchers.IO. A
 * fetched value is saved; if the fetch fails, the lookup retries the cache with a wider radius.
 */
@file:JvmName("LocationExtensionsKt")

package app.location.extensions

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.location.adapters.ToAddressContinuation
import app.location.model.Coordinate
import app.location.model.GeoLocation
import app.location.model.LatLng
import app.location.model.LocationProvider
import app.location.model.PostalAddress
import app.location.model.RequestParams
import app.location.model.ValueWithAccuracy
import app.location.store.LocationStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

// Builds a GeoLocation from this platform location; altitude, online altitude and address
// are looked up in parallel depending on the request parameters.
suspend fun Location.toMLocation(provider: LocationProvider, requestParams: RequestParams, address: Address?): GeoLocation {
    // One LatLng is shared by the lookups so that all three use the same point.
    val thisLatLng = LatLng(latitude, longitude)
    // Each GlobalScope.async starts at once, so the network lookups overlap; a disabled request
    // gives null without any I/O.
    val altitudeApiDeferred = GlobalScope.async {
        if (requestParams.requestAltitudeApi) {
            getAltitudeApi(thisLatLng, requestParams.context)
        } else {
            null
        }
    }
    val addressDeferred = GlobalScope.async {
        when {
            requestParams.requestAddress -> {
                if (address != null) {
                    address.toMAddress()
                } else {
                    // With no platform Address supplied, ToAddressContinuation is run as a suspend
                    // block on Dispatchers.IO to produce the PostalAddress.
                    withContext(Dispatchers.IO, ToAddressContinuation(thisLatLng, requestParams, null) as suspend CoroutineScope.() -> PostalAddress?)
                }
            }
            else -> null
        }
    }
    val altitudeDeferred = GlobalScope.async {
        val altitude = when {
            // Vertical accuracy exists only from API 26 (O); on older devices, or when the fix
            // lacks it, the value keeps a null accuracy.
            hasAltitude() -> ValueWithAccuracy(altitude, when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                true -> when (hasVerticalAccuracy()) {
                    true -> verticalAccuracyMeters.toDouble()
                    false -> null
                }
                false -> null
            })
            else -> null
        }
        when {
            // This needs both a fix that carries altitude and requestAltitude; otherwise the
            // result is null even if the altitude is known.
            altitude != null && requestParams.requestAltitude -> {
                // If the geoid height is neither cached nor fetchable, the whole altitude becomes
                // null rather than an uncorrected ellipsoid height.
                val heightAboveWS84Ellipsoid = getHeightAboveWS84Ellipsoid(thisLatLng, requestParams.context) ?: return@async null
                // Subtracting the geoid height turns the ellipsoid height into height above the
                // geoid. For example, 100.0 minus 30.0 gives 70.0, and the accuracy is kept
                // unchanged.
                ValueWithAccuracy(altitude.value - heightAboveWS84Ellipsoid, altitude.accuracy)
            }
            else -> null
        }
    }

    // Date(time) uses the fix time in epoch milliseconds; horizontal accuracy is null when the fix
    // has none.
    val coordinate = Coordinate(
        thisLatLng,
        Date(time),
        if (hasAccuracy()) accuracy.toDouble() else null,
        provider
    )
    // The awaits come after the cheap local fields are built, so the async lookups can finish
    // meanwhile.
    val altitude = altitudeDeferred.await()
    val speed = when {
        hasSpeed() -> ValueWithAccuracy(speed.toDouble(), when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            true -> when (hasSpeedAccuracy()) {
                true -> speedAccuracyMetersPerSecond.toDouble()
                false -> null
            }
            false -> null
        })
        else -> null
    }
    val bearing = when {
        hasBearing() -> ValueWithAccuracy(bearing.toDouble(), when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            true -> when (hasBearingAccuracy()) {
                true -> bearingAccuracyDegrees.toDouble()
                false -> null
            }
            false -> null
        })
        else -> null
    }
    val altitudeApi = altitudeApiDeferred.await()
    val address = addressDeferred.await()
    return GeoLocation(
        coordinate,
        altitude,
        altitudeApi,
        speed,
        bearing,
        address,
        this@toMLocation
    )
}

// Terrain elevation from an elevation web service, cached per location.
suspend fun getAltitudeApi(latLng: LatLng, context: Context): Double? {
    // A separate store named "altitude" keeps terrain values apart from the geoid heights.
    val altitudeStore = LocationStore.factory.get(context, "altitude")
    // A cached value within 20.0 of the point skips the network entirely.
    val altitudeCache = altitudeStore.valueWithin(latLng, 20.0)
    if (altitudeCache != null) {
        return altitudeCache
    }

    val altitude = withContext(Dispatchers.IO) {
        if (Looper.myLooper() == Looper.getMainLooper()) throw IllegalArgumentException("Has to be called from not blocking thread")
        var connection: HttpURLConnection? = null
        try {
            val uri = "https://elevation.geodata.example/api/v1/lookup?locations=${latLng.latitude},${latLng.longitude}"
            connection = URL(uri).openConnection() as HttpURLConnection
            connection.readTimeout = 5000
            connection.connectTimeout = 5000
            connection.connect()
            // Every failure, including a timeout, a non-JSON body, an empty "results" array or a
            // missing "elevation", ends in the catch and gives null.
            val responseText = (connection.inputStream).bufferedReader().use { it.readText() }
            val responseJSON = JSONObject(responseText)
            val results = responseJSON.getJSONArray("results")
            val result = results.getJSONObject(0)
            val elevation = result.getDouble("elevation")
            Log.d("halo_location_lib", "altitudeApi, $elevation")
            elevation
        } catch (t: Throwable) {
            // any failure yields no value; a cached value further away is used below
            null
        } finally {
            connection?.disconnect()
        }
    }
    // Only successful fetches are cached, so failures are retried on the next call.
    if (altitude != null) {
        altitudeStore.save(altitude, latLng)
    }
    // After a failed fetch, a cached value up to 40.0 away is accepted, twice the normal radius.
    return altitude ?: altitudeStore.valueWithin(latLng, 40.0)
}

// Geoid height above the WGS84 ellipsoid from GeographicLib's GeoidEval page, cached per location.
suspend fun getHeightAboveWS84Ellipsoid(latLng: LatLng, context: Context): Double? {
    val heightAboveWS84EllipsoidStore = LocationStore.factory.get(context, "heightAboveWS84Ellipsoid")
    // The geoid changes slowly across distance, so the cache radius here is far larger (1000.0)
    // than for terrain.
    val heightAboveWS84EllipsoidCache = heightAboveWS84EllipsoidStore.valueWithin(latLng, 1000.0)
    if (heightAboveWS84EllipsoidCache != null) {
        return heightAboveWS84EllipsoidCache
    }

    val heightAboveWS84Ellipsoid = withContext(Dispatchers.IO) {
        if (Looper.myLooper() == Looper.getMainLooper()) throw IllegalArgumentException("Has to be called from not blocking thread")
        var connection: HttpURLConnection? = null
        try {
            val uri = "https://geographiclib.sourceforge.io/cgi-bin/GeoidEval?input=${latLng.latitude}+${latLng.longitude}&option=Submit"
            connection = URL(uri).openConnection() as HttpURLConnection
            connection.readTimeout = 5000
            connection.connectTimeout = 5000
            connection.connect()
            val responseText = (connection.inputStream).bufferedReader().use { it.readText() }
            // The offset 19 is the length of the literal <font color="blue"> marker, so the slice
            // is the five characters just after the first marker. If the marker is absent, indexOf
            // gives -1 and the substring throws, which yields null.
            val parseText =
                responseText.substring(
                    responseText.indexOf("""<font color="blue">""") + 19,
                    responseText.indexOf("""<font color="blue">""") + 24
                )
            // Spaces become dots before parsing; for example, a slice of "12 34" parses as 12.34.
            val outcomeValue = parseText.replace(" ", ".").toDouble()
            Log.d("halo_location_lib", "heightAboveWS84Ellipsoid, $outcomeValue")
            outcomeValue
        } catch (t: Throwable) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    if (heightAboveWS84Ellipsoid != null) {
        heightAboveWS84EllipsoidStore.save(heightAboveWS84Ellipsoid, latLng)
    }
    // A failed fetch falls back to any cached value within 10000.0.
    return heightAboveWS84Ellipsoid ?: heightAboveWS84EllipsoidStore.valueWithin(latLng, 10000.0)
}

// Sends the request and follows up to `redirects` redirects of the response.
fun <TInput, TResult, TException : Throwable> sendWithRedirects(
    redirects: Int,
    request: TInput,
    backend: (TInput) -> TResult,
    responseHandler: (TInput, TResult) -> TInput?
): TResult {
    // With redirects below 1 the backend is called once and responseHandler is never consulted.
    if (redirects < 1) {
        return backend(request);
    }
    var retryCount = redirects;
    var req: TInput? = request
    var response: TResult
    // With redirects = 3 the loop calls the backend at most three times, because retryCount drops
    // 3→2→1→0 and the loop stops at 0.
    do {
        response = backend(req as TInput);
        // The handler gives the follow-up request for a redirect response, or null to stop.
        req = responseHandler(req as TInput, response)
    } while (req != null && --retryCount >= 1);

    // The result is the last response, even when the handler still asked for another request after
    // the limit.
    return response;
}


infix fun Uri.toContentUri(activity: Activity?): Uri? {
    // Below API 24 (N) the file Uri is returned as it is, with no FileProvider conversion.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return this
    if (activity == null) return null
    return try {
        // A null path, an unconfigured authority or any other exception gives null instead of
        // throwing.
        FileProvider.getUriForFile(activity, "org.example.gaugekit", File(path ?: return null))
    } catch (e: Throwable) {
        null
    }
}


fun Context.getMainLooperOf(): Looper {
    // Any context that is not a FragmentActivity falls back to the process main looper.
    return (this as? FragmentActivity)?.mainLooper ?: Looper.getMainLooper()
}


/**
 * Android's adminArea is mapped to state, thoroughfare to street and subThoroughfare to
 * houseNumber. Any of them may be null, and the source Address is kept.
 */
fun Address.toMAddress(): PostalAddress {
    val locality = locality
    val postalCode = postalCode
    val countryName: String? = countryName
    val state = adminArea
    val street = thoroughfare
    val houseNumber = subThoroughfare
    return PostalAddress(countryName, state, locality, postalCode, street, houseNumber, this)
}

/**
 * Returns the receiver as non-null, or throws a NullPointerException carrying msg.
 */
fun <T : Any?> T?.requireNonNull(msg: String): T {
    if (this == null) {
        throw NullPointerException(msg)
    }
    return this
}

// Logging helpers whose tags are prefixed with "TransportRuntime."

fun logDebugFormatted(tag: String, msg: String, vararg arg: Any?) {
    Log.d(makeLogTag(tag), String.format(msg, *arg))
}

/**
 * arg is passed as a single format argument, so msg must hold exactly one placeholder; a null arg
 * is formatted as "null".
 */
fun logDebug(tag: String, msg: String, arg: Any?) {
    Log.d(makeLogTag(tag), String.format(msg, arg))
}

fun logInfo(tag: String, msg: String) {
    Log.i(makeLogTag(tag), msg)
}

fun logError(tag: String, msg: String, tr: Throwable?) {
    Log.e(makeLogTag(tag), msg, tr)
}

fun makeLogTag(tag: String): String {
    // Every helper above routes its tag through this prefix.
    return "TransportRuntime.$tag"
}

// Merges two strings character by character; the first may be at most one character longer.
infix fun String.interleave(other: String): String {
    val max = length
    val min = other.length
    // The receiver must be equal in length or exactly one longer. "ab" with "xyz" and "abcd" with
    // "xy" both throw IllegalArgumentException.
    if (max - min !in 0..1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val buffer = StringBuilder(max + min)
    for (i in 0 until max) {
        buffer.append(this[i])
        // Once other runs out, only the receiver's last character is added. For example, "abc"
        // interleave "xy" gives "axbyc", and "" with "" gives "".
        if (min > i) {
            buffer.append(other[i])
        }
    }
    return buffer.toString()
}
