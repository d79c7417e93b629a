/*
 * Coordinates rewarded ads for one activity around a pending completion and a current key.
 * requestAd runs the completion at once when the key is not locked; otherwise it shows
 * RewardedDialog or goes to tryShowAd, which loads through an AdLoadController.
 * RewardResultHandler then routes an error to the interstitial controller, shows an unlocked
 * message, or finishes. ResetLockAction writes a one-day lock for the current key to shared
 * preferences. finishWithError is the common exit that runs and clears the pending completion.
 */
package app.rewarded;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import app.ads.dialog.MessageDialog;
import app.ads.dialog.RewardedDialog;
import ads.helpers.AppState;
import ads.helpers.RewardedLockChecker;
import ads.lib.interstitial.InterstitialAdApi;
import app.ads.loader.AdLoadController;
import app.ads.loader.LoaderCallback;
import app.log.AdLog;
import app.ads.result.AdType;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;

import com.quanoria.android.apps.sensortoolbox.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RewardedAdManager implements RewardedAdApi {
    public final LoaderCallback adController;
    public final FragmentActivity activity;
    /**
     * Used whenever no key is given, so resolveKey never returns null.
     */
    public final String defaultKey = "rewardedKey";
    public RewardedLockChecker lockChecker = new RewardedLockChecker();
    public final InterstitialAdApi interstitialController;
    /**
     * currentKey, rewardCompletion and unlocked carry state from a request to the later callbacks;
     * one field means at most one completion is pending.
     */
    public String currentKey = null;
    public Function0<Unit> rewardCompletion = null;
    public boolean unlocked = false;

    public RewardedAdManager(FragmentActivity activity, InterstitialAdApi interstitialController) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(interstitialController, "interstitialController");
        this.activity = activity;
        this.interstitialController = interstitialController;
        // The two inner lambdas are handed over here, and AdLoadController and AdType.Rewarded
        // decide when they run.
        this.adController = new AdLoadController(new AdType.Rewarded(activity, new ResetLockAction()), new RewardResultHandler());
    }

    public final String resolveKey() {
        String key = this.currentKey;
        return key == null ? this.defaultKey : key;
    }

    public final void tryShowAd(String key, Function0<Unit> completion) {
        // If a completion is already pending and a new one arrives, the new one runs at once and
        // the pending request is left as it was.
        if (!(this.rewardCompletion == null || completion == null)) {
            completion.invoke();
            return;
        }
        this.currentKey = key;
        this.rewardCompletion = completion;
        AdConfigHolder configHolder = AdvertViewer.instance;
        if (configHolder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // Mode 2 or an unlocked key ends the request through finishWithError, which runs the
        // stored completion. Otherwise loading starts, told whether a completion exists.
        if (!configHolder.isNotRewardedMode() || !this.lockChecker.isRewardedLocked(resolveKey())) {
            finishWithError(null);
        } else {
            ((AdLoadController) this.adController).startLoad(completion != null);
        }
    }

    public final void finishWithError(AdError adError) {
        Function0<Unit> completion = this.rewardCompletion;
        if (completion != null) {
            completion.invoke();
        }
        // Cleared after running, so a later finish cannot run the same completion twice.
        this.rewardCompletion = null;
        AdLog.logValues("Rewarded finish with error", adError != null ? adError.toString() : null);
    }

    @Override
    public boolean canShowAd(String key) {
        RewardedLockChecker rewardedLockChecker = this.lockChecker;
        if (key == null) {
            key = this.defaultKey;
        }
        return rewardedLockChecker.isRewardedLocked(key);
    }

    @Override
    public void dismissAd() {
        finishWithError(null);
    }

    @Override
    public void onRewardResult(boolean rewarded) {
        if (rewarded) {
            Function0<Unit> completion = this.rewardCompletion;
            if (completion != null) {
                // Clearing first lets tryShowAd pass its pending-completion guard; if the field
                // stayed set, the guard would run the completion immediately instead of starting
                // another load.
                this.rewardCompletion = null;
                tryShowAd(this.currentKey, completion);
                return;
            }
        }
        finishWithError(null);
    }

    @Override
    public void requestAd(String key, boolean withDialog, boolean unlocked, Function0<Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // An unlocked key skips the ad entirely and runs the completion at once.
        if (!this.lockChecker.isRewardedLocked(key != null ? key : this.defaultKey)) {
            completion.invoke();
            return;
        }
        this.unlocked = unlocked;
        if (withDialog) {
            // Key and completion are stored so that a later tryShowAd, dismissAd or onRewardResult
            // call can find them.
            this.currentKey = key;
            this.rewardCompletion = completion;
            new RewardedDialog().show(this.activity, "RewardedDialog");
            return;
        }
        tryShowAd(key, completion);
    }

    @Override
    public void showAd() {
        tryShowAd(null, null);
    }

    private final class ResetLockAction extends Lambda<Unit> implements Function0<Unit> {
        public ResetLockAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            String key = resolveKey();
            Application application = AppState.application;
            if (application == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                throw null;
            }
            SharedPreferences sharedPreferences = application.getSharedPreferences("ADS_PREFERENCES847", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stores the end of the one-day period and the time of the reward
            editor.putLong(Intrinsics.stringPlus(key == null ? "rewardedKey" : key, "lockedDateKeyInt"),
                    System.currentTimeMillis() + 86400000L);
            // Both entries are prefixed with the resolved key, so the default key writes
            // rewardedKeylockedDateKeyInt and rewardedKeycurrentDateKeyInt.
            editor.putLong(Intrinsics.stringPlus(key == null ? "rewardedKey" : key, "currentDateKeyInt"), System.currentTimeMillis());
            // commit writes synchronously, so the lock is stored before the lambda returns.
            editor.commit();
            return Unit.INSTANCE;
        }
    }

    private final class RewardResultHandler extends Lambda<Unit> implements Function1<AdError, Unit> {
        public RewardResultHandler() {
            super(1);
        }

        @Override
        public Unit invoke(AdError adError) {
            boolean isRewardedLocked = lockChecker.isRewardedLocked(resolveKey());
            // A key that is still locked with an error asks the interstitial controller to show
            // under ErrorRewarded with an UnlockedMessageAction carrying the error; without an
            // error it finishes.
            if (isRewardedLocked) {
                if (adError != null) {
                    interstitialController.requestShow("ErrorRewarded", 0, new UnlockedMessageAction(RewardedAdManager.this, adError));
                } else {
                    finishWithError(adError);
                }
            } else if (unlocked) {
                FragmentActivity activity = RewardedAdManager.this.activity;
                String string = activity.getString(R.string.unlockedLocked);
                Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.unlockedLocked)");
                MessageDialog.Factory.newInstance(activity, string, "rewardedSuccess");
            } else {
                finishWithError(adError);
            }
            return Unit.INSTANCE;
        }
    }
}
