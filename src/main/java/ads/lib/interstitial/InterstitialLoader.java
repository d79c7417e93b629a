/*
 * Loads and shows interstitial ads from the Google Mobile Ads SDK as a subclass of AdLoader.
 * startLoading requests an ad using the application context and the interstitial ID from the
 * current AdvertViewer config. The SDK answers through loadCallback, which wraps the outcome as an
 * AdResult success or failure and passes it to onLoadResult. The onAdLoaded override attaches a
 * full-screen content callback to a loaded ad, and the showAd override presents the ad on an
 * activity.
 */
package ads.lib.interstitial;

import android.app.Application;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import ads.helpers.AppState;
import app.ads.loader.AdLoader;
import app.ads.result.AdResult;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class InterstitialLoader extends AdLoader {
    /**
     * One callback object is reused for every load request this loader makes.
     */
    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
            // Both outcomes reach onLoadResult as AdResult values, a failure carrying the
            // LoadAdError and a success carrying the ad.
            InterstitialLoader.this.onLoadResult(new AdResult.Failure<>(loadAdError));
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
            InterstitialLoader.this.onLoadResult(new AdResult.Success<>(interstitialAd));
        }
    };

    @Override
    public void showAd(Object ad, FragmentActivity activity) {
        InterstitialAd interstitialAd = (InterstitialAd) ad;
        Intrinsics.checkNotNullParameter(interstitialAd, "ad");
        Intrinsics.checkNotNullParameter(activity, "activity");
        interstitialAd.show(activity);
    }

    @Override
    public void onAdLoaded(Object ad, FullScreenContentCallback fullScreenContentCallback) {
        InterstitialAd interstitialAd = (InterstitialAd) ad;
        Intrinsics.checkNotNullParameter(interstitialAd, "ad");
        Intrinsics.checkNotNullParameter(fullScreenContentCallback, "fullScreenContentCallback");
        // Full-screen events for this ad are reported by the SDK to the given callback.
        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
    }

    @Override
    public void startLoading() {
        // startLoading throws before any request is built if AppState.application or
        // AdvertViewer.instance is unset, or if the config has no interstitial ID.
        Application application = AppState.application;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        AdConfigHolder viewer = AdvertViewer.instance;
        if (viewer == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        String adMobInterstitialId = viewer.config.interstitialId;
        if (adMobInterstitialId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // A plain request with no extra targeting or options.
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "builder.build()");
        InterstitialAd.load(application, adMobInterstitialId, adRequest, loadCallback);
    }

    /**
     * Both arguments go to AdLoader; the null checks run only after super returns, because the
     * super call must come first in Java.
     */
    public InterstitialLoader(FullScreenContentCallback fullScreenContentCallback, Function1 adLoadCallback) {
        super(fullScreenContentCallback, adLoadCallback);
        Intrinsics.checkNotNullParameter(fullScreenContentCallback, "fullScreenContentCallback");
        Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
    }
}
