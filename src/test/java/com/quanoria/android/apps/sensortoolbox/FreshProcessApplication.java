/*
 * Puts back the process-wide static state that earlier tests in the same JVM may have changed,
 * then runs the real application setup, so each test sees the state of a newly started process. Ad
 * timing, the tracker, the stores, the app-open manager and its loaders are reset by plain
 * assignments. FileProvider's cache and ProcessLifecycleOwner's private fields are reached by
 * reflection. Everything is reset before super.onCreate, which then sets the application up again
 * on top of the cleared state.
 */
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
        // Zero puts the last ad far in the past, so no cooldown carries over from an earlier test.
        AppState.lastShownTime = 0;
        AppState.adsDisabled = false;
        app.common.RecycleStore.INSTANCE.setItems(null);
        app.common.ToastHolder.setToast(null);
        app.location.store.LocationStore.StoreFactory.stores.clear();
        ImpressionCounter.pendingCounts.clear();
        com.google.android.gms.ads.FullScreenAd.loadMillis = 0;
        AppOpenManager openAd = (AppOpenManager) AppOpenManager.instance;
        openAd.inProgress = false;
        openAd.completionCallback = null;
        // Both orientation loaders drop any ad they held and any load in progress, so a test
        // starts without a ready app-open ad.
        for (app.ads.loader.AdLoader loader : new app.ads.loader.AdLoader[] {openAd.portraitAd, openAd.landscapeAd}) {
            loader.reset();
            loader.loading = false;
        }
        try {
            // FileProvider caches each authority's roots, which hold this test's own files directories.
            ((java.util.Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear();
            // One ProcessLifecycleOwner per JVM: back to no started activity and no observers.
            LifecycleOwner process = ProcessLifecycleOwner.get();
            // With zero counters and the pause and stop marked as already sent, this test's first
            // activity start counts as the process coming to the foreground.
            field(ProcessLifecycleOwner.class, "mStartedCounter").set(process, 0);
            field(ProcessLifecycleOwner.class, "mResumedCounter").set(process, 0);
            field(ProcessLifecycleOwner.class, "mPauseSent").set(process, true);
            field(ProcessLifecycleOwner.class, "mStopSent").set(process, true);
            field(ProcessLifecycleOwner.class, "mRegistry").set(process, new LifecycleRegistry(process));
        } catch (ReflectiveOperationException e) {
            // A private field that cannot be found or set fails the application's creation instead
            // of leaving old state in place.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** A private field of the type, made accessible. */
    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
