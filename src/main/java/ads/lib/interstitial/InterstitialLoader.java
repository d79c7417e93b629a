package ads.lib.interstitial;

import android.app.Application;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import ads.helpers.AppState;
import app.ads.loader.AdLoader;
import app.ads.result.AdResult;

import b.l.b.p;

import c.c.b.b.a.f_2;
import c.c.b.b.a.l;
import c.c.b.b.a.m;

import e.o.b.i_2;

/**
 * Loads and shows interstitial ads, reporting every load outcome through onLoadResult.
 */
public final class InterstitialLoader extends AdLoader {
    /**
     * Both load failure and success end in onLoadResult, wrapped as Failure or Success.
     */
    public final c.c.b.b.a.a0.b_2 loadCallback = new c.c.b.b.a.a0.b_2() {
        @Override
        public void a(m loadAdError) {
            i_2.e(loadAdError, "loadAdError");
            InterstitialLoader.this.onLoadResult(new AdResult.Failure<>(loadAdError));
        }

        @Override
        public void b(Object ad) {
            // The cast throws ClassCastException if a different ad type is delivered.
            c.c.b.b.a.a0.a_2 interstitialAd = (c.c.b.b.a.a0.a_2) ad;
            i_2.e(interstitialAd, "interstitialAd");
            InterstitialLoader.this.onLoadResult(new AdResult.Success<>(interstitialAd));
        }
    };

    @Override
    public void showAd(Object ad, p activity) {
        c.c.b.b.a.a0.a_2 interstitialAd = (c.c.b.b.a.a0.a_2) ad;
        i_2.e(interstitialAd, "ad");
        i_2.e(activity, "activity");
        interstitialAd.d(activity);
    }

    @Override
    public void setFullScreenCallback(Object ad, l fullScreenContentCallback) {
        c.c.b.b.a.a0.a_2 interstitialAd = (c.c.b.b.a.a0.a_2) ad;
        i_2.e(interstitialAd, "ad");
        i_2.e(fullScreenContentCallback, "fullScreenContentCallback");
        interstitialAd.b(fullScreenContentCallback);
    }

    @Override
    public void startLoading() {
        Application application = AppState.application;
        if (application == null) {
            i_2.k("application");
            throw null;
        }
        AdvertViewer viewer = AdConfigHolder.current;
        if (viewer == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        String adMobInterstitialId = viewer.config.adMobInterstitialId;
        if (adMobInterstitialId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // A default request with no extra options.
        f_2.a_2 builder = new f_2.a_2();
        f_2 adRequest = new f_2(builder);
        i_2.d(adRequest, "builder.build()");
        c.c.b.b.a.a0.a_2.a(application, adMobInterstitialId, adRequest, loadCallback);
    }

    public InterstitialLoader(l fullScreenContentCallback, e.o.a.l adLoadCallback) {
        super(fullScreenContentCallback, adLoadCallback);
        i_2.e(fullScreenContentCallback, "fullScreenContentCallback");
        i_2.e(adLoadCallback, "adLoadCallback");
    }
}
