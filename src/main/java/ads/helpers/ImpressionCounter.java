/*
 * Counts events per key in shared preferences and keeps the latest values in a static in-memory
 * map. The key is the base key, optionally followed by a suffix. increment takes the cached value
 * or falls back to the stored one, adds one and writes the result to both. reset drops the cache
 * entry and stores zero. Both need AppState.application to be set first.
 */
package ads.helpers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ImpressionCounter implements CounterKey {
    /**
     * The map is static, so all counter instances share one cache; their keys differ only by base
     * string and suffix.
     */
    public static final HashMap<String, Integer> pendingCounts = new HashMap<>();
    public final String baseKey;

    public ImpressionCounter(String baseKey) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        this.baseKey = baseKey;
    }

    public final SharedPreferences prefs() {
        Application application = AppState.application;
        if (application != null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences("ADS_PREFERENCES847", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "application.getSharedPreferences(\"ADS_PREFERENCES847\", Context.MODE_PRIVATE)");
            return sharedPreferences;
        }
        // This is Kotlin's error for an unset lateinit property; the throw null after it is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("application");
        throw null;
    }

    public int increment(String suffix) {
        String key;
        if (suffix == null) {
            key = this.baseKey;
        } else {
            // Example: base "InterstitialKey" with suffix "home" gives "InterstitialKeyhome"; a
            // null suffix uses the base key alone.
            key = Intrinsics.stringPlus(this.baseKey, suffix);
        }
        HashMap<String, Integer> hashMap = pendingCounts;
        // Removing and then re-putting keeps one entry per key. A missing entry means the
        // persisted count is read, defaulting to 0, so the first increment returns 1.
        Integer remove = hashMap.remove(key);
        if (remove == null) {
            remove = Integer.valueOf(prefs().getInt(key, 0));
        }
        int intValue = remove.intValue() + 1;
        hashMap.put(key, Integer.valueOf(intValue));
        SharedPreferences.Editor edit = prefs().edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putInt(key, intValue);
        // apply writes asynchronously; the map already holds the new value for the next increment
        // in this process.
        edit.apply();
        return intValue;
    }

    public void reset(String suffix) {
        String key;
        if (suffix == null) {
            key = this.baseKey;
        } else {
            key = Intrinsics.stringPlus(this.baseKey, suffix);
        }
        pendingCounts.remove(key);
        SharedPreferences.Editor edit = prefs().edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putInt(key, 0);
        edit.apply();
    }
}
