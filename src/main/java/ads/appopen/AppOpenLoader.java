package ads.appopen;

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
import c.c.b.b.g.a.ba;
import c.c.b.b.g.a.ha;
import c.c.b.b.g.a.na;
import c.c.b.b.g.a.pa;
import c.c.b.b.g.a.r;
import c.c.b.b.g.a.r4;
import c.c.b.b.g.a.u9;
import c.c.b.b.g.a.v9;
import c.c.b.b.g.a.w0;
import c.c.b.b.g.a.y8;

import e.k;
import e.o.b.i_2;

/**
 * Loads and shows app open ads and treats a loaded ad as expired once durationMillis has passed.
 */
public final class AppOpenLoader extends AdLoader {
    // a loaded ad stays usable for four hours
    public final long durationMillis = 14400000L;
    public final c.c.b.b.a.v.a_2.a_3 loadCallback;
    public final boolean portrait;

    public AppOpenLoader(l fullScreenContentCallback, boolean portrait, e.o.a.l<? super c.c.b.b.a.a_2, k> adLoadCallback) {
        super(fullScreenContentCallback, adLoadCallback);
        i_2.e(fullScreenContentCallback, "fullScreenContentCallback");
        i_2.e(adLoadCallback, "adLoadCallback");
        this.portrait = portrait;
        this.loadCallback = new c.c.b.b.a.v.a_2.a_3() {
            @Override
            public void a(m loadAdError) {
                i_2.e(loadAdError, "loadAdError");
                AppOpenLoader.this.onLoadResult(new AdResult.Failure<>(loadAdError));
            }

            @Override
            public void b(Object o) {
                c.c.b.b.a.v.a_2 ad = (c.c.b.b.a.v.a_2) o;
                i_2.e(ad, "appOpenAd");
                AppOpenLoader.this.onLoadResult(new AdResult.Success<>(ad));
            }
        };
    }

    @Override
    public void showAd(Object o, p activity) {
        c.c.b.b.a.v.a_2 ad = (c.c.b.b.a.v.a_2) o;
        i_2.e(ad, "ad");
        i_2.e(activity, "activity");
        ad.b(activity);
    }

    @Override
    public void setFullScreenCallback(Object o, l callback) {
        c.c.b.b.a.v.a_2 ad = (c.c.b.b.a.v.a_2) o;
        i_2.e(ad, "ad");
        i_2.e(callback, "fullScreenContentCallback");
        ad.a(callback);
    }

    @Override
    public boolean isLoaded() {
        // Example: an ad with loadTime T counts as loaded until T + 14,400,000 ms; after that
        // AppOpenManager loads a new ad instead of showing it.
        return super.isLoaded() && this.durationMillis + this.loadTime > System.currentTimeMillis();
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
        String adUnitId = holder.config.appOpenAdUnitId;
        if (adUnitId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        f_2.a_2 builder = new f_2.a_2();
        f_2 adRequest = new f_2(builder);
        i_2.d(adRequest, "builder.build()");
        // app open ad orientation: 2 = landscape, 1 = portrait
        int orientation = this.portrait ? 2 : 1;
        c.c.b.b.a.v.a_2.a_3 callback = this.loadCallback;
        n.i(application, "Context cannot be null.");
        n.i(adUnitId, "adUnitId cannot be null.");
        n.i(adRequest, "AdRequest cannot be null.");
        w0 requestParcel = adRequest.a;
        r4 adapterCreator = new r4();
        u9 parcelFactory = u9.a;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            v9 adSize = new v9("interstitial_mb", 0, 0, false, 0, 0, null, false, false, false, false, true, false,
                    false, false);
            na clientApi = pa.a.c;
            r adManager = (r) new ha(clientApi, application, adSize, adUnitId, adapterCreator).d(application, false);
            ba orientationParcel = new ba(orientation);
            // Without an ad manager nothing is requested and loadCallback never fires.
            if (adManager != null) {
                // Orientation and the load callback are attached before the last call, which takes
                // the request parcel.
                adManager.E0(orientationParcel);
                adManager.z1(new y8(callback, adUnitId));
                adManager.A(parcelFactory.a(application, requestParcel));
            }
        } catch (RemoteException e) {
            // A remote failure is only logged; the load callback is not invoked.
            c.c.b.b.c.a_2.P0("#007 Could not call remote method.", e);
        }
    }
}
