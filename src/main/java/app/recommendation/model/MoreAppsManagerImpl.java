/*
 * Sets up the throttle and the app store for the more-apps feature, both sharing one
 * SharedPreferences.
 */
package app.recommendation.model;

import android.content.SharedPreferences;

import app.throttle.ActionThrottle;

import kotlin.jvm.internal.Intrinsics;

public final class MoreAppsManagerImpl implements MoreAppsManager {
    public final ActionThrottle actionThrottle;
    public final AppsStore appsStore;

    public MoreAppsManagerImpl(SharedPreferences sharedPreferences, String domain) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(domain, "domain");

        // Seven days is 604,800,000 ms. With threshold 15, shouldShow can first return true on its
        // 16th call, and only once a week has passed since the last reset.
        this.actionThrottle = new ActionThrottle(sharedPreferences, "moreApps", 1000L * 60 * 60 * 24 * 7, 15);
        this.appsStore = new MoreAppsDataManager(sharedPreferences, domain);
    }
}
