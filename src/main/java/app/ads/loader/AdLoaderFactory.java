/*
 * Maps an AdType to a new matching AdLoader, giving each one the same content callback and load
 * callback that this factory received. Rewarded and rewarded interstitial loaders also get the
 * type's reward callback, and app-open loaders get its landscape flag.
 */
package app.ads.loader;

import ads.appopen.AppOpenLoader;
import ads.lib.interstitial.InterstitialLoader;
import ads.rewardedinterstitial.RewardedInterstitialLoader;
import app.ads.result.AdType;
import app.rewarded.RewardedLoader;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdLoaderFactory {
    public final Function1<AdError, Unit> adLoadCallback;
    public final FullScreenContentCallback fullScreenCallback;

    public AdLoaderFactory(FullScreenContentCallback fullScreenContentCallback, Function1<? super AdError, Unit> adLoadCallback) {
        Intrinsics.checkNotNullParameter(fullScreenContentCallback, "fullScreenContentCallback");
        Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
        this.fullScreenCallback = fullScreenContentCallback;
        this.adLoadCallback = (Function1<AdError, Unit>) adLoadCallback;
    }

    public final AdLoader createLoader(AdType adType) {
        Intrinsics.checkNotNullParameter(adType, "adType");
        if (adType instanceof AdType.Rewarded) {
            return new RewardedLoader(this.fullScreenCallback, this.adLoadCallback, ((AdType.Rewarded) adType).rewardCallback);
        } else if (adType instanceof AdType.Interstitial) {
            return new InterstitialLoader(this.fullScreenCallback, this.adLoadCallback);
        } else if (adType instanceof AdType.RewardedInterstitial) {
            return new RewardedInterstitialLoader(this.fullScreenCallback, this.adLoadCallback, ((AdType.RewardedInterstitial) adType).rewardCallback);
        } else {
            // Any type that fails the three checks above is cast to AdType.OpenAd, so any other
            // subtype throws ClassCastException here.
            return new AppOpenLoader(this.fullScreenCallback, ((AdType.OpenAd) adType).landscape, this.adLoadCallback);
        }
    }
}
