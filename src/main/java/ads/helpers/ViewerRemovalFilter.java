/*
 * Predicate over weak references to viewers. It answers true for an entry whose viewer has been
 * collected, and for an entry that points to the one viewer it was built with. One removal pass
 * can therefore drop stale entries and that viewer together.
 */
package ads.helpers;

import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument predicate bound to one viewer. It matches cleared references as well as references
 * to that viewer.
 */
public final class ViewerRemovalFilter extends Lambda implements Function1 {
    public final AdvertViewerImpl viewer;

    // Matches references that are cleared or point to the given viewer.
    @Override
    public Object invoke(Object obj) {
        WeakReference weakReference = (WeakReference) obj;
        Intrinsics.checkNotNullParameter(weakReference, "it");
        return weakReference.get() == null || Intrinsics.areEqual(weakReference.get(), this.viewer);
    }

    public ViewerRemovalFilter(AdvertViewerImpl viewer) {
        // Arity one, since invoke takes a single argument.
        super(1);
        this.viewer = viewer;
    }
}
