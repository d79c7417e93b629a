package androidx.work.impl.workers;

import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class a_2 implements Runnable {
    public final ConstraintTrackingWorker o;
    public final ListenableFuture<ListenableWorker.Result> n;

    public a_2(ConstraintTrackingWorker worker, ListenableFuture<ListenableWorker.Result> future) {
        o = worker;
        n = future;
    }

    @Override
    public void run() {
        // Runs under the lock on o.mLock, so reading o.mAreConstraintsUnmet and acting on it cannot
        // interleave with other holders of that lock.
        synchronized (o.mLock) {
            if (o.mAreConstraintsUnmet) {
                o.setFutureRetry();
            } else {
                o.mFuture.setFuture(n);
            }
        }
    }
}
