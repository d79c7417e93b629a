/*
 * A coroutine context built as a chain of nodes, each holding one element and a link to the older
 * part. Lookup, removal, size and containment walk that chain with loops, while fold recurses into
 * the oldest part first. Equality and hashing treat the chain as a collection of elements found by
 * key, so the order of the elements does not matter.
 */
package kotlinx.coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The newest element is held in element, and the rest sit in left. The innermost left is taken to
 * be a single Element, which size and containsAll rely on.
 */
class CombinedContext(
    @JvmField val left: CoroutineContext,
    @JvmField val element: Element
) : CoroutineContext, Serializable {
    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        // A loop rather than recursion keeps long chains from deepening the stack. Lookup runs
        // from the outermost element inward.
        while (true) {
            // An element's get returns that element only when its key matches, so the first match
            // found is returned.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The tail is not a CombinedContext, so its own get gives the final answer.
                return next[key]
            }
        }
    }

    /**
     * Left is folded first, so elements are visited oldest to newest, and toString prints them in
     * that order.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // When this element has the key, left is returned as it is and is not searched.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // When nothing was removed, the same instance is returned without allocating. An
            // emptied left leaves the element on its own.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    fun size(): Int {
        var cur = this
        // The count starts at 2: this element plus the non-CombinedContext tail. For example,
        // CombinedContext(CombinedContext(a, b), c) has size 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    /**
     * Equality ignores nesting order: both sides must have the same size and hold every element
     * under its key.
     */
    override fun equals(other: Any?): Boolean = this === other || other is CombinedContext
            && other.size() == size() && other.containsAll(this)

    /**
     * Walks the argument chain element by element and looks each one up in the receiver. The first
     * element not found ends the walk with false.
     */
    private fun CombinedContext.containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The cast relies on the rule that the innermost left is a single Element.
                return contains(next as Element)
            }
        }
    }

    /**
     * A lookup by key followed by equals, so an element with the same key but a different value
     * does not count.
     */
    private fun contains(element: Element): Boolean = get(element.key) == element

    /**
     * The hash is the sum of the element hashes, so it does not depend on order, which matches
     * equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * The empty accumulator tells the first element apart, so no comma comes before it: elements a
     * then b print as [a, b].
     */
    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}
