package ads.helpers;

import f.a.g0;
import f.a.v;
import f.a.x0;

import e.o.b.i_2;

public final class DelayedStopTimer {
    public final long delayMillis;
    public x0 job;
    public final e.o.a.a_2<e.k> stopListener;

    public DelayedStopTimer(long delayMillis, e.o.a.a_2<e.k> stopListenerCallback) {
        i_2.e(stopListenerCallback, "stopListenerCallback");
        this.delayMillis = delayMillis;
        this.stopListener = stopListenerCallback;
    }

    /**
     * Always drops the current job before optionally starting a new one, so at most one job is
     * held.
     */
    public final void setActive(boolean active) {
        x0 currentJob = this.job;
        if (currentJob != null) {
            c.c.b.c.a_2.x(currentJob, null, 1, null);
        }
        this.job = null;
        if (active) {
            v dispatcher = g0.a;
            this.job = c.c.b.c.a_2.p0(c.c.b.c.a_2.a(f.a.v1.l.b), null, 0, new TimerStartCoroutine(this, null), 3, null);
        }
    }
}
