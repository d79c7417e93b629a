/*
 * Runs one full-screen ad type from load to show and reports the end of each flow through
 * onFinished. The constructor picks an AdLoader for the AdType and wires it to a
 * FullScreenContentCallback and to onAdLoadComplete. A TimeoutHandler holds the loading dialog and
 * ends the flow with a "timeout" error when it expires. startLoad can show that dialog, then
 * either reuses a loaded ad or starts a new load. After a dialog-backed success, ShowLoadedAction
 * runs once the configured preload delay has passed. Dismissing the ad starts a silent reload and
 * finishes with null. AppState.adsDisabled stays raised while a dialog or ad is up, and each
 * finish clears it.
 */
package app.ads.loader;

import ads.appopen.AppOpenLoader;
import app.ads.dialog.LoadingDialog;
import app.ads.dialog.TimeoutAction;
import app.ads.dialog.TimeoutHandler;
import ads.helpers.AppState;
import ads.helpers.DelayedCallCoroutineKt;
import ads.lib.interstitial.InterstitialLoader;
import ads.rewardedinterstitial.RewardedInterstitialLoader;
import app.ads.result.AdType;
import app.rewarded.RewardedLoader;
import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import app.config.Tracker;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AdLoadController implements LoaderCallback {
    public final AdType adType;
    public final AdLoader adLoader;
    /**
     * Receives null when a shown ad is dismissed, or an AdError for a load failure, a show failure
     * or a timeout.
     */
    public final Function1<AdError, Unit> onFinished;
    /**
     * Stamped by each startLoad; onAdLoadComplete measures the preload delay from this moment.
     */
    public long startTime;
    public boolean withDialog;
    /**
     * Owns the current loading dialog, which startLoad stores in its dialog field.
     */
    public final TimeoutHandler timeoutTimer;

    public AdLoadController(AdType adType, Function1<? super AdError, Unit> onFinished) {
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(onFinished, "onFinished");
        this.adType = adType;
        this.onFinished = (Function1<AdError, Unit>) onFinished;
        FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Ads stay marked disabled while the ad is on screen; finishLoad clears the flag
                // when the ad is dismissed.
                AppState.adsDisabled = true;
                Tracker.Companion.tracker.logScreen(AdLoadController.this.adType.getDisplayName());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The order of steps matters. The shown ad is dropped, and a reload starts without
                // a dialog; it sets withDialog to false, so its later success only keeps the ad.
                // Only then is the caller told that the flow ended, with null.
                AppState.lastShownTime = System.currentTimeMillis();
                AdLoadController.this.adLoader.reset();
                AdLoadController.this.startLoad(false);
                AdLoadController.this.finishLoad(null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AdLoadController.this.timeoutTimer.dismiss();
                // The error is reported here only if no dialog is timing out after the dismiss.
                if (!AdLoadController.this.timeoutTimer.isTimingOut()) {
                    AdLoadController.this.finishLoad(adError);
                }
                // The failed ad is discarded, so the next startLoad requests a fresh ad instead of
                // reusing it.
                AdLoadController.this.adLoader.reset();
            }
        };
        // Called by TimeoutHandler when the loading dialog expires. It ends the flow through
        // finishLoad with a code 0 "timeout" error.
        final class TimeoutCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                AdLoadController.this.finishLoad(new AdError(0, "timeout", "LoadingDialogCompat"));
                return Unit.INSTANCE;
            }

            TimeoutCallback() {
                super(0);
            }
        }
        // getActivity runs here, before the loader exists, so an OpenAd type makes this
        // constructor throw IllegalArgumentException.
        this.timeoutTimer = new TimeoutHandler(getActivity(), new TimeoutCallback());
        // Kotlin function reference to onAdLoadComplete; the loader calls it with null on success
        // or with the load error.
        final class LoadResultCallback extends FunctionReferenceImpl implements Function1 {
            @Override
            public Object invoke(Object obj) {
                AdError adError = (AdError) obj;
                ((AdLoadController) this.receiver).onAdLoadComplete(adError);
                return Unit.INSTANCE;
            }

            LoadResultCallback(AdLoadController adLoadController) {
                super(1, adLoadController, AdLoadController.class, "onAdLoadComplete", "onAdLoadComplete(Lcom/google/android/gms/ads/AdError;)V", 0);
            }
        }
        LoadResultCallback loadResultCallback = new LoadResultCallback(this);
        Intrinsics.checkNotNullParameter(fullScreenCallback, "fullScreenContentCallback");
        Intrinsics.checkNotNullParameter(loadResultCallback, "adLoadCallback");
        Intrinsics.checkNotNullParameter(adType, "adType");
        // Same mapping as AdLoaderFactory. An unmatched type yields null
        // and throws below.
        AdLoader loader = adType instanceof AdType.Rewarded ? new RewardedLoader(fullScreenCallback, loadResultCallback, ((AdType.Rewarded) adType).rewardCallback) : adType instanceof AdType.Interstitial ? new InterstitialLoader(fullScreenCallback, loadResultCallback) : adType instanceof AdType.OpenAd ? new AppOpenLoader(fullScreenCallback, ((AdType.OpenAd) adType).landscape, loadResultCallback) : adType instanceof AdType.RewardedInterstitial ? new RewardedInterstitialLoader(fullScreenCallback, loadResultCallback, ((AdType.RewardedInterstitial) adType).rewardCallback) : null;
        if (loader != null) {
            this.adLoader = loader;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Used on dismissal and timeout. It clears adsDisabled, dismisses the handler's dialog and
     * passes the error, or null, to onFinished.
     */
    public final void finishLoad(AdError adError) {
        AppState.adsDisabled = false;
        this.timeoutTimer.dismiss();
        this.onFinished.invoke(adError);
    }

    /**
     * Rewarded, interstitial and rewarded interstitial types each carry their own activity. OpenAd
     * is rejected, and any other subtype reaches NoWhenBranchMatchedException.
     */
    public final FragmentActivity getActivity() {
        AdType adType = this.adType;
        if (adType instanceof AdType.Interstitial) {
            return ((AdType.Interstitial) adType).activity;
        }
        if (adType instanceof AdType.Rewarded) {
            return ((AdType.Rewarded) adType).activity;
        }
        if (adType instanceof AdType.RewardedInterstitial) {
            return ((AdType.RewardedInterstitial) adType).activity;
        }
        if (adType instanceof AdType.OpenAd) {
            throw new IllegalArgumentException("ad loader do not support open ads");
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Receives load results from the loader, and from startLoad when an ad is already held. An
     * error ends the flow at once, with the same steps as finishLoad.
     */
    public final void onAdLoadComplete(AdError adError) {
        if (adError == null) {
            // On success the ad is shown only for a load started with the dialog (withDialog) whose
            // dialog has not timed out. Otherwise it stays loaded.
            if (this.timeoutTimer.dialog != null && !this.timeoutTimer.isTimingOut() && this.withDialog) {
                AppState.lastShownTime = System.currentTimeMillis();
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(getActivity());
                long start = this.startTime;
                AdConfigHolder holder = AdvertViewer.instance;
                if (holder == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                // Keep the loading dialog up for at least the configured time before showing the ad
                long remainingMillis = start + holder.config.preloadDelayInMillis - System.currentTimeMillis();
                ShowLoadedAction action = new ShowLoadedAction(this);
                Intrinsics.checkNotNullParameter(scope, "scope");
                Intrinsics.checkNotNullParameter(action, "callback");
                // Example: with preloadDelayInMillis 2000 and a load that finished 500 ms after
                // startLoad, remainingMillis is 1500, so the action runs 1500 ms later in the
                // activity's lifecycle scope. A load slower than the delay gives 0 or less, and
                // the action runs at once.
                if (remainingMillis <= 0L) {
                    action.invoke();
                } else {
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (coroutineScope, continuation) -> DelayedCallCoroutineKt.delayedCall(remainingMillis, action, continuation));
                }
            }
        } else {
            AppState.adsDisabled = false;
            this.timeoutTimer.dismiss();
            this.onFinished.invoke(adError);
        }
    }

    public void startLoad(boolean showDialog) {
        this.startTime = System.currentTimeMillis();
        // showDialog is kept in withDialog. Only a dialog-backed load later shows the ad by itself.
        this.withDialog = showDialog;
        if (showDialog) {
            // Ads are marked disabled, and any earlier dialog is dismissed before the new one is
            // built with the configured timeout and the loading text.
            AppState.adsDisabled = true;
            TimeoutHandler timeoutTimer = this.timeoutTimer;
            timeoutTimer.dismiss();
            LoadingDialog loadingDialog = new LoadingDialog();
            AdConfigHolder holder = AdvertViewer.instance;
            if (holder == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            long timeoutMillis = holder.config.loadTimeoutInMillis;
            String string = timeoutTimer.activity.getString(com.quanoria.android.apps.sensortoolbox.R.string.loadingAd);
            Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.loadingAd)");
            // TimeoutAction wraps the handler, so the dialog's expiry is routed back into
            // TimeoutCallback.
            TimeoutAction timeoutAction = new TimeoutAction(timeoutTimer);
            loadingDialog.params = new LoadingDialog.Params(timeoutMillis, string, timeoutAction);
            // The fragment tag is "LD" followed by the current time in milliseconds.
            loadingDialog.show(timeoutTimer.activity, Intrinsics.stringPlus("LD", System.currentTimeMillis()));
            // Storing the dialog lets the dialog != null check in onAdLoadComplete pass for this
            // load.
            timeoutTimer.dialog = loadingDialog;
        }
        // An ad kept from an earlier background load is handed over at once. Otherwise the held ad
        // is cleared and a new request starts; load resets it again itself.
        if (this.adLoader.isLoaded()) {
            onAdLoadComplete(null);
        } else {
            this.adLoader.reset();
            this.adLoader.load();
        }
    }
}
