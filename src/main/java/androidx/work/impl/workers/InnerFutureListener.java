/*
 * Runnable that runs once a ConstraintTrackingWorker's inner work has produced its future, and
 * decides what the worker's own future reports.
 */
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class InnerFutureListener implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture<ListenableWorker.Result> innerFuture;

    public InnerFutureListener(ConstraintTrackingWorker worker, ListenableFuture<ListenableWorker.Result> future) {
        this.worker = worker;
        innerFuture = future;
    }

    @Override
    public void run() {
        // Runs under the lock on worker.mLock, so reading worker.mAreConstraintsUnmet and acting on it
        // cannot interleave with other holders of that lock.
        synchronized (worker.mLock) {
            if (worker.mAreConstraintsUnmet) {
                // Constraints went unmet while the inner work ran, so its result is dropped and
                // the worker reports a retry instead.
                worker.setFutureRetry();
            } else {
                // The outer future now follows the inner one, taking its result or its failure
                // when that completes.
                worker.mFuture.setFuture(innerFuture);
            }
        }
    }
}
