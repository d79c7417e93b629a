/*
 * Tracking interface with a global holder: Companion.tracker starts as a NoOpTracker from the
 * static initializer, and init swaps in a FirebaseManager. Code that reads Companion.tracker works
 * both before and after setup.
 */
package app.config;

import android.app.Application;

public interface Tracker {
    Companion COMPANION = Companion.INSTANCE;

    void setCustomKey(final String key, final String value);

    void logShare(final String shareEventName);

    void recordException(final Throwable e);

    String getFirebaseId();

    void logScreen(final String screenName);

    final class Companion
    {
        public static final Companion INSTANCE;
        /**
         * Public and mutable; reads made before init get the no-op instance.
         */
        public static Tracker tracker;

        /**
         * Allowed only once: a second call finds a FirebaseManager instead of NoOpTracker and
         * throws. idVersion selects the stored id key.
         */
        public static void init(final Application application, final int idVersion) {
            // This checks the concrete type, so any tracker other than a NoOpTracker, including
            // one assigned directly, makes init fail.
            if (!(Companion.tracker instanceof NoOpTracker)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            Companion.tracker = new FirebaseManager(application, idVersion);
        }

        static {
            INSTANCE = new Companion();
            Companion.tracker = new NoOpTracker();
        }
    }
}
