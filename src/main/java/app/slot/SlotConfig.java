/*
 * Generic configuration type whose constructor takes limit, retries and read-only flag.
 */
package app.slot;

public final class SlotConfig<T> {

    @SuppressWarnings("unused")
    public SlotConfig(int limit, int maximumRetries, boolean readOnly) {
    }
}
