package ads.helpers;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import e.o.b.i_2;

/**
 * Singleton listener that logs the status value under the halo_ads_lib tag, comma-joined.
 */
public final class LogListener implements OnInitializationCompleteListener {
    public static final LogListener INSTANCE;

    static {
        LogListener logListener = new LogListener();
        INSTANCE = logListener;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Object[] values = {status.getAdapterStatusMap()};
        i_2.e(values, "values");
        Log.d("halo_ads_lib", e.l.b_2.a(values, ", ", null, null, 0, null, null, 62));
    }
}
