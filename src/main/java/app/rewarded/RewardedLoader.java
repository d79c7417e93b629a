/*
 * Loads and shows rewarded ads within the shared AdLoader flow. startLoading requests an ad with
 * the configured rewarded unit id and the application context. The SDK reports back through
 * loadCallback, which wraps the outcome as an AdResult for onLoadResult. onAdLoaded attaches the
 * full-screen callback to a loaded ad, and showAd presents it with a RewardListener so an earned
 * reward reaches rewardCallback.
 */
package app.rewarded;

import android.app.Application;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import ads.helpers.AppState;
import app.ads.loader.AdLoader;
import app.ads.result.AdResult;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RewardedLoader extends AdLoader {
    /**
     * Built once in the constructor and reused for every load.
     */
    public final RewardedAdLoadCallback loadCallback;
    /**
     * Run by RewardListener each time the user earns a reward.
     */
    public final Function0<Unit> rewardCallback;

    @Override
    public void onAdLoaded(Object ad, FullScreenContentCallback fullScreenContentCallback) {
        // The base class passes the ad as Object; anything other than a RewardedAd fails this
        // cast.
        RewardedAd rewardedAd = (RewardedAd) ad;
        Intrinsics.checkNotNullParameter(rewardedAd, "ad");
        Intrinsics.checkNotNullParameter(fullScreenContentCallback, "fullScreenContentCallback");
        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
    }

    @Override
    public void showAd(Object ad, FragmentActivity activity) {
        RewardedAd rewardedAd = (RewardedAd) ad;
        Intrinsics.checkNotNullParameter(rewardedAd, "ad");
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A new RewardListener is made for each show, and every one points back at this loader.
        rewardedAd.show(activity, new RewardListener(this));
    }

    public RewardedLoader(FullScreenContentCallback fullScreenContentCallback, Function1<? super AdError, Unit> adLoadCallback,
            Function0<Unit> rewardCallback) {
        super(fullScreenContentCallback, adLoadCallback);
        Intrinsics.checkNotNullParameter(fullScreenContentCallback, "fullScreenContentCallback");
        Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
        Intrinsics.checkNotNullParameter(rewardCallback, "rewardCallback");
        this.rewardCallback = rewardCallback;
        // Failure and success both go to onLoadResult, so the base class gets one result type for
        // either outcome.
        this.loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                RewardedLoader.this.onLoadResult(new AdResult.Failure<>(loadAdError));
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
                RewardedLoader.this.onLoadResult(new AdResult.Success<>(rewardedAd));
            }
        };
    }

    @Override
    public void startLoading() {
        Application application = AppState.application;
        // AppState.application must be set before loading; otherwise an uninitialized-property
        // exception is thrown.
        if (application != null) {
            AdConfigHolder configHolder = AdvertViewer.instance;
            if (configHolder == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            String rewardedId = configHolder.config.rewardedId;
            // A config without a rewarded unit id cannot load and throws here.
            if (rewardedId == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            Intrinsics.checkNotNullExpressionValue(adRequest, "builder.build()");
            // The call returns at once; the outcome arrives later through loadCallback.
            RewardedAd.load(application, rewardedId, adRequest, this.loadCallback);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("application");
        throw null;
    }
}
