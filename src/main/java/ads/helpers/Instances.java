/*
 * Exposes the viewer registry singleton through a nested holder, so Instances.Holder.registry and
 * AdvertViewerRegistry.INSTANCE are the same object.
 */
package ads.helpers;

public interface Instances {

    public static final Holder holder = Holder.INSTANCE;

    public static final class Holder {
        public static final Holder INSTANCE;
        public static final Instances registry;

        static {
            INSTANCE = new Holder();
            registry = AdvertViewerRegistry.INSTANCE;
        }
    }
}
