/*
 * Decides when to show a full-screen interstitial and when to swap in a rewarded interstitial.
 * requestShow counts clicks per key with a persisted counter. Once the count reaches a limit
 * scaled by the reduction factor and the minimum gap since the last shown ad has passed, it resets
 * the count and calls showAd; otherwise the completion runs at once. showAd stores the completion
 * as the pending callback, which finish later runs and clears. showAd then either hands off to the
 * rewarded controller or starts loading through AdLoadController, whose result reaches finish.
 */
package ads.lib.interstitial;

import android.util.Log;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import ads.helpers.AppState;
import ads.helpers.CounterKey;
import ads.helpers.ImpressionCounter;
import ads.rewardedinterstitial.RewardedInterstitialController;
import app.ads.loader.AdLoadController;
import app.ads.loader.LoaderCallback;
import app.ads.result.AdType;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

public final class InterstitialController implements InterstitialAdApi {
    /**
     * It is built in the constructor with a reference to finish, so the load and show flow reports
     * its end through finish.
     */
    public final AdLoadController interstitialAdController;
    public final CounterKey interstitialCounter = new ImpressionCounter("InterstitialKey");
    /**
     * Holds the caller's completion while an ad flow runs; null means nothing is waiting.
     */
    public Function0<Unit> pendingCallback;
    public final CounterKey rewardedCounter = new ImpressionCounter("RewardedInterstitialKey");
    public final RewardedInterstitialController rewardedInterstitialController;

    /**
     * The pending callback is run and cleared before logging, so a second finish for the same flow
     * invokes nothing.
     */
    public static final void finish(InterstitialController controller, AdError adError) {
        Function0<Unit> callback = controller.pendingCallback;
        if (callback != null) {
            callback.invoke();
        }
        controller.pendingCallback = null;
        Object[] values = {"Interstitial finish, AdError", adError != null ? adError.toString() : null};
        Intrinsics.checkNotNullParameter(values, "values");
        Log.d("halo_ads_lib", ArraysKt.joinToString(values, ", ", "", "", -1, "...", null));
    }

    @Override
    public void showIfReady() {
        AdConfigHolder viewer = AdvertViewer.instance;
        if (viewer == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // showAd gets no callback and no key here, so it counts nothing, clears any pending
        // callback and goes straight to startLoad(false).
        if (viewer.isNotRewardedMode()) {
            showAd(null, null);
        }
    }

    @Override
    public void requestShow(String key, Integer limit, Function0<Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The click count rises on every call, including calls that end without an ad.
        int count = ((ImpressionCounter) this.interstitialCounter).increment(key);
        AdConfigHolder viewer = AdvertViewer.instance;
        if (viewer == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // Example: with a null limit, numberOfClicksToShowInterstitial 4 and a reduction factor of
        // 1.5, roundToInt(6.0) means 6 clicks are needed. An explicit limit overrides the config
        // value.
        double displayLimit = limit == null ? viewer.config.numberOfClicksToShowInterstitial : limit.intValue();
        double factor = viewer.getAdReductionFactor();
        if (count >= MathKt.roundToInt(factor * displayLimit)) {
            AdConfigHolder intervalViewer = AdvertViewer.instance;
            if (intervalViewer == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            double interval = intervalViewer.config.minTimeBetweenAdInMillis;
            double intervalFactor = intervalViewer.getAdReductionFactor();
            // The minimum gap is scaled by the same factor, and a NaN product is rejected before
            // rounding. Example: 30000 ms with factor 2 means the last ad must be more than 60000
            // ms old.
            double scaledInterval = intervalFactor * interval;
            if (Double.isNaN(scaledInterval)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            // Only show once the scaled interval since the last ad has passed.
            if (Math.round(scaledInterval) + AppState.lastShownTime < System.currentTimeMillis() && !AppState.adsDisabled) {
                AdConfigHolder modeViewer = AdvertViewer.instance;
                if (modeViewer == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                // The count resets only when an ad is actually attempted, so blocked requests keep
                // adding toward the threshold.
                if (modeViewer.isNotRewardedMode()) {
                    ((ImpressionCounter) this.interstitialCounter).reset(key);
                    showAd(completion, key);
                    return;
                }
            }
        }
        // Any path that does not reach showAd runs the completion immediately.
        completion.invoke();
    }

    public final void showAd(Function0<Unit> callback, String key) {
        // A new callback is taken only when none is pending. If a flow already holds one, the new
        // caller's callback runs at once and no ad starts. A null callback always passes and
        // replaces the pending one.
        if (this.pendingCallback == null || callback == null) {
            this.pendingCallback = callback;
            // The rewarded swap is counted only when isReducedAdsActive on the rewarded controller
            // is false and a caller is waiting.
            if (!this.rewardedInterstitialController.isReducedAdsActive() && this.pendingCallback != null) {
                // Every rewardLimit-th request shows a rewarded interstitial instead.
                int count = ((ImpressionCounter) this.rewardedCounter).increment(key);
                AdConfigHolder viewer = AdvertViewer.instance;
                if (viewer == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                // Example: with numberOfInterstitialToShowRewardedInterstitial set to 3, the third
                // counted call resets the count and shows the rewarded interstitial. ResetCallback
                // then finishes the flow with no error.
                if (count >= viewer.config.numberOfInterstitialToShowRewardedInterstitial) {
                    ((ImpressionCounter) this.rewardedCounter).reset(key);
                    this.rewardedInterstitialController.show(new ResetCallback());
                    return;
                }
            }
            // The argument tells the loader whether a caller is waiting; it is true whenever a
            // callback is pending.
            this.interstitialAdController.startLoad(this.pendingCallback != null);
        } else {
            callback.invoke();
        }
    }

    public InterstitialController(FragmentActivity activity, RewardedInterstitialController rewardedInterstitialController) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(rewardedInterstitialController, "rewardedInterstitialController");
        this.rewardedInterstitialController = rewardedInterstitialController;

        // Function reference to finish(AdError), called when the interstitial flow ends.
        final class FinishReference extends FunctionReferenceImpl implements Function1 {
            @Override
            public Object invoke(Object obj) {
                AdError adError = (AdError) obj;
                InterstitialController.finish((InterstitialController) this.receiver, adError);
                return Unit.INSTANCE;
            }

            public FinishReference(InterstitialController controller) {
                // Arity 1, bound to this controller, with the JVM signature of finish taking an
                // AdError.
                super(1, controller, InterstitialController.class, "finish", "finish(Lcom/google/android/gms/ads/AdError;)V", 0);
            }
        }
        // The interstitial ad type wraps the activity, and the loader reports back through
        // FinishReference, which forwards its AdError to finish; finish also accepts a null error.
        this.interstitialAdController = new AdLoadController(new AdType.Interstitial(activity), new FinishReference(this));
    }

    /**
     * Passed to the rewarded controller; when invoked, it ends the flow through finish with no
     * error, which runs the pending callback.
     */
    public final class ResetCallback extends Lambda implements Function0 {
        public ResetCallback() {
            super(0);
        }

        @Override
        public Object invoke() {
            InterstitialController.finish(InterstitialController.this, null);
            return Unit.INSTANCE;
        }
    }
}
