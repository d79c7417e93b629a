package app.location.adapters;

import android.location.GpsStatus;

import e.o.a.p;

/**
 * Forwards legacy GpsStatus NMEA callbacks to the listener as a boxed timestamp followed by the
 * sentence.
 */
public final class NmeaListenerAdapter implements GpsStatus.NmeaListener {
    public final p listener;

    @Override
    public final void onNmeaReceived(long timestamp, String nmea) {
        p listener = this.listener;
        Long boxedTimestamp = timestamp;
        listener.e(boxedTimestamp, nmea);
    }

    public NmeaListenerAdapter(p listener) {
        this.listener = listener;
    }
}
