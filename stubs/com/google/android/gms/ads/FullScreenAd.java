// Stand-in part shared by Google Mobile Ads' full-screen ads: loads succeed on the main looper; show runs the
// full-screen callbacks (shown, then the reward if any, then dismissed).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** How long a load takes to answer, in ms: 0 unless a run stands for a slow network. */
    public static long loadMillis;
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** rewardListener, null for an ad without a reward, earns its reward before the ad is dismissed. */
    protected void showAndReward(OnUserEarnedRewardListener rewardListener) {
        // Showing never fails here, unlike the SDK's full-screen ads, which can call
        // onAdFailedToShowFullScreenContent.
        HANDLER.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        HANDLER.post(() -> {
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
