/*
 * Lets a lifecycle scope hand a block to its Lifecycle's whenResumed, so the block runs only while
 * that lifecycle is at least resumed.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends the caller until the block finishes; no new coroutine is started.
 */
suspend fun LifecycleCoroutineScope.whenResumed(block: suspend CoroutineScope.() -> Unit) {
    lifecycle.whenResumed(block)
}
