package app.rate;

import context.Continuation;
import e.m.k.a.ContinuationImpl;
import e.m.k.a.DebugMetadata;

/**
 * Continuation of RateDialogManagerImpl.showDialog.
 */
@DebugMetadata(c = "com.quanoria.android.apps.recommendation.lib.android.rate.RateDialogManagerImpl", f = "RateDialogManagerImpl.kt", l = {48, 49}, m = "showDialog")
public final class ShowDialogContinuation extends ContinuationImpl {
    // These hold values that must survive a suspension point inside showDialog.
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final RateDialogManagerImpl this$0;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this continuation as being resumed, so showDialog continues from the
        // saved label instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return RateDialogManagerImpl.showDialog(this.this$0, null, this);
    }

    public ShowDialogContinuation(RateDialogManagerImpl manager, Continuation<? super ShowDialogContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = manager;
    }
}
