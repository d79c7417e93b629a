// Stand-in for Google Mobile Ads' RewardedAd: loads succeed on the main looper; show runs the full-screen callbacks and grants the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd extends FullScreenAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        HANDLER.postDelayed(() -> loadCallback.onAdLoaded(new RewardedAd()), loadMillis);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showAndReward(rewardListener);
    }
}
