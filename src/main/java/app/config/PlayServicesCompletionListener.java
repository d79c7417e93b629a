package app.config;

import android.util.Log;

import c.c.b.b.k.i_2;

public final class PlayServicesCompletionListener implements c.c.b.b.k.d_2 {
    public final e.o.a.a_2 completion;
    public final FirebaseManager owner;

    public PlayServicesCompletionListener(final e.o.a.a_2 completion, final FirebaseManager owner) {
        this.completion = completion;
        this.owner = owner;
    }

    /**
     * Runs once the availability prompt task finishes, whether it succeeded or failed.
     */
    @Override
    public final void a(final i_2 task) {
        final e.o.a.a_2 completion = this.completion;
        final FirebaseManager owner = this.owner;
        final Throwable error = task.i();
        // A failed prompt is recorded and logged but never stops the flow.
        if (error != null) {
            owner.recordException(error);
            Log.d("halo_firebase_lib", error.toString(), error);
        }
        final Object[] values = {"makeGooglePlayServicesAvailableCompleted", task.m()};
        Log.d("halo_firebase_lib", e.l.b_2.a(values, ", ", null, null, 0, null, null, 62));
        // Always reached, even after an error, so the waiting lifecycle task is released.
        completion.a();
    }
}
