/*
 * Loads and shows app open ads through the Google Mobile Ads SDK for the shared AdLoader base.
 * startLoading asks the SDK for an ad in the orientation fixed at construction. The SDK then
 * reports to loadCallback, which wraps the ad or the error in an AdResult and passes it to
 * onLoadResult. onAdLoaded attaches the full screen callback to a loaded ad, showAd displays it on
 * an activity, and isLoaded also rejects ads older than durationMillis after loadTime.
 */
package ads.appopen;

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
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppOpenLoader extends AdLoader {
    // a loaded ad stays usable for four hours
    public final long durationMillis = 14400000L;
    /**
     * Built once in the constructor and reused for every load, so each SDK result reaches this
     * loader's onLoadResult.
     */
    public final AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final boolean landscape;

    public AppOpenLoader(FullScreenContentCallback fullScreenContentCallback, boolean landscape, Function1<? super AdError, Unit> adLoadCallback) {
        super(fullScreenContentCallback, adLoadCallback);
        Intrinsics.checkNotNullParameter(fullScreenContentCallback, "fullScreenContentCallback");
        Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
        this.landscape = landscape;
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                AppOpenLoader.this.onLoadResult(new AdResult.Failure<>(loadAdError));
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Intrinsics.checkNotNullParameter(ad, "appOpenAd");
                AppOpenLoader.this.onLoadResult(new AdResult.Success<>(ad));
            }
        };
    }

    @Override
    public void showAd(Object o, FragmentActivity activity) {
        // The base class hands over the ad as Object; an object of another type throws
        // ClassCastException here.
        AppOpenAd ad = (AppOpenAd) o;
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(activity, "activity");
        ad.show(activity);
    }

    @Override
    public void onAdLoaded(Object o, FullScreenContentCallback callback) {
        AppOpenAd ad = (AppOpenAd) o;
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(callback, "fullScreenContentCallback");
        ad.setFullScreenContentCallback(callback);
    }

    @Override
    public boolean isLoaded() {
        // Expiry check on top of the base state: an ad with loadTime 0 counts as loaded up to
        // 14,399,999 ms and is stale from 14,400,000 ms on.
        return super.isLoaded() && this.durationMillis + this.loadTime > System.currentTimeMillis();
    }

    @Override
    public void startLoading() {
        // Fails fast when the application, the ad configuration or its openId is missing; no
        // request is sent in those cases.
        Application application = AppState.application;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        AdConfigHolder holder = AdvertViewer.instance;
        if (holder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        String adUnitId = holder.config.openId;
        if (adUnitId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "builder.build()");
        // app open ad orientation: 2 = landscape, 1 = portrait
        int orientation = this.landscape ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
        // The result arrives later through loadCallback, not as a return value.
        AppOpenAd.load(application, adUnitId, adRequest, orientation, this.loadCallback);
    }
}
