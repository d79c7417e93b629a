/*
 * Forwards the ads SDK's earned-reward event to the loader's rewardCallback; the RewardItem is not
 * read.
 */
package app.rewarded;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import kotlin.jvm.internal.Intrinsics;

public final class RewardListener implements OnUserEarnedRewardListener {
    public final RewardedLoader loader;

    public RewardListener(RewardedLoader rewardedLoader) {
        this.loader = rewardedLoader;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        RewardedLoader rewardedLoader = this.loader;
        // Throws before the callback runs if the listener was built without a loader.
        Intrinsics.checkNotNullParameter(rewardedLoader, "this$0");
        rewardedLoader.rewardCallback.invoke();
    }
}
