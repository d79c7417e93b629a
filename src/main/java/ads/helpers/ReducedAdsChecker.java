/*
 * Decides whether reduced-ads mode is in effect by comparing the current time with a start and an
 * end timestamp stored in the shared ad preferences. When isNotRewardedMode is false it returns
 * true without reading anything. Otherwise both AdvertViewer.instance and AppState.application
 * must be set, or it throws.
 */
package ads.helpers;

import android.app.Application;
import android.content.SharedPreferences;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.LongProgression;
import kotlin.ranges.LongRange;

public final class ReducedAdsChecker {
    public boolean isReducedAdsActive() {
        AdConfigHolder viewer = AdvertViewer.instance;
        if (viewer == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        if (viewer.isNotRewardedMode()) {
            Application application = AppState.application;
            if (application != null) {
                SharedPreferences sharedPreferences = application.getSharedPreferences("ADS_PREFERENCES847", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "application.getSharedPreferences(\"ADS_PREFERENCES847\", Context.MODE_PRIVATE)");
                long startDate = sharedPreferences.getLong("ReducedAdsHelperStartDate", 0L);
                long endDate = sharedPreferences.getLong("ReducedAdsHelperEndDate", 0L);
                LongProgression range = new LongRange(startDate, endDate);
                long currentTimeMillis = System.currentTimeMillis();
                // Both bounds are inclusive, and range.getLast() is endDate. Example: start 1000
                // and end 5000 with now at 3000 gives true. With neither value stored both are 0,
                // and any current time gives false.
                return startDate <= currentTimeMillis && currentTimeMillis <= range.getLast();
            }
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        return true;
    }
}
