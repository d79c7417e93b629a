/*
 * One-shot layout listener: the first time the watched view reports a layout change, it asks the
 * banner controller to load a banner into the stored layout.
 */
package app.advert;

import android.view.View;
import android.widget.RelativeLayout;

import app.ads.banner.BannerAdController;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final BannerAdController host;
    public final RelativeLayout layout;

    public LayoutChangeListener(BannerAdController bannerAdController, RelativeLayout relativeLayout) {
        this.host = bannerAdController;
        this.layout = relativeLayout;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Removing itself first means later layout passes never trigger another load.
        view.removeOnLayoutChangeListener(this);
        this.host.loadBanner(this.layout);
    }
}
