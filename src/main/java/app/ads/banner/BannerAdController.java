/*
 * Builds an anchored adaptive banner from the Google Mobile Ads SDK inside a RelativeLayout
 * supplied by the caller, and tears it down again. loadBanner first destroys any earlier banner.
 * It then returns early unless the shared AdvertViewer.instance config reports isNotRewardedMode.
 * Otherwise it sizes the banner from the container width in density-independent pixels and starts
 * a request that uses the shared listener. bannerView holds the one AdView this controller owns
 * until destroyBanner detaches and destroys it.
 */
package app.ads.banner;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class BannerAdController implements BannerListener {
    public final FragmentActivity activity;
    public final AdListener adListener;
    public boolean adFailed;
    /**
     * Null before the first load and after destroyBanner; loadBanner sets it only after the
     * request has been started.
     */
    public AdView bannerView;

    public BannerAdController(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        // adFailed tracks the last load: onAdFailedToLoad sets it and onAdLoaded clears it.
        this.adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Intrinsics.checkNotNullParameter(adError, "adError");
                BannerAdController.this.adFailed = true;
                Object[] values = {Intrinsics.stringPlus("banner ad failed to load ", adError)};
                Intrinsics.checkNotNullParameter(values, "values");
                // Joins a one-element array, so the debug line under the fixed tag is the message
                // followed by the error's string form.
                Log.d("halo_ads_lib", ArraysKt.joinToString(values, ", ", "", "", -1, "...", null));
            }

            @Override
            public void onAdLoaded() {
                BannerAdController.this.adFailed = false;
            }
        };
    }

    public void loadBanner(RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(relativeLayout, "adContainer");
        // Clearing the earlier banner first keeps this controller to a single live AdView across
        // repeated calls.
        destroyBanner();
        AdConfigHolder holder = AdvertViewer.instance;
        // AdvertViewer.instance must be set before a banner is loaded; a null throws
        // IllegalArgumentException.
        if (holder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // In any other mode the method ends here, after the earlier banner is already destroyed,
        // so no banner remains.
        if (!holder.isNotRewardedMode()) {
            return;
        }
        relativeLayout.setGravity(Gravity.CENTER);
        AdView adView = new AdView(this.activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // API 30 (R) and newer read the display from the activity, and older versions use the
        // WindowManager default display. The metrics are filled only when a display is returned.
        Display defaultDisplay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? this.activity.getDisplay() : this.activity.getWindowManager().getDefaultDisplay();
        if (defaultDisplay != null) {
            defaultDisplay.getRealMetrics(displayMetrics);
        }
        // The container's own pixel width is used once it is laid out; before layout it is 0, and
        // the real screen width is used instead. Dividing by density gives dp: 1080 px at density
        // 2.75 gives 392 dp after truncation.
        int adWidth = (int) ((relativeLayout.getWidth() > 0.0F ? relativeLayout.getWidth() : displayMetrics.widthPixels) / displayMetrics.density);
        // Anchored adaptive banner size for the current screen height
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, adWidth);
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)");
        adView.setAdSize(adSize);
        AdConfigHolder configHolder = AdvertViewer.instance;
        if (configHolder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // The ad unit id comes from the shared config, and a null id throws before anything is
        // added to the layout.
        String adUnitId = configHolder.config.bannerId;
        if (adUnitId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(this.adListener);
        // The view is attached before loadAd so that destroyBanner can later reach it through its
        // parent.
        relativeLayout.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(request, "builder.build()");
        adView.loadAd(request);
        this.bannerView = adView;
    }

    /**
     * Empties the banner's whole parent, not only the banner, then destroys the AdView and drops
     * the reference. With no banner, only the already-null field is cleared.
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
        // A banner without a ViewGroup parent skips the removal step but is still destroyed.
        if (viewParent instanceof ViewGroup) {
            viewGroup = (ViewGroup) viewParent;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        AdView baseAdView = this.bannerView;
        if (baseAdView != null) {
            baseAdView.destroy();
        }
        this.bannerView = null;
    }
}
