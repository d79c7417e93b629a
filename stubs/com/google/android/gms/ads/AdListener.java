// Stand-in for Google Mobile Ads' AdListener: events of a banner load; each does nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Has only two of the library's callbacks; onAdClosed is missing.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
