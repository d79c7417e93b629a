// Stand-in for Play in-app review's ReviewManager: the Play Store is not here, so a request is granted and a launch completes at once.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo(context.getPackageName()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.d("ReviewManager", "review flow for " + reviewInfo.packageName + " over " + activity);
        return Tasks.forResult(null);
    }
}
