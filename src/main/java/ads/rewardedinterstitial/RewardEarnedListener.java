package ads.rewardedinterstitial;

import c.c.b.b.a.p;

/**
 * Forwards each earned reward to the loader's reward callback and ignores the item's contents.
 */
public final class RewardEarnedListener implements p {
    public final RewardedInterstitialLoader loader;

    public RewardEarnedListener(RewardedInterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void a(c.c.b.b.a.d0.a_2 rewardItem) {
        this.loader.rewardCallback.a();
    }
}
