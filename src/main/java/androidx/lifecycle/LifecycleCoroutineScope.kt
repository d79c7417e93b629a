package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A [CoroutineScope] tied to a [Lifecycle].
 */
abstract class LifecycleCoroutineScope internal constructor() : CoroutineScope {
	// The getter keeps the library's JVM name, which its LifecycleCoroutineScopeImpl implements.
	@Suppress("INAPPLICABLE_JVM_NAME")
	@get:JvmName("getLifecycle\$lifecycle_runtime_ktx_release")
	abstract val lifecycle: Lifecycle

	/**
	 * Returns the Job immediately; the block runs only while at least started.
	 */
	fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit) = this.launch {
		lifecycle.whenStarted(block)
	}
}
