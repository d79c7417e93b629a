/*
 * Empty marker interface that AdLoadController implements; it declares no methods.
 */
package app.ads.loader;

public interface LoaderCallback {
}
