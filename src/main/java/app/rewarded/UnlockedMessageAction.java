/*
 * Callback holding one RewardedAdManager and the AdError from that manager's failed load. invoke
 * reads the manager's unlocked flag and its activity, then either opens a message dialog or hands
 * the error back to the manager.
 */
package app.rewarded;

import app.ads.dialog.MessageDialog;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;

import com.quanoria.android.apps.sensortoolbox.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs after the interstitial shown for a failed rewarded load. If the request was marked
 * unlocked, it shows the unlocked message. Otherwise it ends the request with that load error.
 */
public final class UnlockedMessageAction extends Lambda implements Function0 {
    public final AdError adError;
    public final RewardedAdManager manager;

    public UnlockedMessageAction(RewardedAdManager rewardedAdManager, AdError adError) {
        super(0);
        this.manager = rewardedAdManager;
        this.adError = adError;
    }

    @Override
    public final Object invoke() {
        if (this.manager.unlocked) {
            FragmentActivity activity = this.manager.activity;
            // The text comes from the activity's unlockedLocked string resource.
            String string = activity.getString(R.string.unlockedLocked);
            Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.unlockedLocked)");
            // The dialog is tagged rewardedSuccess. On this branch finishWithError is not called,
            // so the stored error goes unreported.
            MessageDialog.Factory.newInstance(activity, string, "rewardedSuccess");
        } else {
            // The error kept from construction is passed on unchanged.
            this.manager.finishWithError(this.adError);
        }
        return Unit.INSTANCE;
    }
}
