/*
 * Bridges the SDK's reward event to the loader: each onUserEarnedReward call runs the loader's
 * rewardCallback once, ignoring the RewardItem's type and amount.
 */
package ads.rewardedinterstitial;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardedInterstitialLoader loader;

    public RewardEarnedListener(RewardedInterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        this.loader.rewardCallback.invoke();
    }
}
