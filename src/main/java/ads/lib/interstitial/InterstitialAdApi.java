/*
 * Two entry points for interstitials. One is a request taking a key, a nullable limit and a
 * completion. The other is a show call that takes no arguments.
 */
package ads.lib.interstitial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implemented by InterstitialController, which reports the end of each request through the
 * completion callback.
 */
public interface InterstitialAdApi {
    void requestShow(String key, Integer limit, Function0<Unit> completion);

    void showIfReady();
}
