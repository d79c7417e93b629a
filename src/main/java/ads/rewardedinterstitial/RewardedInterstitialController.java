/*
 * Operations a screen uses to offer, show, cancel and query rewarded interstitial ads.
 */
package ads.rewardedinterstitial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RewardedInterstitialController {
    void dismiss();

    boolean isReducedAdsActive();

    void reset();

    void show(Function0<Unit> completion);
}
