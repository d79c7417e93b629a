/*
 * Suspends for the given milliseconds, then invokes the callback once.
 */
package ads.helpers

import kotlinx.coroutines.delay

suspend fun delayedCall(delayMillis: Long, call: () -> Unit) {
	delay(delayMillis)
	call()
}
