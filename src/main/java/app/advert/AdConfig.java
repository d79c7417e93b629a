/*
 * Holds the immutable ad settings: unit ids for each ad format, test device ids, counters and
 * timings, with value equality, hashing and a readable dump. The constructor stores every field
 * and then checks the numeric ones. A config that exists therefore has non-negative counts and
 * times and a mode of 0, 1 or 2. AdConfigHolder pairs one of these with a reduced-ads check, and
 * the viewer and rewarded classes read its public fields directly.
 */
package app.advert;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AdConfig {
    /**
     * Percent added on top of 1.0 in AdConfigHolder's reduction factor while reduced ads are
     * active; it must be at least 0.
     */
    public final int adReductionAfterRewardedInterstitialInPercent;
    /**
     * The unit ids may be null; equals and hashCode treat null as an ordinary value.
     */
    public final String bannerId;
    public final String interstitialId;
    /**
     * Timing values are in milliseconds; loadTimeout, preloadDelay and minTimeBetweenAd must each
     * be 0 or more, and 0 passes.
     */
    public final long loadTimeoutInMillis;
    public final long minTimeBetweenAdInMillis;
    /**
     * Only 0, 1 and 2 are accepted; AdConfigHolder.isNotRewardedMode is false only for 2.
     */
    public final int mode;
    /**
     * Counter thresholds; each must be 0 or more.
     */
    public final int numberOfClicksToShowInterstitial;
    public final int numberOfFreezesToShowOpenAd;
    public final int numberOfInterstitialToShowRewardedInterstitial;
    public final String openId;
    public final long preloadDelayInMillis;
    /**
     * RewardedLoader uses this as the unit id for rewarded loads, and a null value makes its
     * startLoading throw.
     */
    public final String rewardedId;
    public final String rewardedInterstitialId;
    /**
     * Must not be null; the reference passed in is stored as is and compared with List equality.
     */
    public final List<String> testDevices;

    public AdConfig(int mode, String interstitialId, String rewardedInterstitialId, String openId, String bannerId, String rewardedId, List<String> testDevices, int numberOfClicksToShowInterstitial, int numberOfInterstitialToShowRewardedInterstitial, int adReductionAfterRewardedInterstitialInPercent, int numberOfFreezesToShowOpenAd, long preloadDelayInMillis, long loadTimeoutInMillis, long minTimeBetweenAdInMillis) {
        // Only testDevices is null-checked; the string ids may be null.
        Intrinsics.checkNotNullParameter(testDevices, "testDevices");
        this.mode = mode;
        this.interstitialId = interstitialId;
        this.rewardedInterstitialId = rewardedInterstitialId;
        this.openId = openId;
        this.bannerId = bannerId;
        this.rewardedId = rewardedId;
        this.testDevices = testDevices;
        this.numberOfClicksToShowInterstitial = numberOfClicksToShowInterstitial;
        this.numberOfInterstitialToShowRewardedInterstitial = numberOfInterstitialToShowRewardedInterstitial;
        this.adReductionAfterRewardedInterstitialInPercent = adReductionAfterRewardedInterstitialInPercent;
        this.numberOfFreezesToShowOpenAd = numberOfFreezesToShowOpenAd;
        this.preloadDelayInMillis = preloadDelayInMillis;
        this.loadTimeoutInMillis = loadTimeoutInMillis;
        this.minTimeBetweenAdInMillis = minTimeBetweenAdInMillis;
        // The checks run after all fields are set and stop at the first failure. With
        // loadTimeoutInMillis = -1 and mode = 5, the timeout message is thrown and the mode is
        // never reported. Each check rejects only negatives, so zero is valid.
        if (!(loadTimeoutInMillis >= 0)) {
            throw new IllegalArgumentException("loadTimeoutInMillis has to be positive number".toString());
        } else if (!(preloadDelayInMillis >= 0)) {
            throw new IllegalArgumentException("preloadDelayInMillis has to be positive number".toString());
        } else if (!(mode == 2 || mode == 1 || mode == 0)) {
            throw new IllegalArgumentException("unknown mode".toString());
        } else if (!(numberOfInterstitialToShowRewardedInterstitial >= 0)) {
            throw new IllegalArgumentException("numberOfInterstitialToShowRewardedInterstitial has to be positive number".toString());
        } else if (!(numberOfClicksToShowInterstitial >= 0)) {
            throw new IllegalArgumentException("numberOfClicksToShowInterstitial has to be positive number".toString());
        } else if (!(minTimeBetweenAdInMillis >= 0)) {
            throw new IllegalArgumentException("minTimeBetweenAdInMillis has to be positive number".toString());
        } else if (!(numberOfFreezesToShowOpenAd >= 0)) {
            throw new IllegalArgumentException("numberOfFreezesToShowOpenAd has to be positive number".toString());
        } else if (!(adReductionAfterRewardedInterstitialInPercent >= 0)) {
            throw new IllegalArgumentException("adReductionAfterRewardedInterstitialInPercent has to be positive number".toString());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdConfig)) {
            return false;
        }
        AdConfig adConfig = (AdConfig) obj;
        // Compares all fourteen fields: ids and testDevices through null-tolerant equality, the
        // rest by value.
        return this.mode == adConfig.mode && Intrinsics.areEqual(this.interstitialId, adConfig.interstitialId) && Intrinsics.areEqual(this.rewardedInterstitialId, adConfig.rewardedInterstitialId) && Intrinsics.areEqual(this.openId, adConfig.openId) && Intrinsics.areEqual(this.bannerId, adConfig.bannerId) && Intrinsics.areEqual(this.rewardedId, adConfig.rewardedId) && Intrinsics.areEqual(this.testDevices, adConfig.testDevices) && this.numberOfClicksToShowInterstitial == adConfig.numberOfClicksToShowInterstitial && this.numberOfInterstitialToShowRewardedInterstitial == adConfig.numberOfInterstitialToShowRewardedInterstitial && this.adReductionAfterRewardedInterstitialInPercent == adConfig.adReductionAfterRewardedInterstitialInPercent && this.numberOfFreezesToShowOpenAd == adConfig.numberOfFreezesToShowOpenAd && this.preloadDelayInMillis == adConfig.preloadDelayInMillis && this.loadTimeoutInMillis == adConfig.loadTimeoutInMillis && this.minTimeBetweenAdInMillis == adConfig.minTimeBetweenAdInMillis;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 at each step and letting
        // int overflow wrap; a null id adds 0. For example, mode 1 starts the chain at 31, and a
        // null interstitialId leaves 31 before the next multiply, giving 961.
        int hashCode = this.mode * 31;
        String str = this.interstitialId;
        int hashCode1 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str1 = this.rewardedInterstitialId;
        int hashCode2 = (hashCode1 + (str1 != null ? str1.hashCode() : 0)) * 31;
        String str2 = this.openId;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.bannerId;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.rewardedId;
        int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 31;
        int withDevices = (hashCode5 + this.testDevices.hashCode()) * 31 + this.numberOfClicksToShowInterstitial;
        int withInterstitials = withDevices * 31 + this.numberOfInterstitialToShowRewardedInterstitial;
        int withReduction = withInterstitials * 31 + this.adReductionAfterRewardedInterstitialInPercent;
        int withFreezes = withReduction * 31 + this.numberOfFreezesToShowOpenAd;
        // Long.hashCode mixes the high and low 32 bits, so a delay of 5000 contributes 5000.
        int hashCode6 = (withFreezes * 31 + Long.hashCode(this.preloadDelayInMillis)) * 31;
        int hashCode7 = (hashCode6 + Long.hashCode(this.loadTimeoutInMillis)) * 31;
        return hashCode7 + Long.hashCode(this.minTimeBetweenAdInMillis);
    }

    @Override
    public String toString() {
        // Lists every field as name=value in constructor-parameter order; null ids print as null.
        StringBuilder builder = new StringBuilder("AdConfig(mode=");
        builder.append(this.mode);
        builder.append(", interstitialId=");
        builder.append((Object) this.interstitialId);
        builder.append(", rewardedInterstitialId=");
        builder.append((Object) this.rewardedInterstitialId);
        builder.append(", openId=");
        builder.append((Object) this.openId);
        builder.append(", bannerId=");
        builder.append((Object) this.bannerId);
        builder.append(", rewardedId=");
        builder.append((Object) this.rewardedId);
        builder.append(", testDevices=");
        builder.append(this.testDevices);
        builder.append(", numberOfClicksToShowInterstitial=");
        builder.append(this.numberOfClicksToShowInterstitial);
        builder.append(", numberOfInterstitialToShowRewardedInterstitial=");
        builder.append(this.numberOfInterstitialToShowRewardedInterstitial);
        builder.append(", adReductionAfterRewardedInterstitialInPercent=");
        builder.append(this.adReductionAfterRewardedInterstitialInPercent);
        builder.append(", numberOfFreezesToShowOpenAd=");
        builder.append(this.numberOfFreezesToShowOpenAd);
        builder.append(", preloadDelayInMillis=");
        builder.append(this.preloadDelayInMillis);
        builder.append(", loadTimeoutInMillis=");
        builder.append(this.loadTimeoutInMillis);
        builder.append(", minTimeBetweenAdInMillis=");
        builder.append(this.minTimeBetweenAdInMillis);
        builder.append(')');
        return builder.toString();
    }
}
