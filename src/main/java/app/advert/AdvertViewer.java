/*
 * Defines the ad viewer type that screens use and the factory that builds it. The static instance
 * holds the configuration and must be set before any create call, or creation throws. Each create
 * builds an AdvertViewerImpl from the activity and an AdvertViewerParameters. It records the
 * viewer in the shared registry through a weak reference and logs how many registered viewers are
 * still alive. Requests go through requestAd, which hands the key, limit and completion to the
 * subclass's loadAdCallback.
 */
package app.advert;

import android.util.Log;

import ads.helpers.AdvertViewerRegistry;
import ads.helpers.Instances;

import androidx.fragment.app.FragmentActivity;

import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.ref.WeakReference;

public abstract class AdvertViewer {
    /**
     * Read by the factory, the rewarded manager and the rewarded loader, each of which throws
     * while it is null.
     */
    public static AdConfigHolder instance;
    public static final Companion Companion = new Companion(null);

    public final void requestAd(String key, Integer limit, Function0<Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // A null key or limit is passed through unchanged for the subclass to resolve.
        loadAdCallback(key, limit, completion);
    }

    public abstract void loadAdCallback(String key, Integer limit, Function0<Unit> completion);

    public abstract Object loadAdSuspend(String key, Integer limit, Continuation<? super Unit> continuation);

    public abstract void showAdAndReport(String key, boolean withDialog, boolean unlocked, Function1<? super Boolean, Unit> callback);

    /**
     * Shows an interstitial when one is due, then runs the action; the default key and limit.
     */
    public final void showAd(Function0<Unit> action) {
        requestAd(null, null, action);
    }

    /**
     * A viewer for the activity; with a container id it also shows a banner there.
     */
    public static AdvertViewer create(FragmentActivity activity, Integer adContainerId) {
        // Mask 4 keeps the given container id and sets usesRewarded to false.
        return Companion.getInstance$default(Companion, activity, adContainerId, false, 4);
    }

    public static AdvertViewer create(FragmentActivity activity) {
        return create(activity, null);
    }

    // Mask bit 1 takes the default key and bit 2 the default limit; given ones are kept
    public static void requestAd$default(AdvertViewer viewer, String key, Integer limit, Function0 completion,
            int mask, Object marker) {
        if ((mask & 1) != 0) {
            key = null;
        }
        if ((mask & 2) != 0) {
            limit = null;
        }
        Intrinsics.checkNotNullParameter(completion, "completion");
        viewer.loadAdCallback(key, limit, completion);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public static AdvertViewer getInstance$default(Companion companion, FragmentActivity activity, Integer adContainerId,
                boolean usesRewarded, int mask) {
            if ((mask & 2) != 0) {
                adContainerId = null;
            }
            if ((mask & 4) != 0) {
                usesRewarded = false;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Checked before any object is built, so a missing configuration leaves the registry
            // untouched.
            if (AdvertViewer.instance == null) {
                throw new IllegalArgumentException("First configure ad library using AdvertViewer.ConfigBuilder in Application onCreate".toString());
            }
            AdvertViewerParameters advertViewerParameters = new AdvertViewerParameters(adContainerId, usesRewarded);
            AdvertViewerImpl advertViewerImpl = new AdvertViewerImpl(activity, advertViewerParameters);
            AdvertViewerRegistry registry = (AdvertViewerRegistry) Instances.Holder.registry;
            // A weak reference lets the activity-bound viewer be garbage collected even while the
            // registry list still holds the entry.
            registry.viewers.add(new WeakReference<>(advertViewerImpl));
            Object[] values = {Intrinsics.stringPlus("Number of ad instances is ", registry.aliveViewers().size())};
            // Joining a one-element array yields just the message, logged under the tag
            // halo_ads_lib.
            Log.d("halo_ads_lib", ArraysKt.joinToString(values, ", ", "", "", -1, "...", null));
            return advertViewerImpl;
        }
    }
}
