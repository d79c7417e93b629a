package com.quanoria.android.apps.sensortoolbox;

import ads.helpers.AppState;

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
        AppState.lastShownTime = 0;
        AppState.adsDisabled = false;
        super.onCreate();
    }
}
