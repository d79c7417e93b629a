package app.rewarded;

import c.c.b.b.a.p;

import e.o.b.i_2;

public final class RewardListener implements p {
    public final RewardedLoader loader;

    public RewardListener(RewardedLoader rewardedLoader) {
        this.loader = rewardedLoader;
    }

    /**
     * Ignores the reward item and only runs the loader's rewardCallback once the reward is earned.
     */
    @Override
    public final void a(c.c.b.b.a.d0.a_2 rewardItem) {
        RewardedLoader rewardedLoader = this.loader;
        i_2.e(rewardedLoader, "this$0");
        rewardedLoader.rewardCallback.a();
    }
}
