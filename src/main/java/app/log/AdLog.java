package app.log;

import android.util.Log;

import e.l.b_2;
import e.o.b.i_2;

public final class AdLog {
    /**
     * Joins all values with ", " into one debug line under the halo_ads_lib tag.
     */
    public static final void logValues(Object... values) {
        i_2.e(values, "values");
        Log.d("halo_ads_lib", b_2.a(values, ", ", null, null, 0, null, null, 62));
    }
}
