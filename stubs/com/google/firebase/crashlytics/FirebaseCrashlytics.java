// Stand-in for Firebase Crashlytics: keeps the user id and logs the recorded exceptions.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Trimmed and cut to 1024 characters, as Crashlytics keeps it. */
    public void setUserId(String id) {
        String trimmed = id.trim();
        userId = trimmed.length() > 1024 ? trimmed.substring(0, 1024) : trimmed;
    }

    public void recordException(Throwable throwable) {
        Log.d("FirebaseCrashlytics", "recordException", throwable);
    }
}
