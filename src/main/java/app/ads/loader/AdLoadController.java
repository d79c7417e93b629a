package app.ads.loader;

import ads.appopen.AppOpenLoader;
import app.ads.dialog.LoadingDialog;
import app.ads.dialog.TimeoutAction;
import app.ads.dialog.TimeoutHandler;
import ads.helpers.AppState;
import ads.helpers.DelayedCallCoroutine;
import ads.lib.interstitial.InterstitialLoader;
import ads.rewardedinterstitial.RewardedInterstitialLoader;
import app.ads.result.AdType;
import app.rewarded.RewardedLoader;
import app.advert.AdConfigHolder;
import app.advert.AdViewModel;
import app.config.Tracker;

import b.l.b.p;
import b.o.q;

import e.k;
import e.o.a.l;
import e.o.b.h_2;
import e.o.b.i_2;
import e.o.b.j;

/**
 * Drives one ad type: an optional loading dialog with timeout, the load, an optional minimum
 * dialog time, then the show. onFinished gets null on success or the error.
 */
public final class AdLoadController implements LoaderCallback {
    public final AdType adType;
    public final AdLoader adLoader;
    public final l<c.c.b.b.a.a_2, k> onFinished;
    public long startTime;
    public boolean timedOut;
    public final TimeoutHandler timeoutTimer;

    public AdLoadController(AdType adType, l<? super c.c.b.b.a.a_2, k> onFinished) {
        i_2.e(adType, "adType");
        i_2.e(onFinished, "onFinished");
        this.adType = adType;
        this.onFinished = (l<c.c.b.b.a.a_2, k>) onFinished;
        c.c.b.b.a.l fullScreenCallback = new c.c.b.b.a.l() {
            @Override
            public void c() {
                // adsDisabled stays true while the ad is on screen, and finishLoad clears it.
                AppState.adsDisabled = true;
                Tracker.Companion.tracker.logScreen(AdLoadController.this.adType.getDisplayName());
            }

            @Override
            public void a() {
                AppState.lastShownTime = System.currentTimeMillis();
                // Reset first so isLoaded() is false and startLoad begins a fresh load instead of
                // reusing the ad just shown.
                AdLoadController.this.adLoader.reset();
                AdLoadController.this.startLoad(false);
                // The next ad is already preloading without a dialog when success is reported.
                AdLoadController.this.finishLoad(null);
            }

            @Override
            public void b(c.c.b.b.a.a_2 adError) {
                AdLoadController.this.timeoutTimer.dismiss();
                // The error is reported here only if no dialog is still showing after the dismiss.
                if (!AdLoadController.this.timeoutTimer.isDialogShowing()) {
                    AdLoadController.this.finishLoad(adError);
                }
                AdLoadController.this.adLoader.reset();
            }
        };
        // Fired on timeout. It reports an error with code 0 and message "timeout".
        final class TimeoutCallback extends j implements e.o.a.a_2 {
            @Override
            public Object a() {
                AdLoadController.this.finishLoad(new c.c.b.b.a.a_2(0, "timeout", "LoadingDialogCompat"));
                return k.a;
            }

            TimeoutCallback() {
                super(0);
            }
        }
        // Built before adLoader. getActivity() throws for OpenAd, so this controller cannot be
        // built for open ads.
        this.timeoutTimer = new TimeoutHandler(getActivity(), new TimeoutCallback());
        final class LoadResultCallback extends h_2 implements l {
            @Override
            public Object g(Object obj) {
                c.c.b.b.a.a_2 adError = (c.c.b.b.a.a_2) obj;
                ((AdLoadController) this.o).onAdLoadComplete(adError);
                return k.a;
            }

            LoadResultCallback(AdLoadController adLoadController) {
                super(1, adLoadController, AdLoadController.class, "onAdLoadComplete", "onAdLoadComplete(Lcom/google/android/gms/ads/AdError;)V", 0);
            }
        }
        LoadResultCallback loadResultCallback = new LoadResultCallback(this);
        i_2.e(fullScreenCallback, "fullScreenContentCallback");
        i_2.e(loadResultCallback, "adLoadCallback");
        i_2.e(adType, "adType");
        // Same mapping as AdLoaderFactory plus RewardedInterstitial. An unmatched type yields null
        // and throws below.
        AdLoader loader = adType instanceof AdType.Rewarded ? new RewardedLoader(fullScreenCallback, loadResultCallback, ((AdType.Rewarded) adType).rewardCallback) : adType instanceof AdType.Interstitial ? new InterstitialLoader(fullScreenCallback, loadResultCallback) : adType instanceof AdType.OpenAd ? new AppOpenLoader(fullScreenCallback, ((AdType.OpenAd) adType).context, loadResultCallback) : adType instanceof AdType.RewardedInterstitial ? new RewardedInterstitialLoader(fullScreenCallback, loadResultCallback, ((AdType.RewardedInterstitial) adType).rewardCallback) : null;
        if (loader != null) {
            this.adLoader = loader;
        } else {
            throw new e.d_2();
        }
    }

