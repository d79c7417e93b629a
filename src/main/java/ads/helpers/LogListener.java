/*
 * Logs the ad SDK's per-adapter initialization status under the "halo_ads_lib" tag once
 * initialization finishes; one shared instance serves as the callback.
 */
package ads.helpers;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class LogListener implements OnInitializationCompleteListener {
    public static final LogListener INSTANCE;

    static {
        INSTANCE = new LogListener();
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Object[] values = {status.getAdapterStatusMap()};
        Intrinsics.checkNotNullParameter(values, "values");
        // The one-element array is joined with no limit, so the log line is just the string form
        // of the adapter status map.
        Log.d("halo_ads_lib", ArraysKt.joinToString(values, ", ", "", "", -1, "...", null));
    }
}
