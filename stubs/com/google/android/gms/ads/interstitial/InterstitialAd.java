// Stand-in for Google Mobile Ads' InterstitialAd: loads succeed on the main looper; show runs the full-screen callbacks.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public final class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        HANDLER.postDelayed(() -> loadCallback.onAdLoaded(new InterstitialAd()), loadMillis);
    }

    public void show(Activity activity) {
        showAndReward(null);
    }
}
