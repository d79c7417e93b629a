package app.slot;

public final class Slot<T> {
    /**
     * The value stored in the slot.
     */
    public T value;

    /**
     * The capacity of the slot.
     */
    public final int limit;

    /**
     * The read only flag.
     */
    public final boolean readOnly;

    @SuppressWarnings("unused")
    public Slot(int limit, boolean readOnly) {
        // value is left null until assigned; the constructor sets only limit and readOnly.
        this.limit = limit;
        this.readOnly = readOnly;
    }
}
