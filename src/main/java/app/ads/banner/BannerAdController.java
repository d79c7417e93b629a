package app.ads.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import app.advert.AdConfigHolder;
import app.advert.AdViewModel;

import b.l.b.p;

import c.c.b.b.a.c_2;
import c.c.b.b.a.f_2;
import c.c.b.b.a.g_2;
import c.c.b.b.a.i_2;
import c.c.b.b.a.k;
import c.c.b.b.a.m;
import c.c.b.b.g.a.f8;
import c.c.b.b.g.a.r;
import c.c.b.b.g.a.y0;

/**
 * Shows at most one banner. Each load destroys the previous banner first.
 */
public final class BannerAdController implements BannerListener {
    public final p activity;
    public final c_2 adListener;
    public boolean adFailed;
    public i_2 bannerView;

    public BannerAdController(p activity) {
        e.o.b.i_2.e(activity, "activity");
        this.activity = activity;
        // adFailed tracks the last load: d sets it and f clears it.
        this.adListener = new c_2() {
            @Override
            public void d(m adError) {
                e.o.b.i_2.e(adError, "adError");
                BannerAdController.this.adFailed = true;
                Object[] values = {e.o.b.i_2.i("banner ad failed to load ", adError)};
                e.o.b.i_2.e(values, "values");
                Log.d("halo_ads_lib", e.l.b_2.a(values, ", ", null, null, 0, null, null, 62));
            }

            @Override
            public void f() {
                BannerAdController.this.adFailed = false;
            }
        };
    }

    public void loadBanner(RelativeLayout relativeLayout) {
        e.o.b.i_2.e(relativeLayout, "adContainer");
        // The old banner is removed before any early return, so a skipped load still leaves the
        // container empty.
        destroyBanner();
        AdConfigHolder holder = AdViewModel.instance;
        if (holder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // No banner is loaded unless isNotRewardedMode() is true.
        if (!holder.isNotRewardedMode()) {
            return;
        }
        // 17 is Gravity.CENTER.
        relativeLayout.setGravity(17);
        i_2 adView = new i_2(this.activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Activity.getDisplay() needs API 30. Older releases use the window manager's default
        // display.
        Display defaultDisplay = Build.VERSION.SDK_INT >= 30 ? this.activity.getDisplay() : this.activity.getWindowManager().getDefaultDisplay();
        if (defaultDisplay != null) {
            defaultDisplay.getRealMetrics(displayMetrics);
        }
        // Width in dp: the container width once laid out, otherwise the full screen width.
        // Example: 1080 px at density 2.75 gives 392.
        int adWidth = (int) ((relativeLayout.getWidth() > 0.0F ? relativeLayout.getWidth() : displayMetrics.widthPixels) / displayMetrics.density);
        // Anchored adaptive banner size for the current screen height
        Context context = this.activity;
        g_2 defaultSize = g_2.a;
        Handler handler = f8.a;
        Resources resources;
        DisplayMetrics screenMetrics;
        Configuration configuration;
        int screenHeight;
        if (context != null && (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
                .getResources()) != null && (screenMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            int orientation = configuration.orientation;
            screenHeight = Math.round((orientation == orientation ? screenMetrics.heightPixels : screenMetrics.widthPixels)
                    / screenMetrics.density);
        } else {
            screenHeight = -1;
        }
        g_2 adSize;
        // -1 means resources or configuration were unavailable, so the fixed size g_2.i is used.
        if (screenHeight == -1) {
            adSize = g_2.i;
        } else {
            // The cap is 15% of the screen height, at most 90. Example: a height of 600 dp gives
            // min(90, 90) = 90.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            float scale;
            float baseHeight;
            int height;
            // The bands scale from 728x90 above 655, from 468x60 above 526, and from 320x50
            // otherwise, with fixed heights in the two gaps. Example: width 392 gives round(392 /
            // 320 * 50) = 61.
            if (adWidth > 655) {
                scale = adWidth / 728.0F;
                baseHeight = 90.0F;
                height = Math.round(scale * baseHeight);
            } else if (adWidth > 632) {
                height = 81;
            } else if (adWidth > 526) {
                scale = adWidth / 468.0F;
                baseHeight = 60.0F;
                height = Math.round(scale * baseHeight);
            } else if (adWidth > 432) {
                height = 68;
            } else {
                scale = adWidth / 320.0F;
                baseHeight = 50.0F;
                height = Math.round(scale * baseHeight);
            }
            // The floor of 50 wins over a smaller screen cap. Example: 61 with a cap of 90 stays
            // 61.
            int clampedHeight = Math.max(Math.min(height, maxHeight), 50);
            adSize = new g_2(adWidth, clampedHeight);
        }
        adSize.n = true;
        e.o.b.i_2.d(adSize, "getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)");
        adView.setAdSize(adSize);
        AdConfigHolder configHolder = AdViewModel.instance;
        if (configHolder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        String adUnitId = configHolder.config.adUnitId;
        if (adUnitId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(this.adListener);
        relativeLayout.addView(adView);
        f_2.a_2 builder = new f_2.a_2();
        f_2 request = new f_2(builder);
        e.o.b.i_2.d(request, "builder.build()");
        adView.a(request);
        // Stored only after the request, because destroyBanner finds and removes the banner
        // through this field.
        this.bannerView = adView;
    }

    /**
     * With no banner, only the field is reset to null.
     */
    public final void destroyBanner() {
        ViewGroup banner = this.bannerView;
        ViewParent viewParent;
        if (banner == null) {
            viewParent = null;
        } else {
            viewParent = banner.getParent();
        }
        ViewGroup viewGroup;
        if (viewParent instanceof ViewGroup) {
            viewGroup = (ViewGroup) viewParent;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            // This clears every child of the parent, including views other than the banner.
            viewGroup.removeAllViews();
        }
        k baseAdView = this.bannerView;
        if (baseAdView != null) {
            y0 y0Var = baseAdView.n_2;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                r rVar = y0Var.i;
                if (rVar != null) {
                    rVar.c();
                }
            } catch (RemoteException e2) {
                // A remote failure is only logged, and the field is still cleared below.
                c.c.b.b.c.a_2.P0("#007 Could not call remote method.", e2);
            }
        }
        this.bannerView = null;
    }
}
