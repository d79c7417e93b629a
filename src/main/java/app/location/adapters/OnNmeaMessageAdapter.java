package app.location.adapters;

import android.location.OnNmeaMessageListener;

import e.o.a.p;

/**
 * Forwards NMEA messages, swapping the arguments so the listener gets the timestamp first, as with
 * NmeaListenerAdapter.
 */
public final class OnNmeaMessageAdapter implements OnNmeaMessageListener {
    public final p listener;

    @Override
    public final void onNmeaMessage(String message, long timestamp) {
        p listener = this.listener;
        Long boxedTimestamp = timestamp;
        listener.e(boxedTimestamp, message);
    }

    public OnNmeaMessageAdapter(p listener) {
        this.listener = listener;
    }
}
