/*
 * Runs a cancellable timer coroutine on the main dispatcher, keeping a delay length and a stop
 * callback. setActive always cancels any running job first and starts a fresh one only when asked,
 * so repeated calls restart the countdown instead of stacking timers. The coroutine body is
 * TimerStartCoroutineKt.startTimer, which receives this object.
 */
package ads.helpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class DelayedStopTimer {
    public final long delayMillis;
    public Job job;
    public final Function0<Unit> stopListener;

    public DelayedStopTimer(long delayMillis, Function0<Unit> stopListenerCallback) {
        Intrinsics.checkNotNullParameter(stopListenerCallback, "stopListenerCallback");
        this.delayMillis = delayMillis;
        this.stopListener = stopListenerCallback;
    }

    public final void setActive(boolean active) {
        Job currentJob = this.job;
        if (currentJob != null) {
            // The job is cancelled with a null cause, then the field is dropped so an inactive
            // timer keeps no job.
            currentJob.cancel((CancellationException) null);
        }
        this.job = null;
        if (active) {
            MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
            // Each launch builds a new CoroutineScope on the main dispatcher, so the job is tied
            // to no lifecycle and only this field can cancel it.
            this.job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (scope, continuation) -> TimerStartCoroutineKt.startTimer(this, continuation));
        }
    }
}
