/*
 * Checks that one dashboard start with no catalog loaded raises the rate-prompt counter from
 * absent to 1 and never writes the more-apps counter.
 */
package app.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanoria.android.apps.sensortoolbox.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendationModuleTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE);

    @Test
    public void aStartCountsTheRatePromptButNotTheMoreAppsOneWhileNoCatalogIsLoaded() {
        Dashboard.start();
        assertEquals(1, prefs.getInt("counter_rateDialog", 0));
        // contains() is used rather than a read with a default, so even a stored 0 would fail
        // here.
        assertFalse(prefs.contains("counter_moreApps"));
    }
}
