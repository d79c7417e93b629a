package b.z.q.q;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class a_2 implements Runnable {
    public final ConstraintTrackingWorker o;
    public final c.c.c.a.a.a_2 n;

    public a_2(ConstraintTrackingWorker worker, c.c.c.a.a.a_2 future) {
        o = worker;
        n = future;
    }

    @Override
    public void run() {
        // Runs under the lock on o.t, so reading o.u and acting on it cannot interleave with other
        // holders of that lock.
        synchronized (o.t) {
            if (o.u) {
                o.b();
            } else {
                o.v.l(n);
            }
        }
    }
}
