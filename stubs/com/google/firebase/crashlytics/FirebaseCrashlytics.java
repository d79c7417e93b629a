// Stand-in for Firebase Crashlytics: keeps the user id and the recorded exceptions, and logs each.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public String userId;
    public final List<Throwable> exceptions = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Trimmed and cut to 1024 characters, as Crashlytics keeps it. */
    public void setUserId(String id) {
        String trimmed = id.trim();
        userId = trimmed.length() > 1024 ? trimmed.substring(0, 1024) : trimmed;
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
        Log.d("FirebaseCrashlytics", "recordException", throwable);
    }
}
