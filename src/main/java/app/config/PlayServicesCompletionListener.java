/*
 * Completion callback for the Play Services resolution started by FirebaseManager's start task.
 * Any failure is reported to Crashlytics through the owning manager and also logged. The success
 * flag is logged next, and then the held completion is invoked, so the waiting start task finishes
 * whether the resolution succeeded or failed.
 */
package app.config;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class PlayServicesCompletionListener implements OnCompleteListener {
    public final Function0 completion;
    public final FirebaseManager owner;

    public PlayServicesCompletionListener(final Function0 completion, final FirebaseManager owner) {
        this.completion = completion;
        this.owner = owner;
    }

    @Override
    public final void onComplete(final Task task) {
        final Function0 completion = this.completion;
        final FirebaseManager owner = this.owner;
        final Throwable error = task.getException();
        if (error != null) {
            owner.recordException(error);
            Log.d("halo_firebase_lib", error.toString(), error);
        }
        final Object[] values = {"makeGooglePlayServicesAvailableCompleted", task.isSuccessful()};
        Log.d("halo_firebase_lib", ArraysKt.joinToString(values, ", ", "", "", -1, "...", null));
        completion.invoke();
    }
}
