package app.rewarded;

import e.k;

/**
 * Rewarded ad entry point. A null key falls back to a default key for the per-key lock check.
 */
public interface RewardedAdApi {

    boolean canShowAd(String key);

    void dismissAd();

    void onRewardResult(boolean rewarded);

    void requestAd(String key, boolean withDialog, boolean unlocked, e.o.a.a_2<k> completion);

    void showAd();
}
