package ads.rewardedinterstitial;

import android.app.Application;
import android.os.RemoteException;

import b.l.b.p;

import app.ads.loader.AdLoader;
import app.ads.result.AdResult;
import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import ads.helpers.AppState;

import c.c.b.b.a.f_2;
import c.c.b.b.a.l;
import c.c.b.b.a.m;
import c.c.b.b.d.m.n;
import c.c.b.b.g.a.c8;
import c.c.b.b.g.a.d8;
import c.c.b.b.g.a.m7;
import c.c.b.b.g.a.u9;
import c.c.b.b.g.a.w0;

import e.k;
import e.o.b.i_2;

/**
 * Loads and shows rewarded interstitial ads; every load outcome is wrapped as an AdResult and
 * passed to onLoadResult.
 */
public final class RewardedInterstitialLoader extends AdLoader {
    public final e.o.a.a_2<k> rewardCallback;
    public final c.c.b.b.a.e0.b_2 loadCallback;

    @Override
    public void showAd(Object o, p activity) {
        c.c.b.b.a.e0.a_2 ad = (c.c.b.b.a.e0.a_2) o;
        i_2.e(ad, "ad");
        i_2.e(activity, "activity");
        // A new listener is made for each showing, so any reward earned during it reaches
        // rewardCallback.
        ad.b(activity, new RewardEarnedListener(this));
    }

    @Override
    public void setFullScreenCallback(Object o, l callback) {
        c.c.b.b.a.e0.a_2 ad = (c.c.b.b.a.e0.a_2) o;
        i_2.e(ad, "ad");
        i_2.e(callback, "fullScreenContentCallback");
        ad.a(callback);
    }

    @Override
    public void startLoading() {
        // Fails fast when the application or the ad config is not yet set, before any request is
        // built.
        Application application = AppState.application;
        if (application == null) {
            i_2.k("application");
            throw null;
        }
        AdConfigHolder holder = AdvertViewer.instance;
        if (holder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        String adUnitId = holder.config.rewardedInterstitialAdUnitId;
        if (adUnitId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        f_2.a_2 builder = new f_2.a_2();
        f_2 adRequest = new f_2(builder);
        i_2.d(adRequest, "builder.build()");
        c.c.b.b.a.e0.b_2 callback = this.loadCallback;
        n.i(application, "Context cannot be null.");
        n.i(adUnitId, "AdUnitId cannot be null.");
        n.i(adRequest, "AdRequest cannot be null.");
        n.i(callback, "LoadCallback cannot be null.");
        d8 adLoader = new d8(application, adUnitId);
        w0 requestParcel = adRequest.a;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            m7 service = adLoader.a;
            // Without a service the request is skipped, so loadCallback never fires and
            // onLoadResult receives nothing.
            if (service != null) {
                service.N0(u9.a.a(adLoader.b, requestParcel), new c8(callback, adLoader));
            }
        } catch (RemoteException e) {
            c.c.b.b.c.a_2.P0("#007 Could not call remote method.", e);
        }
    }

    public RewardedInterstitialLoader(l fullScreenContentCallback, e.o.a.l<? super c.c.b.b.a.a_2, k> adLoadCallback,
            e.o.a.a_2<k> rewardCallback) {
        super(fullScreenContentCallback, adLoadCallback);
        i_2.e(fullScreenContentCallback, "fullScreenContentCallback");
        i_2.e(adLoadCallback, "adLoadCallback");
        i_2.e(rewardCallback, "rewardCallback");
        this.rewardCallback = rewardCallback;
        // Built once per loader and reused for every request: errors become Failure and loaded ads
        // become Success.
        this.loadCallback = new c.c.b.b.a.e0.b_2() {
            @Override
            public void a(m loadAdError) {
                i_2.e(loadAdError, "loadAdError");
                RewardedInterstitialLoader.this.onLoadResult(new AdResult.Failure<>(loadAdError));
            }

            @Override
            public void b(Object o) {
                c.c.b.b.a.e0.a_2 ad = (c.c.b.b.a.e0.a_2) o;
                i_2.e(ad, "rewardedInterstitialAd");
                RewardedInterstitialLoader.this.onLoadResult(new AdResult.Success<>(ad));
            }
        };
    }
}
