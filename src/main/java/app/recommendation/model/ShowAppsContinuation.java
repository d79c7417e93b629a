/*
 * Opens MainActivity with a list of AppInfo placed in the intent extras, as a coroutine body that
 * never suspends. create copies the captured activity and list into a fresh instance for a new
 * completion. invokeSuspend performs the launch when the coroutine runs, and invoke performs the
 * same launch directly and returns Unit.
 */
package app.recommendation.model;

import android.app.Activity;
import android.content.Intent;

import com.quanoria.android.apps.recommendation.lib.android.view.MainActivity;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Coroutine body that opens MainActivity with the given apps.
 */
@DebugMetadata(c = "com.quanoria.android.apps.recommendation.lib.android.more.MoreAppsManagerImpl$showActivity$1", f = "MoreAppsManagerImpl.kt", l = {}, m = "invokeSuspend")
public final class ShowAppsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentActivity activity;
    public final List<AppInfo> appsInfo;

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the coroutine was resumed with one, so the activity starts only
        // on success.
        ResultKt.throwOnFailure(result);
        Intent intent = new Intent(activity, MainActivity.class);
        List<AppInfo> appsInfo = this.appsInfo;
        Intrinsics.checkNotNullParameter(appsInfo, "appsInfo");
        // The list travels in a Bundle under the key appsInfo, which is where the opened screen
        // has to look for it.
        intent.putExtras(BundleKt.bundleOf(new Pair<>("appsInfo", appsInfo)));
        // setFlags replaces any existing flags, leaving only NO_ANIMATION, so the screen appears
        // without a transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A new instance per call binds each run to its own completion while reusing the same
        // activity and list.
        return (Continuation<Unit>) (Continuation) new ShowAppsContinuation(this.activity, this.appsInfo, (Continuation) completion);
    }

    @Override
    public Object invoke(Object value, Object completionObject) {
        Continuation completion = (Continuation) completionObject;
        Activity activity = this.activity;
        List<AppInfo> appsInfo = this.appsInfo;
        if (completion != null) {
            completion.getContext();
        }
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        Intent intent = new Intent(activity, MainActivity.class);
        Intrinsics.checkNotNullParameter(appsInfo, "appsInfo");
        intent.putExtras(BundleKt.bundleOf(new Pair<>("appsInfo", appsInfo)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        return unit;
    }

    public ShowAppsContinuation(FragmentActivity activity, List<AppInfo> appsInfo, Continuation<? super ShowAppsContinuation> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
        this.appsInfo = appsInfo;
    }
}
