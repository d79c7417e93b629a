/*
 * Adapts OnNmeaMessageListener to a Kotlin two-argument function and swaps the arguments, so the
 * function receives the timestamp first and the message second, as NmeaListenerAdapter does.
 */
package app.location.adapters;

import android.location.OnNmeaMessageListener;

import kotlin.jvm.functions.Function2;

public final class OnNmeaMessageAdapter implements OnNmeaMessageListener {
    public final Function2 listener;

    @Override
    public final void onNmeaMessage(String message, long timestamp) {
        listener.invoke(timestamp, message);
    }

    public OnNmeaMessageAdapter(Function2 listener) {
        this.listener = listener;
    }
}
