/*
 * Do-nothing Tracker that Tracker.Companion holds until init replaces it, so calls made before
 * setup are discarded.
 */
package app.config;

public final class NoOpTracker implements Tracker
{
    @Override
    public void setCustomKey(final String key, final String value) {
    }

    @Override
    public void logShare(final String shareEventName) {
    }

    @Override
    public void recordException(final Throwable e) {
    }

    @Override
    public String getFirebaseId() {
        // The four-character text, not a null reference.
        return "null";
    }

    @Override
    public void logScreen(final String screenName) {
    }
}
