/*
 * Checks the throttle kept in shared preferences, with threshold 2 and a 60-second interval. A
 * fresh throttle answers false twice and true on the third call. After reset() the interval starts
 * again, so a counter past the threshold is not enough on its own.
 */
package app.throttle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionThrottleTest {
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("throttle", Context.MODE_PRIVATE);

    @Test
    public void showsOnceTheCounterReachesTheThresholdAndTheIntervalHasPassed() {
        ActionThrottle throttle = new ActionThrottle(preferences, "moreApps", 60_000L, 2);
        assertFalse(throttle.shouldShow());
        assertFalse(throttle.shouldShow());
        assertTrue(throttle.shouldShow());

        throttle.reset();
        assertFalse(throttle.shouldShow());
        assertFalse(throttle.shouldShow());
        // The counter is past the threshold again, but the interval since the reset has not passed.
        assertFalse(throttle.shouldShow());
    }
}
