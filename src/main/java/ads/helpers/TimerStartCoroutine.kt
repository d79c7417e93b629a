/*
 * Waits the timer's own delay, then invokes its stop listener.
 */
package ads.helpers

import kotlinx.coroutines.delay

suspend fun startTimer(timer: DelayedStopTimer) {
	delay(timer.delayMillis)
	timer.stopListener()
}
