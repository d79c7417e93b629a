/*
 * Pairs one AdConfig with its own ReducedAdsChecker and derives values from both.
 */
package app.advert;

import ads.helpers.ReducedAdsChecker;

import kotlin.jvm.internal.Intrinsics;

public final class AdConfigHolder {
    public final AdConfig config;
    public final ReducedAdsChecker reducedAdsChecker;

    public AdConfigHolder(AdConfig adConfig) {
        Intrinsics.checkNotNullParameter(adConfig, "config");
        this.config = adConfig;
        this.reducedAdsChecker = new ReducedAdsChecker();
    }

    public final double getAdReductionFactor() {
        // While reduced ads are active, 50 percent gives 1.0 + 0.5 = 1.5; otherwise the factor is
        // 1.0.
        return this.reducedAdsChecker.isReducedAdsActive() ? 1.0d + (this.config.adReductionAfterRewardedInterstitialInPercent / 100.0d) : 1.0d;
    }

    public boolean isNotRewardedMode() {
        // True for modes 0 and 1.
        return this.config.mode != 2;
    }
}
