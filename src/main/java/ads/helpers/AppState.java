/*
 * Process-wide mutable state shared by the ad helpers through static fields, with no
 * synchronization.
 */
package ads.helpers;

import android.app.Application;

public final class AppState {
    public static Application application;
    public static long lastShownTime;
    public static boolean adsDisabled;
}
