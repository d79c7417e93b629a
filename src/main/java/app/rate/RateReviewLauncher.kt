/*
 * Holds the review-prompt state and throttle, and launches the Play in-app review flow by
 * requesting review info before launching.
 */
package app.rate

import android.app.Activity
import android.content.SharedPreferences
import app.throttle.ActionThrottle
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory

class RateReviewLauncher(
    sharedPreferences: SharedPreferences,
) : RateDialogManager {

    /**
     * The third argument works out to 86,400,000 ms, which is one day.
     */
    val rateDialogThrottle = ActionThrottle(sharedPreferences, "rateDialog", 24L * 3600L * 1000L, 10)

    // true while the review flow is being shown
    var rateBusy = false

    suspend fun showReviewFlow(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        // This suspends until review info arrives, which launchReview needs.
        val reviewInfo = reviewManager.requestReview()
        reviewManager.launchReview(activity, reviewInfo)
    }
}
