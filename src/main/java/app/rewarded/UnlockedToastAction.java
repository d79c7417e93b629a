package app.rewarded;

import app.ads.dialog.MessageDialog;

import b.l.b.p;

import com.quanoria.android.apps.sensortoolbox.R;

import e.k;
import e.o.b.i_2;
import e.o.b.j;

/**
 * Runs after the interstitial shown for a failed rewarded load. If the request was marked
 * unlocked, it shows the unlocked message. Otherwise it ends the request with that load error.
 */
public final class UnlockedToastAction extends j implements e.o.a.a_2 {
    public final c.c.b.b.a.a_2 ad;
    public final RewardedAdManager manager;

    public UnlockedToastAction(RewardedAdManager rewardedAdManager, c.c.b.b.a.a_2 adError) {
        super(0);
        this.manager = rewardedAdManager;
        this.ad = adError;
    }

    @Override
    public final Object a() {
        if (this.manager.unlocked) {
            p activity = this.manager.activity;
            String string = activity.getString(R.string.unlockedLocked);
            i_2.d(string, "activity.getString(R.string.unlockedLocked)");
            MessageDialog.Factory.newInstance(activity, string, "rewardedSuccess");
        } else {
            this.manager.finishWithError(this.ad);
        }
        return k.a;
    }
}