    /**
     * Clears adsDisabled and the dialog before notifying, so the callback sees a settled state.
     */
    public final void finishLoad(c.c.b.b.a.a_2 adError) {
        AppState.adsDisabled = false;
        this.timeoutTimer.dismiss();
        this.onFinished.g(adError);
    }

    /**
     * Only Interstitial, Rewarded and RewardedInterstitial carry an activity. OpenAd throws
     * IllegalArgumentException.
     */
    public final p getActivity() {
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
        throw new e.d_2();
    }

    public final void onAdLoadComplete(c.c.b.b.a.a_2 adError) {
        if (adError == null) {
            // On success the ad is shown only for a load started with the dialog (timedOut) whose
            // dialog is no longer showing. Otherwise it stays loaded.
            if (!this.timeoutTimer.isDialogShowing() && this.timedOut) {
                AppState.lastShownTime = System.currentTimeMillis();
                b.o.k scope = q.a(getActivity());
                long start = this.startTime;
                AdConfigHolder holder = AdViewModel.instance;
                if (holder == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                // Keep the loading dialog up for at least the configured time before showing the ad
                long remainingMillis = start + holder.config.minLoadingMillis - System.currentTimeMillis();
                // Example: started at 10000, minimum 3000, now 11200 leaves 1800 ms to wait. At 0
                // or less the ad shows at once.
                LoadTimeoutAction action = new LoadTimeoutAction(this);
                i_2.e(scope, "scope");
                i_2.e(action, "callback");
                if (remainingMillis <= 0L) {
                    action.a();
                } else {
                    c.c.b.c.a_2.p0(scope, null, 0, new DelayedCallCoroutine(remainingMillis, action, null), 3, null);
                }
            }
        } else {
            // The failure path repeats finishLoad's steps inline.
            AppState.adsDisabled = false;
            this.timeoutTimer.dismiss();
            this.onFinished.g(adError);
        }
    }

    public void startLoad(boolean showDialog) {
        this.startTime = System.currentTimeMillis();
        // showDialog is kept in timedOut. Only a dialog-backed load later shows the ad by itself.
        this.timedOut = showDialog;
        if (showDialog) {
            AppState.adsDisabled = true;
            TimeoutHandler timeoutTimer = this.timeoutTimer;
            // Any earlier dialog is dismissed before a new one replaces it.
            timeoutTimer.dismiss();
            LoadingDialog loadingDialog = new LoadingDialog();
            AdConfigHolder holder = AdViewModel.instance;
            if (holder == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            long timeoutMillis = holder.config.timeoutMillis;
            String string = timeoutTimer.activity.getString(com.quanoria.android.apps.sensortoolbox.R.string.loadingAd);
            i_2.d(string, "activity.getString(R.string.loadingAd)");
            TimeoutAction timeoutAction = new TimeoutAction(timeoutTimer);
            loadingDialog.params = new LoadingDialog.Params(timeoutMillis, string, timeoutAction);
            // The tag is "LD" plus the current millis, such as "LD12345", so each show gets a
            // fresh tag.
            loadingDialog.show(timeoutTimer.activity, i_2.i("LD", System.currentTimeMillis()));
            timeoutTimer.dialog = loadingDialog;
        }
        // An ad kept from an earlier load is reported at once instead of loading again.
        if (this.adLoader.isLoaded()) {
            onAdLoadComplete(null);
        } else {
            this.adLoader.reset();
            this.adLoader.load();
        }
    }
}
