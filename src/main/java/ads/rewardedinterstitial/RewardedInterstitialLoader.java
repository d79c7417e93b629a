/*
 * Loads and shows rewarded interstitial ads through the Google Mobile Ads SDK for the AdLoader
 * base. startLoading requests an ad for the configured rewardedInterstitialId, and loadCallback
 * wraps the SDK's answer in an AdResult for onLoadResult. onAdLoaded attaches the full screen
 * callback. showAd displays the ad with a RewardEarnedListener that calls rewardCallback when the
 * user earns the reward. Unlike the app open loader, it keeps the inherited isLoaded, with no age
 * limit of its own.
 */
package ads.rewardedinterstitial;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import app.ads.loader.AdLoader;
import app.ads.result.AdResult;
import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import ads.helpers.AppState;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RewardedInterstitialLoader extends AdLoader {
    /**
     * Run by RewardEarnedListener on each earned reward; set once in the constructor.
     */
    public final Function0<Unit> rewardCallback;
    public final RewardedInterstitialAdLoadCallback loadCallback;

    @Override
    public void showAd(Object o, FragmentActivity activity) {
        // An object that is not a RewardedInterstitialAd throws ClassCastException before the null
        // check.
        RewardedInterstitialAd ad = (RewardedInterstitialAd) o;
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A new listener for each show, each pointing back at this loader's rewardCallback.
        ad.show(activity, new RewardEarnedListener(this));
    }

    @Override
    public void onAdLoaded(Object o, FullScreenContentCallback callback) {
        RewardedInterstitialAd ad = (RewardedInterstitialAd) o;
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(callback, "fullScreenContentCallback");
        ad.setFullScreenContentCallback(callback);
    }

    @Override
    public void startLoading() {
        // Throws when the application, the configuration or the ad unit id is missing, before any
        // request is made.
        Application application = AppState.application;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        AdConfigHolder holder = AdvertViewer.instance;
        if (holder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        String adUnitId = holder.config.rewardedInterstitialId;
        if (adUnitId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "builder.build()");
        // Asynchronous: the outcome reaches onLoadResult later through loadCallback.
        RewardedInterstitialAd.load(application, adUnitId, adRequest, this.loadCallback);
    }

    public RewardedInterstitialLoader(FullScreenContentCallback fullScreenContentCallback, Function1<? super AdError, Unit> adLoadCallback,
            Function0<Unit> rewardCallback) {
        // The base class receives the content callback and the load error callback; only the
        // reward callback is kept here.
        super(fullScreenContentCallback, adLoadCallback);
        Intrinsics.checkNotNullParameter(fullScreenContentCallback, "fullScreenContentCallback");
        Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
        Intrinsics.checkNotNullParameter(rewardCallback, "rewardCallback");
        this.rewardCallback = rewardCallback;
        // Created once and shared by all loads of this loader.
        this.loadCallback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                RewardedInterstitialLoader.this.onLoadResult(new AdResult.Failure<>(loadAdError));
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                Intrinsics.checkNotNullParameter(ad, "rewardedInterstitialAd");
                RewardedInterstitialLoader.this.onLoadResult(new AdResult.Success<>(ad));
            }
        };
    }
}
