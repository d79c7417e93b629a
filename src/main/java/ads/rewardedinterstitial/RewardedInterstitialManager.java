/*
 * Runs the rewarded interstitial flow for one activity. show either skips straight to the
 * completion or goes through tryShow, which stores the completion and asks the AdLoadController to
 * start loading. When the user earns the reward, the reward reference saves a reduced-ads window
 * in shared preferences and sets rewarded. When the ad ends, the finished reference either shows a
 * success dialog or calls finish, which runs and clears the stored completion.
 */
package ads.rewardedinterstitial;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.ads.dialog.MessageDialog;
import app.ads.loader.AdLoadController;
import app.ads.loader.LoaderCallback;
import app.ads.result.AdType;
import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import app.log.AdLog;
import ads.helpers.AppState;
import ads.helpers.ReducedAdsChecker;

import com.google.android.gms.ads.AdError;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class RewardedInterstitialManager implements RewardedInterstitialController {
    public final LoaderCallback adController;
    public final FragmentActivity activity;
    /**
     * At most one pending completion; tryShow stores it and finish runs and clears it.
     */
    public Function0<Unit> completionCallback;
    /**
     * Set by the reward reference and cleared by finish and by the finished reference, so it spans
     * only one ad.
     */
    public boolean rewarded;
    public final ReducedAdsChecker reducedAdsChecker;

    /**
     * The completion runs before the fields are cleared, and the error is logged last.
     */
    public final void finish(AdError adError) {
        Function0<Unit> callback = this.completionCallback;
        if (callback != null) {
            callback.invoke();
        }
        this.completionCallback = null;
        this.rewarded = false;
        AdLog.logValues("RewardedInterstitial finish, AdError", adError != null ? adError.toString() : null);
    }

    @Override
    public void dismiss() {
        finish(null);
    }

    @Override
    public boolean isReducedAdsActive() {
        return this.reducedAdsChecker.isReducedAdsActive();
    }

    /**
     * Starts a load with no completion, clearing any pending one, and does so only outside
     * rewarded mode.
     */
    @Override
    public void reset() {
        AdConfigHolder holder = AdvertViewer.instance;
        if (holder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        if (holder.isNotRewardedMode()) {
            tryShow(null);
        }
    }

    @Override
    public void show(Function0<Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        AdConfigHolder holder = AdvertViewer.instance;
        if (holder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // In rewarded mode, or while reduced ads are active, no ad is attempted and the caller
        // continues at once.
        if (holder.isNotRewardedMode() && !this.reducedAdsChecker.isReducedAdsActive()) {
            tryShow(completion);
        } else {
            completion.invoke();
        }
    }

    public final void tryShow(Function0<Unit> completion) {
        // Example: with no pending completion, a call stores the new one and starts loading with
        // true. With one pending, a second call's completion runs at once and the pending one
        // stays. A null completion always replaces the pending one and loads with false.
        if (this.completionCallback == null || completion == null) {
            this.completionCallback = completion;
            ((AdLoadController) this.adController).startLoad(completion != null);
            return;
        }
        completion.invoke();
    }

    public RewardedInterstitialManager(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        // Reference to onRewarded(): switches on reduced ads and marks the reward as earned
        final class OnRewardedReference extends FunctionReferenceImpl implements Function0 {
            @Override
            public Object invoke() {
                RewardedInterstitialManager manager = (RewardedInterstitialManager) this.receiver;
                Application application = AppState.application;
                if (application == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("application");
                    throw null;
                }
                SharedPreferences sharedPreferences = application.getSharedPreferences("ADS_PREFERENCES847", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // A reward at 1,000,000 ms stores that start and an end of 8,200,000 ms.
                editor.putLong("ReducedAdsHelperStartDate", System.currentTimeMillis());
                // reduced ads last two hours
                editor.putLong("ReducedAdsHelperEndDate", System.currentTimeMillis() + 7200000L);
                // commit writes synchronously and returns before rewarded is set.
                editor.commit();
                manager.rewarded = true;
                return Unit.INSTANCE;
            }

            public OnRewardedReference(RewardedInterstitialManager manager) {
                super(0, manager, RewardedInterstitialManager.class, "onRewarded", "onRewarded()V", 0);
            }
        }
        // Reference to onAdFinished(AdError): tells the user about the reward or finishes the flow
        final class OnAdFinishedReference extends FunctionReferenceImpl implements Function1 {
            @Override
            public Object invoke(Object o) {
                AdError adError = (AdError) o;
                RewardedInterstitialManager manager = (RewardedInterstitialManager) this.receiver;
                // After an earned reward, the dialog is shown and finish is not called here, so
                // the stored completion is left in place; otherwise finish runs it with the error.
                if (manager.rewarded) {
                    FragmentActivity managerActivity = manager.activity;
                    // The 2 is the format argument for the string; it matches the 7,200,000 ms
                    // window saved on reward.
                    String string = managerActivity.getString(
                            com.quanoria.android.apps.sensortoolbox.R.string.forTheNextNHoursReducedAds,
                            Integer.valueOf(2));
                    MessageDialog.Factory.newInstance(managerActivity, string, "rewardedInterstitialSuccess");
                } else {
                    manager.finish(adError);
                }
                // Cleared on both paths so the next ad starts without a reward.
                manager.rewarded = false;
                return Unit.INSTANCE;
            }

            public OnAdFinishedReference(RewardedInterstitialManager manager) {
                super(1, manager, RewardedInterstitialManager.class, "onAdFinished",
                        "onAdFinished(Lcom/google/android/gms/ads/AdError;)V", 0);
            }
        }
        // The reward and finish references are bound to this instance as their receiver, so both
        // act on this manager's fields.
        this.adController = new AdLoadController(new AdType.RewardedInterstitial(activity, new OnRewardedReference(this)),
                new OnAdFinishedReference(this));
        this.reducedAdsChecker = new ReducedAdsChecker();
    }
}
