/*
 * Adapts the platform's older GpsStatus.NmeaListener callback to a Kotlin two-argument function,
 * passing the timestamp first and the sentence second.
 */
package app.location.adapters;

import android.location.GpsStatus;

import kotlin.jvm.functions.Function2;

public final class NmeaListenerAdapter implements GpsStatus.NmeaListener {
    public final Function2 listener;

    @Override
    public final void onNmeaReceived(long timestamp, String nmea) {
        // The primitive timestamp is boxed to a Long when it is handed to the generic function.
        listener.invoke(timestamp, nmea);
    }

    public NmeaListenerAdapter(Function2 listener) {
        this.listener = listener;
    }
}
