/*
 * Runs queued lifecycle tasks against one activity, one task at a time. checkNextTask acts only
 * when previousFinished is set and a queue exists. It takes the head of the queue, executes it,
 * and uses the result code to do one of three things: move on at once, wait for the task's done
 * callback, or finish the run. The done callback reaches the shared previousTaskFinishedCallback,
 * which sets the flag and re-enters checkNextTask. Finishing clears the queue, the flag and the
 * current task, so a caller must set a new queue and set previousFinished before the next run
 * starts.
 */
package app.lifecycle;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class CallbacksSynchronizer {
    public boolean previousFinished;
    public ArrayList<LifecycleTasks.Task> queue;
    public Function0<Unit> onFinished;
    public LifecycleTasks.Task currentTask;
    public final FragmentActivity activity;
    public final Function0<Unit> previousTaskFinishedCallback;

    public final void checkNextTask() {
        Object[] values = {"checkNextTask", previousFinished, queue, activity};
        Log.d("halo_lifecycle_lib", ArraysKt.joinToString(values, " ", "", "", -1, "...", null));
        // The queue is read into a local because the finishing block nulls the field while this
        // call is still using the list.
        ArrayList<LifecycleTasks.Task> queue = this.queue;
        if (previousFinished && queue != null) {
            // An empty queue yields a null task, which skips execution and drops straight into the
            // finishing block below.
            LifecycleTasks.Task task = queue.isEmpty() ? null : queue.get(0);
            currentTask = task;
            if (task != null) {
                queue.remove(task);
                // Reacts only when the finished task is still the current one
                final class TaskDoneCallback extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        // Finishing sets currentTask to null, so a done callback that arrives
                        // after the run has ended is ignored.
                        if (Intrinsics.areEqual(CallbacksSynchronizer.this.currentTask, task)) {
                            CallbacksSynchronizer.this.previousTaskFinishedCallback.invoke();
                        }
                        return Unit.INSTANCE;
                    }

                    public TaskDoneCallback() {
                        super(0);
                    }
                }
                int result = task.execute(activity, new TaskDoneCallback());
                Object[] executingValues = {"executing", task, "with result", result};
                Log.d("halo_lifecycle_lib", ArraysKt.joinToString(executingValues, " ", "", "", -1, "...", null));
                // A result of 0 recurses immediately. For example, with a queue of [A, B] where
                // both return 0, A runs, the nested call runs B, and a third call finds the queue
                // empty and finishes; each task that completes at once adds a stack frame.
                if (result == LifecycleTasks.START) {
                    previousFinished = true;
                    checkNextTask();
                    return;
                }
                // The run stays paused here until the task calls its done callback.
                if (result == 1) {
                    Object[] awaitingValues = {"awaiting next app Open", task};
                    Log.d("halo_lifecycle_lib", ArraysKt.joinToString(awaitingValues, " ", "", "", -1, "...", null));
                    return;
                }
                // Code 2 falls through to the finishing block. Any other code returns and leaves
                // the rest of the queue untouched.
                if (result != 2) {
                    return;
                }
            }
            Function0<Unit> onFinished = this.onFinished;
            if (onFinished != null) {
                onFinished.invoke();
            }
            // onFinished is cleared after it is invoked, so it fires only once per queue.
            this.onFinished = null;
            this.queue = null;
            previousFinished = false;
            currentTask = null;
            Object[] finishingValues = {"finishing CallbacksSynchronizer"};
            Log.d("halo_lifecycle_lib", ArraysKt.joinToString(finishingValues, " ", "", "", -1, "...", null));
        }
    }

    public CallbacksSynchronizer(FragmentActivity activity) {
        this.activity = activity;
        final class PreviousTaskFinishedCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                CallbacksSynchronizer synchronizer = CallbacksSynchronizer.this;
                Object[] values = {"onPreviousTaskFinished"};
                Log.d("halo_lifecycle_lib", ArraysKt.joinToString(values, " ", "", "", -1, "...", null));
                synchronizer.previousFinished = true;
                synchronizer.checkNextTask();
                return Unit.INSTANCE;
            }

            public PreviousTaskFinishedCallback() {
                super(0);
            }
        }
        // This single callback instance is created once and shared by the done callbacks of every
        // task.
        previousTaskFinishedCallback = new PreviousTaskFinishedCallback();
    }
}
