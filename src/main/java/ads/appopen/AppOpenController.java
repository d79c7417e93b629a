/*
 * Marker type through which AppOpenManager's shared instance is exposed.
 */
package ads.appopen;

public interface AppOpenController {
}
