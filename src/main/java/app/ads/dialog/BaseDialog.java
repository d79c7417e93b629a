/*
 * Base dialog fragment that runs both showing and dismissing on the host activity's lifecycle
 * scope, so each happens only once the activity is at least STARTED. Subclasses build the Dialog
 * in createDialog and decide through isDismissable whether it may stay open. The isDismissing flag
 * ties the steps together: dismissDialog sets it, the saved state carries it, and onStart,
 * onCreateDialog and the queued show all check it.
 */
package app.ads.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseDialog extends DialogFragment {
   @NotNull
   public final String shouldDismissKey = "shouldDismiss";
   /**
    * Only dismissDialog sets it to true; onCreate restores it from a saved state, defaulting to
    * false when the key is absent.
    */
   public boolean isDismissing;

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (savedInstanceState != null) {
         this.isDismissing = savedInstanceState.getBoolean(this.shouldDismissKey, false);
      }

   }

   public void onSaveInstanceState(@NotNull Bundle outState) {
      Intrinsics.checkNotNullParameter(outState, "outState");
      super.onSaveInstanceState(outState);
      // Saving the flag lets a queued dismissal survive recreation, because the coroutine launched
      // by dismissDialog belongs to the old activity's lifecycle.
      outState.putBoolean(this.shouldDismissKey, this.isDismissing);
   }

   public void onStart() {
      super.onStart();
      // A restored pending dismissal is acted on here; dismissDialog queues the real dismiss for
      // the started state.
      if (this.isDismissing) {
         FragmentActivity activity = this.getActivity();
         if (activity != null) {
            this.dismissDialog(activity);
         }
      }

   }

   /**
    * Whenever an activity is attached, it first queues a dismissal if the subclass is not
    * dismissable or one is already pending. It still builds the dialog through createDialog, since
    * a Dialog must be returned. With no activity it falls back to the platform default.
    */
   @NotNull
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      Dialog dialog = null;
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         if (!this.isDismissable() || this.isDismissing) {
            this.dismissDialog(activity);
         }

         dialog = this.createDialog(activity);
      }

      Dialog result;
      if (dialog != null) {
         result = dialog;
      } else {
         result = super.onCreateDialog(savedInstanceState);
         Intrinsics.checkNotNullExpressionValue(result, "super.onCreateDialog(savedInstanceState)");
      }

      return result;
   }

   @NotNull
   public abstract Dialog createDialog(@NotNull FragmentActivity activity);

   public abstract boolean isDismissable();

   /**
    * The key doubles as the fragment tag. The override of show(FragmentManager, String) that the
    * coroutine calls, such as LoadingDialog's timer start, therefore also runs only once the
    * activity is started.
    */
   public void show(@NotNull final FragmentActivity activity, @NotNull final String key) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(key, "key");
      // Shows the dialog from the activity's lifecycle scope unless a dismissal is pending.
      final class ShowLambda extends SuspendLambda implements Function2<Object, Object, Object> {
         private Object scope;

         ShowLambda(Continuation completion) {
            super(2, completion);
         }

         @Nullable
         public final Object invokeSuspend(@NotNull Object $result) {
            ResultKt.throwOnFailure($result);
            CoroutineScope coroutineScope = (CoroutineScope)this.scope;
            // Read when the coroutine runs rather than when show was called, so a dismissDialog in
            // between cancels the show.
            if (!BaseDialog.this.isDismissing) {
               try {
                  BaseDialog.this.show(activity.getSupportFragmentManager(), key);
               } catch (Throwable e) {
                  ResultKt.createFailure(e);
               }
            }

            return Unit.INSTANCE;
         }

         @NotNull
         public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
            ShowLambda lambda = new ShowLambda(completion);
            lambda.scope = value;
            return (Continuation<Unit>)(Continuation)lambda;
         }

         public final Object invoke(Object scope, Object completion) {
            return ((ShowLambda)(Continuation)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         }
      }
      LifecycleOwnerKt.getLifecycleScope(activity).launchWhenStarted(new ShowLambda(null));
   }

   /**
    * The flag is set at once, before the dismiss runs, so a pending show, onStart and a saved
    * state all see it even while the activity is stopped.
    */
   public void dismissDialog(@NotNull FragmentActivity activity) {
      this.isDismissing = true;
      final class DismissLambda extends SuspendLambda implements Function2<Object, Object, Object> {
         private Object scope;

         DismissLambda(Continuation completion) {
            super(2, completion);
         }

         @Nullable
         public final Object invokeSuspend(@NotNull Object $result) {
            ResultKt.throwOnFailure($result);
            CoroutineScope coroutineScope = (CoroutineScope)this.scope;
            try {
               // Calls the subclass dismiss, so for LoadingDialog this also stops its timer and
               // runs its dismiss callback.
               BaseDialog.this.dismiss();
            } catch (Throwable e) {
               ResultKt.createFailure(e);
            }

            return Unit.INSTANCE;
         }

         @NotNull
         public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
            DismissLambda lambda = new DismissLambda(completion);
            lambda.scope = value;
            return (Continuation<Unit>)(Continuation)lambda;
         }

         public final Object invoke(Object scope, Object completion) {
            return ((DismissLambda)(Continuation)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         }
      }
      LifecycleOwnerKt.getLifecycleScope(activity).launchWhenStarted(new DismissLambda(null));
   }
}
