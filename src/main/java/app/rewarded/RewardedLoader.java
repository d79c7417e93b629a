package app.rewarded;

import android.app.Application;
import android.os.RemoteException;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import ads.helpers.AppState;
import app.ads.loader.AdLoader;
import app.ads.result.AdResult;

import b.l.b.p;

import c.c.b.b.a.f_2;
import c.c.b.b.a.l;
import c.c.b.b.a.m;
import c.c.b.b.d.m.n;
import c.c.b.b.g.a.m7;
import c.c.b.b.g.a.u7;
import c.c.b.b.g.a.u9;
import c.c.b.b.g.a.w0;
import c.c.b.b.g.a.y7;

import e.k;
import e.o.b.i_2;

/**
 * Loads and shows a rewarded ad. Load outcomes reach onLoadResult as Success or Failure, and an
 * earned reward runs rewardCallback.
 */
public final class RewardedLoader extends AdLoader {
    public final c.c.b.b.a.d0.c_2 loadCallback;
    public final e.o.a.a_2<k> rewardCallback;

    @Override
    public void onAdLoaded(Object ad, l fullScreenContentCallback) {
        c.c.b.b.a.d0.b_2 rewardedAd = (c.c.b.b.a.d0.b_2) ad;
        i_2.e(rewardedAd, "ad");
        i_2.e(fullScreenContentCallback, "fullScreenContentCallback");
        // The loaded ad gets the full-screen content callback before it is shown.
        rewardedAd.a(fullScreenContentCallback);
    }

    @Override
    public void showAd(Object ad, p activity) {
        c.c.b.b.a.d0.b_2 rewardedAd = (c.c.b.b.a.d0.b_2) ad;
        i_2.e(rewardedAd, "ad");
        i_2.e(activity, "activity");
        // Each show creates its own RewardListener, which calls back into this loader's
        // rewardCallback.
        rewardedAd.b(activity, new RewardListener(this));
    }

    public RewardedLoader(l fullScreenContentCallback, e.o.a.l<? super c.c.b.b.a.a_2, k> adLoadCallback,
            e.o.a.a_2<k> rewardCallback) {
        super(fullScreenContentCallback, adLoadCallback);
        i_2.e(fullScreenContentCallback, "fullScreenContentCallback");
        i_2.e(adLoadCallback, "adLoadCallback");
        i_2.e(rewardCallback, "rewardCallback");
        this.rewardCallback = rewardCallback;
        // Failure and success both go through onLoadResult, so callers handle a failed load on the
        // same path, wrapped in Failure.
        this.loadCallback = new c.c.b.b.a.d0.c_2() {
            @Override
            public void a(m loadAdError) {
                i_2.e(loadAdError, "loadAdError");
                RewardedLoader.this.onLoadResult(new AdResult.Failure<>(loadAdError));
            }

            @Override
            public void b(Object ad) {
                c.c.b.b.a.d0.b_2 rewardedAd = (c.c.b.b.a.d0.b_2) ad;
                i_2.e(rewardedAd, "rewardedAd");
                RewardedLoader.this.onLoadResult(new AdResult.Success<>(rewardedAd));
            }
        };
    }

    @Override
    public void startLoading() {
        Application application = AppState.application;
        // Without an application this method never returns normally. A missing config or a null
        // rewardedId throws IllegalArgumentException.
        if (application != null) {
            AdConfigHolder configHolder = AdvertViewer.instance;
            if (configHolder == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            String rewardedId = configHolder.config.rewardedId;
            if (rewardedId == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            f_2.a_2 builder = new f_2.a_2();
            f_2 adRequest = new f_2(builder);
            i_2.d(adRequest, "builder.build()");
            c.c.b.b.a.d0.c_2 callback = this.loadCallback;
            n.i(application, "Context cannot be null.");
            n.i(rewardedId, "AdUnitId cannot be null.");
            n.i(adRequest, "AdRequest cannot be null.");
            n.i(callback, "LoadCallback cannot be null.");
            u7 rewardedAdImpl = new u7(application, rewardedId);
            w0 requestData = adRequest.a;
            try {
                m7 service = rewardedAdImpl.a;
                // When service is null, nothing is requested and loadCallback is never called, so
                // no result reaches onLoadResult.
                if (service != null) {
                    service.Z(u9.a.a(rewardedAdImpl.b, requestData), new y7(callback, rewardedAdImpl));
                    return;
                }
                return;
            } catch (RemoteException e) {
                c.c.b.b.c.a_2.P0("#007 Could not call remote method.", e);
                return;
            }
        }
        i_2.k("application");
        throw null;
    }
}
