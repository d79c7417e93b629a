/*
 * Keeps the suspended state of RateReviewLauncher.showReviewFlow between its two suspension
 * points. L$0 and L$1 hold saved locals, result holds the value it resumes with, and label holds
 * the step to continue from.
 */
package app.rate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation of RateReviewLauncher.showReviewFlow.
 */
@DebugMetadata(c = "com.quanoria.android.apps.recommendation.lib.android.rate.RateDialogManagerImpl", f = "RateDialogManagerImpl.kt", l = {48, 49}, m = "showDialog")
public final class ShowDialogContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final RateReviewLauncher this$0;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit in label marks this object as one being resumed, and showReviewFlow is
        // re-entered with it.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.showReviewFlow(null, this);
    }

    public ShowDialogContinuation(RateReviewLauncher manager, Continuation<? super ShowDialogContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = manager;
    }
}
