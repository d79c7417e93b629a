/*
 * Handles a click by dispatching a back press through MainActivity's OnBackPressedDispatcher. Any
 * enabled back callbacks run first; otherwise the activity's default back handling applies.
 */
package app.recommendation.ui;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.quanoria.android.apps.recommendation.lib.android.view.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ComponentActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
