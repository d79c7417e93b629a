/*
 * Logs the link handed back by a dynamic-link lookup. FirebaseManager's start task registers the
 * shared INSTANCE as the success callback of getDynamicLink.
 */
package app.config;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import kotlin.collections.ArraysKt;

public final class DynamicLinkListener implements OnSuccessListener {
    public static final DynamicLinkListener INSTANCE = new DynamicLinkListener();

    @Override
    public final void onSuccess(final Object result) {
        final PendingDynamicLinkData linkData = (PendingDynamicLinkData) result;
        // There is one slot, so joinToString returns the message itself with no separator or
        // truncation.
        final Object[] values = new Object[1];
        final StringBuilder builder = new StringBuilder("Received dynamic link (");
        Uri deepLink = null;
        // Result and link may each be null. deepLink then stays null and StringBuilder appends
        // the text "null".
        if (linkData != null) {
            deepLink = linkData.getLink();
        }
        values[0] = builder.append(deepLink).append(')').toString();
        Log.d("halo_firebase_lib", ArraysKt.joinToString(values, ", ", "", "", -1, "...", null));
    }
}
