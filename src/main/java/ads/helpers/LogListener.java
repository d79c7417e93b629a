package ads.helpers;

import android.util.Log;

import e.o.b.i_2;

/**
 * Singleton listener that logs the status value under the halo_ads_lib tag, comma-joined.
 */
public final class LogListener implements c.c.b.b.a.y.c_2 {
    public static final LogListener INSTANCE;

    static {
        LogListener logListener = new LogListener();
        INSTANCE = logListener;
    }

    @Override
    public final void a(c.c.b.b.a.y.b_2 status) {
        Object[] values = {status.a()};
        i_2.e(values, "values");
        Log.d("halo_ads_lib", e.l.b_2.a(values, ", ", null, null, 0, null, null, 62));
    }
}
