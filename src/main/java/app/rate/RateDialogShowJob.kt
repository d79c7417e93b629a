/*
 * Wraps one review-prompt attempt as a suspend function: it marks the launcher busy, shows the
 * flow, logs the screen, and logs and records any thrown error.
 */
package app.rate

import android.app.Activity
import android.util.Log
import app.config.Tracker
import kotlinx.coroutines.CoroutineScope

class RateDialogShowJob(
    private val manager: RateReviewLauncher,
    private val activity: Activity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        manager.rateBusy = true
        try {
            manager.showReviewFlow(activity)
            Tracker.Companion.tracker.logScreen("RateAppGoogleDialog")
        } catch (e: Throwable) {
            Log.d("halo_recommendation", e.toString(), e)
            Tracker.Companion.tracker.recordException(e)
        }
        // This is reached after success or a caught error, so the flag clears either way.
        manager.rateBusy = false
    }
}
