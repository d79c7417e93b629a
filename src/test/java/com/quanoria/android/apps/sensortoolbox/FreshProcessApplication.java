package com.quanoria.android.apps.sensortoolbox;

import ads.appopen.AppOpenManager;
import ads.helpers.AppState;
import ads.helpers.ImpressionCounter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.config.NoOpTracker;
import app.config.Tracker;
import app.lifecycle.LifecycleTasks;

/**
 * The application of every test: Robolectric creates an application per test in one JVM, so the
 * process-wide state that a new process starts with is put back before the real setup runs.
 */
public class FreshProcessApplication extends SensorToolboxApplication {
    @Override
    public void onCreate() {
        Tracker.Companion.tracker = new NoOpTracker();
        LifecycleTasks.Companion.instance = null;
        com.google.android.gms.common.GoogleApiAvailability.status = com.google.android.gms.common.GoogleApiAvailability.SUCCESS;
        AppState.lastShownTime = 0;
        AppState.adsDisabled = false;
        app.common.RecycleStore.INSTANCE.setItems(null);
        app.common.ToastHolder.setToast(null);
        app.location.store.LocationStore.StoreFactory.stores.clear();
        ImpressionCounter.pendingCounts.clear();
        // FileProvider caches each authority's roots, which hold this test's own files directories.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppOpenManager openAd = (AppOpenManager) AppOpenManager.instance;
        openAd.inProgress = false;
        openAd.completionCallback = null;
        for (app.ads.loader.AdLoader loader : new app.ads.loader.AdLoader[] {openAd.portraitAd, openAd.landscapeAd}) {
            loader.reset();
            loader.loading = false;
        }
        // One ProcessLifecycleOwner per JVM: back to no started activity and no observers.
        LifecycleOwner process = ProcessLifecycleOwner.get();
        set(process, "mStartedCounter", 0);
        set(process, "mResumedCounter", 0);
        set(process, "mPauseSent", true);
        set(process, "mStopSent", true);
        set(process, "mRegistry", new LifecycleRegistry(process));
        super.onCreate();
    }

    private static void set(Object owner, String field, Object value) {
        try {
            java.lang.reflect.Field member = owner.getClass().getDeclaredField(field);
            member.setAccessible(true);
            member.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
