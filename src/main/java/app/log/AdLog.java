/*
 * Writes all its arguments as one debug log line under a fixed tag, joined with ", " and with no
 * limit on their count.
 */
package app.log;

import android.util.Log;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class AdLog {
    public static final void logValues(Object... values) {
        Intrinsics.checkNotNullParameter(values, "values");
        Log.d("halo_ads_lib", ArraysKt.joinToString(values, ", ", "", "", -1, "...", null));
    }
}
