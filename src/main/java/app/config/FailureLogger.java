package app.config;

import android.util.Log;

/**
 * Stateless, so the one shared INSTANCE serves every failed link lookup.
 */
public final class FailureLogger implements c.c.b.b.k.e_2 {
    public static final FailureLogger INSTANCE = new FailureLogger();

    @Override
    public final void b(final Exception exception) {
        Log.d("halo_firebase_lib", exception.toString(), exception);
    }
}
