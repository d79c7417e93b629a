/*
 * Decides when a recurring action may be shown from two SharedPreferences values named after one
 * key: a call counter and the time of the last reset. shouldShow counts every call and answers
 * from the counter and the elapsed time. reset zeroes the counter and stamps the current time,
 * which restarts both conditions.
 */
package app.throttle;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class ActionThrottle {
    public final SharedPreferences preferences;
    public final long intervalMillis;
    public final int threshold;
    public final String timeKey;
    public final String counterKey;

    /**
     * Returns boolean signaling whether action should be shown. This method will increment a counter, and result will be positive only if counter meets threshold and time condition.
     */
    public final boolean shouldShow() {
        int counter = preferences.getInt(counterKey, 0);

        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt(counterKey, counter + 1);
        editor.apply();
        // The counter is compared before its increment. With threshold 15 the stored values 0 to
        // 14 give false, so the 16th call is the first that can pass. An unset time reads as 0, so
        // before any reset only the counter limits the result.
        return counter >= threshold && (System.currentTimeMillis() - preferences.getLong(timeKey, 0L) > intervalMillis);
    }

    /**
     * Resets the counter and stores the current time.
     */
    public final void reset() {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt(counterKey, 0);
        editor.apply();

        long currentTime = System.currentTimeMillis();
        editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putLong(timeKey, currentTime);
        editor.apply();
    }

    public ActionThrottle(SharedPreferences sharedPreferences, String key, long intervalMillis, int threshold) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(key, "key");
        this.preferences = sharedPreferences;
        this.intervalMillis = intervalMillis;
        this.threshold = threshold;
        // Key moreApps yields time_moreApps and counter_moreApps.
        this.timeKey = Intrinsics.stringPlus("time_", key);
        this.counterKey = Intrinsics.stringPlus("counter_", key);
    }
}
