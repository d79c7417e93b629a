/*
 * Contract that RewardedAdManager fulfils: lock check per key, request with a dialog option, show,
 * dismiss and reward outcome.
 */
package app.rewarded;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RewardedAdApi {

    boolean canShowAd(String key);

    void dismissAd();

    void onRewardResult(boolean rewarded);

    void requestAd(String key, boolean withDialog, boolean unlocked, Function0<Unit> completion);

    void showAd();
}
