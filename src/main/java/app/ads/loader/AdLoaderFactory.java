package app.ads.loader;

import ads.appopen.AppOpenLoader;
import ads.lib.interstitial.InterstitialLoader;
import app.ads.result.AdType;
import app.rewarded.RewardedLoader;

import c.c.b.b.a.l;

import e.k;
import e.o.b.i_2;

/**
 * Builds the loader for an ad type. Every loader it creates shares the same two callbacks.
 */
public final class AdLoaderFactory {
    public final e.o.a.l<c.c.b.b.a.a_2, k> adLoadCallback;
    public final l fullScreenCallback;

    public AdLoaderFactory(l fullScreenContentCallback, e.o.a.l<? super c.c.b.b.a.a_2, k> adLoadCallback) {
        i_2.e(fullScreenContentCallback, "fullScreenContentCallback");
        i_2.e(adLoadCallback, "adLoadCallback");
        this.fullScreenCallback = fullScreenContentCallback;
        this.adLoadCallback = (e.o.a.l<c.c.b.b.a.a_2, k>) adLoadCallback;
    }

    public final AdLoader createLoader(AdType adType) {
        i_2.e(adType, "adType");
        if (adType instanceof AdType.Rewarded) {
            return new RewardedLoader(this.fullScreenCallback, this.adLoadCallback, ((AdType.Rewarded) adType).rewardCallback);
        } else if (adType instanceof AdType.Interstitial) {
            return new InterstitialLoader(this.fullScreenCallback, this.adLoadCallback);
        } else {
            return new AppOpenLoader(this.fullScreenCallback, ((AdType.OpenAd) adType).context, this.adLoadCallback);
        }
    }
}
