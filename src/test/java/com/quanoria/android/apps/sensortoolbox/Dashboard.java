package com.quanoria.android.apps.sensortoolbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.quanoria.android.apps.sensortoolbox.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the dashboard as a launcher does and lets the main looper run. */
public final class Dashboard {
    private Dashboard() {
    }

    /** The application from the manifest, MainActivity created, started and resumed, then a second of the looper. */
    public static ActivityController<MainActivity> start() {
        // The system creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(1000);
        return controller;
    }

    /** Lets the main looper run for the given time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
