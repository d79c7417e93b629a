package ads.lib.interstitial;

import e.k;

/**
 * Implemented by InterstitialController, which reports the end of each request through the
 * completion callback.
 */
public interface RewardedController {
    void requestShow(String key, Integer limit, e.o.a.a_2<k> completion);

    void showIfReady();
}
