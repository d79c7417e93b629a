/*
 * Runs a dashboard start with the rate-prompt counter preset to 10. It checks that the in-app
 * review flow is logged for the app's package and that one more rate screen is counted. It also
 * checks that the counter drops back to 0 and that the launcher is no longer busy once the flow is
 * done.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.recommendation.ModuleHolder;

import com.quanoria.android.apps.sensortoolbox.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RateReviewLauncherTest {
    @Test
    public void theStartAfterTenCountedOnesRunsTheInAppReviewFlow() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the preset count is stored before the start reads it.
        prefs.edit().putInt("counter_rateDialog", 10).commit();
        // Taken before the start, so the later check is relative to screens already counted in
        // this process.
        int shown = Dashboard.screens("RateAppGoogleDialog");

        Dashboard.start();
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").stream()
                .anyMatch(log -> log.msg.startsWith("review flow for " + app.getPackageName())));
        assertTrue(Dashboard.screens("RateAppGoogleDialog") > shown);
        assertEquals(0, prefs.getInt("counter_rateDialog", -1));
        assertFalse(((RateReviewLauncher) ModuleHolder.instance.rateDialogManager).getRateBusy());
    }
}
