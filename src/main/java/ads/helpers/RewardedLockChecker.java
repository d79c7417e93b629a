/*
 * Reports whether rewarded content is locked for a key by checking the current time against two
 * timestamps stored under that key in the shared ad preferences. When isNotRewardedMode is false
 * it answers unlocked at once. Otherwise it needs AdvertViewer.instance and AppState.application
 * to be set.
 */
package ads.helpers;

import android.app.Application;
import android.content.SharedPreferences;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.LongProgression;
import kotlin.ranges.LongRange;

public final class RewardedLockChecker {
    public boolean isRewardedLocked(String key) {
        AdConfigHolder viewer = AdvertViewer.instance;
        if (viewer == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        if (!viewer.isNotRewardedMode()) {
            return false;
        }
        Application application = AppState.application;
        if (application != null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences("ADS_PREFERENCES847", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "application.getSharedPreferences(\"ADS_PREFERENCES847\", Context.MODE_PRIVATE)");
            // Each preference key is the given key, or "rewardedKey" when null, followed by a
            // fixed suffix; for example "level2" reads "level2lockedDateKeyInt".
            long lockedDate = sharedPreferences.getLong(Intrinsics.stringPlus(key == null ? "rewardedKey" : key, "lockedDateKeyInt"), 0L);
            long currentDate = sharedPreferences.getLong(Intrinsics.stringPlus(key == null ? "rewardedKey" : key, "currentDateKeyInt"), 0L);
            // With neither value stored both are 0, so the window is only the instant 0 and the
            // result is locked.
            LongProgression range = new LongRange(currentDate, lockedDate);
            long currentTimeMillis = System.currentTimeMillis();
            // Locked unless now lies within [currentDate, lockedDate].
            return !(currentDate <= currentTimeMillis && currentTimeMillis <= range.getLast());
        }
        Intrinsics.throwUninitializedPropertyAccessException("application");
        throw null;
    }
}
