// Stand-in for Google Mobile Ads' RewardedInterstitialAd: loads succeed on the main looper; show runs the full-screen callbacks and grants the reward.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback loadCallback) {
        HANDLER.postDelayed(() -> loadCallback.onAdLoaded(new RewardedInterstitialAd()), loadMillis);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showAndReward(rewardListener);
    }
}
