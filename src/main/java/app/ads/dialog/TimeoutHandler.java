package app.ads.dialog;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the loading dialog for one activity, along with the callback to run on timeout.
 */
public final class TimeoutHandler {
   @Nullable
   public LoadingDialog dialog;
   @NotNull
   public final FragmentActivity activity;
   @NotNull
   public final Function0<Unit> timeoutCallback;

   public TimeoutHandler(@NotNull FragmentActivity activity, @NotNull Function0<Unit> timeoutCallback) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(timeoutCallback, "timeoutCallback");
      this.activity = activity;
      this.timeoutCallback = timeoutCallback;
   }

   /**
    * True while the held dialog is closing by itself, that is when its timer ran out: dismiss()
    * drops the dialog before closing it, so a dismissal asked for here never counts.
    */
   public final boolean isTimingOut() {
      return Intrinsics.areEqual(this.dialog == null ? null : this.dialog.isDismissing, true);
   }

   /**
    * Drops the reference, then dismisses through dismissDialog so that a recreated dialog stays
    * closed. The dismissal may run at once, so the reference goes first and the dialog's own
    * dismiss callback does not take it for a timeout. With no dialog held, it only clears the field.
    */
   public final void dismiss() {
      BaseDialog dialog = this.dialog;
      this.dialog = null;
      if (dialog != null) {
         dialog.dismissDialog(this.activity);
      }
   }
}
