/*
 * Keeps weak references to ad viewer objects in one shared registry so callers can list the
 * viewers not yet garbage-collected. aliveViewers walks the set, skips references whose target is
 * gone, and returns the rest as a new set. It does not remove cleared entries from the backing
 * set.
 */
package ads.helpers;

import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class AdvertViewerRegistry implements Instances {
    public static final AdvertViewerRegistry Companion;
    public static final AdvertViewerRegistry INSTANCE;
    /**
     * Entries are WeakReference objects, which compare by identity, so two references to the same
     * viewer are stored as two entries.
     */
    public final HashSet<WeakReference<AdvertViewerImpl>> viewers = new HashSet<>();

    static {
        Companion = null;
        INSTANCE = new AdvertViewerRegistry();
    }

    public final Set<AdvertViewerImpl> aliveViewers() {
        Iterable viewers = this.viewers;

        ArrayList arrayList = new ArrayList();
        Iterator iterator = viewers.iterator();

        while (iterator.hasNext()) {
            AdvertViewerImpl obj = (AdvertViewerImpl) ((WeakReference) iterator.next()).get();

            if (obj != null) {
                arrayList.add(obj);
            }
        }

        // Converting to a set merges a viewer reached through more than one reference into a
        // single entry.
        return CollectionsKt.toSet(arrayList);
    }
}
