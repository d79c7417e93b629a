// Stand-in part shared by Google Mobile Ads' full-screen ads: loads succeed on the main looper; show runs the
// full-screen callbacks (shown, then the reward if any, then dismissed).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void showThen(Runnable reward) {
        HANDLER.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        HANDLER.post(() -> {
            reward.run();
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
