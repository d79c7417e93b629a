/*
 * Decides, each time execute runs, whether to show an app open ad, and keeps one loader per
 * orientation. execute counts calls in an impression counter and compares the count with a
 * configured limit and a cooldown. It then picks the loader for the activity's orientation and
 * either shows a loaded ad, starts a load and hands showing to a coroutine, or ends at once. The
 * shared FullScreenContentCallback and finish close each shown ad: they clear inProgress, run the
 * stored completion and record lastShownTime in AppState, which the cooldown check reads.
 */
package ads.appopen;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ads.loader.AdLoader;
import app.ads.loader.AdLoaderFactory;
import app.ads.result.AdType;
import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import app.config.Tracker;
import app.lifecycle.LifecycleTasks;
import app.log.AdLog;
import ads.helpers.AppState;
import ads.helpers.CounterKey;
import ads.helpers.ImpressionCounter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AppOpenManager implements AppOpenController, LifecycleTasks.Task {
    public static final Companion Companion = null;
    public static final AppOpenController instance = new AppOpenManager();
    public final AdLoader portraitAd;
    public final AdLoader landscapeAd;
    public boolean landscape = false;
    public boolean inProgress = false;
    public Function0<Unit> completionCallback = null;
    /**
     * Counts execute calls between shown ads under its key; it is reset whenever an ad is chosen
     * for showing.
     */
    public final CounterKey counter = new ImpressionCounter("openKey");

    public AppOpenManager() {
        // One callback serves both loaders, so it reaches the loader through currentAd(), which
        // depends on the landscape value set by the latest execute.
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AppState.lastShownTime = System.currentTimeMillis();
                AppState.adsDisabled = false;
                // Preloads the next ad for the same orientation right after the current one
                // closes.
                AppOpenManager.this.currentAd().load();
                AppOpenManager.this.finish(null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Intrinsics.checkNotNullParameter(adError, "adError");
                AppOpenManager.this.currentAd().reset();
                AppOpenManager.this.finish(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // While this stays true, execute never chooses to show another ad; dismissal sets
                // it back to false.
                AppState.adsDisabled = true;
                Tracker.Companion.tracker.logScreen(new AdType.OpenAd(true).getDisplayName());
            }
        };
        AdLoaderFactory adLoaderFactory = new AdLoaderFactory(callback, LoadErrorLogger.INSTANCE);
        this.portraitAd = adLoaderFactory.createLoader(new AdType.OpenAd(false));
        this.landscapeAd = adLoaderFactory.createLoader(new AdType.OpenAd(true));
    }

    /**
     * Runs the stored completion before clearing state, so a completion that calls execute again
     * still sees inProgress true and has its own completion run at once.
     */
    public final void finish(AdError adError) {
        AdLog.logValues("OpenAd finish, AdError", adError == null ? null : adError.toString());
        Function0<Unit> callback = this.completionCallback;
        if (callback != null) {
            callback.invoke();
        }
        this.completionCallback = null;
        this.inProgress = false;
    }

    @Override
    public int execute(FragmentActivity activity, Function0<Unit> completion) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(completion, "completion");
        int result = 0;
        // An overlapping call runs its completion at once without counting; the call in progress
        // keeps its completion and inProgress until its ad is done.
        if (this.inProgress) {
            completion.invoke();
            return result;
        }
        // Stored before any later return so that every path can run it through finish.
        this.completionCallback = completion;
        int count = ((ImpressionCounter) this.counter).increment(null);
        AdConfigHolder holder = AdvertViewer.instance;
        if (holder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // Show threshold example: with a limit of 3 and a reduction factor of 1.5, roundToInt(4.5)
        // gives 5, so the counter value must be at least 5.
        double impressionLimit = holder.config.numberOfFreezesToShowOpenAd;
        double adReductionFactor = holder.getAdReductionFactor();
        boolean shouldShow = false;
        if (count >= MathKt.roundToInt(impressionLimit * adReductionFactor)) {
            AdConfigHolder holder2 = AdvertViewer.instance;
            if (holder2 == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            if (holder2.isNotRewardedMode()) {
                AdConfigHolder holder3 = AdvertViewer.instance;
                if (holder3 == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                double cooldown = holder3.config.minTimeBetweenAdInMillis;
                double adReductionFactor2 = holder3.getAdReductionFactor();
                double scaledCooldown = cooldown * adReductionFactor2;
                // Math.round would turn NaN into 0, so NaN is rejected before rounding.
                if (Double.isNaN(scaledCooldown)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                // Cooldown example: 60000 ms scaled by 0.5 allows showing only once more than
                // 30000 ms have passed since lastShownTime.
                shouldShow = Math.round(scaledCooldown) + AppState.lastShownTime < System.currentTimeMillis()
                        && !AppState.adsDisabled;
            }
        }
        // Must precede every currentAd() call below, since it selects the portrait or landscape
        // loader.
        this.landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.inProgress = true;
        // The counter restarts as soon as showing is chosen, even if the ad still has to be
        // loaded.
        if (shouldShow) {
            ((ImpressionCounter) this.counter).reset(null);
        }
        if (currentAd().isLoaded()) {
            if (shouldShow) {
                // Set before showing so the cooldown starts now; dismissal sets it again.
                AppState.lastShownTime = System.currentTimeMillis();
                currentAd().showLoaded(activity);
            }
        } else {
            currentAd().load();
            if (shouldShow) {
                // wait for the ad in the activity's lifecycle scope
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> OpenAdShowCoroutineKt.showOpenAd(activity, this, continuation));
            }
        }
        // Without a show the completion runs now and inProgress is cleared; a shown ad reaches
        // finish from the content callback when it is dismissed or fails to show.
        if (!shouldShow) {
            finish(null);
        }
        // 1 means an ad was chosen for showing and 0 means it was not, as in the overlapping-call
        // return above.
        result = shouldShow ? 1 : 0;
        return result;
    }

    /**
     * Picks the loader by the orientation recorded in the latest execute call.
     */
    public final AdLoader currentAd() {
        return this.landscape ? this.landscapeAd : this.portraitAd;
    }

    public static final class Companion {}
}
