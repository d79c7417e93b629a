package ads.rewardedinterstitial;

import e.k;

/**
 * Operations a screen uses to offer, show and clear the rewarded interstitial.
 */
public interface RewardedInterstitialController {
    void dismiss();

    boolean isAvailable();

    void reset();

    void show(e.o.a.a_2<k> completion);
}
