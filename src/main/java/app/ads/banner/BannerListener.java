/*
 * Empty marker interface that BannerAdController implements; it declares no methods.
 */
package app.ads.banner;

public interface BannerListener {
}
