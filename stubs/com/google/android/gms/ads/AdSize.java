// Stand-in for Google Mobile Ads' AdSize: a banner size in dp, with the anchored adaptive size worked out from the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Of the library's predefined sizes, such as BANNER or LARGE_BANNER, only INVALID exists here.
 * There are also no getWidth or getHeight accessors, so the dp size shows only through toString or
 * the pixel getters.
 */
public final class AdSize {
    public static final AdSize INVALID = new AdSize(0, 0);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner as wide as adWidth (dp) whose height follows the width, capped by the screen height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int adWidth) {
        Resources resources;
        DisplayMetrics screenMetrics;
        Configuration configuration;
        int screenHeight;
        if (context != null && (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
                .getResources()) != null && (screenMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            screenHeight = Math.round(screenMetrics.heightPixels / screenMetrics.density);
        } else {
            screenHeight = -1;
        }
        AdSize adSize;
        // -1 means resources or configuration were unavailable, so the fixed size INVALID is used.
        if (screenHeight == -1) {
            adSize = INVALID;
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
            adSize = new AdSize(adWidth, clampedHeight);
        }
        return adSize;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
