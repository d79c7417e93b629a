/*
 * Generic base for loading and showing one kind of full-screen ad. Subclasses start the SDK
 * request in startLoading, report back through onLoadResult, attach the content callback in
 * onAdLoaded and display the ad in showAd. loading blocks overlapping requests, and destroyed
 * marks results to ignore. reset clears the held ad and sets destroyed, and load clears destroyed
 * again before it starts. A result is accepted only if no ad is held and reset has not run since
 * load. It goes to adLoadCallback as null on success or as the AdError on failure.
 */
package app.ads.loader;

import app.ads.result.AdResult;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class AdLoader<T> {
    public final Function1<AdError, Unit> adLoadCallback;
    public boolean destroyed;
    public final FullScreenContentCallback fullScreenCallback;
    public T loadedAd;
    public boolean loading;
    /**
     * Set at construction and again by each accepted result; this class never reads it.
     */
    public long loadTime;

    public AdLoader(FullScreenContentCallback fullScreenContentCallback, Function1<? super AdError, Unit> adLoadCallback) {
        Intrinsics.checkNotNullParameter(fullScreenContentCallback, "fullScreenContentCallback");
        Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
        this.fullScreenCallback = fullScreenContentCallback;
        this.adLoadCallback = (Function1<AdError, Unit>) adLoadCallback;
        this.loadTime = System.currentTimeMillis();
    }

    public abstract void onAdLoaded(T ad, FullScreenContentCallback callback);

    public abstract void showAd(T ad, FragmentActivity activity);

    public abstract void startLoading();

    public boolean isLoaded() {
        return !(this.loadedAd == null);
    }

    /**
     * A second call while a request is in flight still drops the held ad and sets destroyed back
     * to false, but starts no new request; the pending result is then accepted.
     */
    public final void load() {
        reset();
        this.destroyed = false;
        if (this.loading) {
            return;
        }
        this.loading = true;
        startLoading();
    }

    public final void onLoadResult(AdResult<T> adResult) {
        Intrinsics.checkNotNullParameter(adResult, "adLoadResult");
        this.loading = false;
        // A result that arrives after reset, or while an ad is already held, is dropped without a
        // callback; loading is still cleared.
        if (!isLoaded() && !this.destroyed) {
            this.loadTime = System.currentTimeMillis();
            if (adResult instanceof AdResult.Failure) {
                this.adLoadCallback.invoke(((AdResult.Failure) adResult).adError);
            } else if (adResult instanceof AdResult.Success) {
                T ad = (T) ((AdResult.Success) adResult).ad;
                this.loadedAd = ad;
                // The subclass hook runs before the callback, so the ad is prepared before the
                // owner reacts to the success.
                onAdLoaded(ad, this.fullScreenCallback);
                this.adLoadCallback.invoke(null);
            }
        }
    }

    public final void reset() {
        this.loadedAd = null;
        this.destroyed = true;
    }

    /**
     * Throws "Ad has to be loaded" when no ad is held. Showing does not clear the held ad; owners
     * call reset themselves.
     */
    public final void showLoaded(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (isLoaded()) {
            T t = this.loadedAd;
            if (t != null) {
                showAd(t, activity);
                return;
            }
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        throw new IllegalArgumentException("Ad has to be loaded".toString());
    }
}
