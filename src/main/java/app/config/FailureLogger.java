/*
 * Failure callback paired with DynamicLinkListener: it logs the exception's text and stack trace
 * under the same tag, and nothing is rethrown.
 */
package app.config;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener {
    public static final FailureLogger INSTANCE = new FailureLogger();

    @Override
    public final void onFailure(final Exception exception) {
        Log.d("halo_firebase_lib", exception.toString(), exception);
    }
}
