package app.deque;

import java.util.ArrayDeque;

public final class BoundedDeque<E> extends ArrayDeque<E> {
    public final int capacity;

    /**
     * Drops the oldest element once the deque holds {@code capacity} elements.
     */
    @Override
    public boolean offer(E elements) {
        // Uses == rather than >=. Elements added through add, push or addFirst bypass this check,
        // and offer trims only when size is exactly capacity. With capacity 3 and three elements,
        // offering a fourth removes the head first.
        if (super.size() == capacity) removeFirst();
        return super.offer(elements);
    }

    /**
     * Constructs an empty array deque with an initial capacity
     * sufficient to hold the specified number of elements.
     *
     * @param numElements initial capacity and size bound used by {@link #offer}
     */
    public BoundedDeque(int numElements) {
        super(numElements);
        this.capacity = numElements;
    }

}
