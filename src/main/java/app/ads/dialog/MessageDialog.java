/*
 * Cancelable message dialog whose text and result key come from fragment arguments set by
 * Factory.newInstance. The key serves as fragment tag, tracker screen name and fragment result
 * key. Closing the dialog in any way posts an empty result under that key, which a DismissListener
 * registered through showWithResult turns into a callback. Both onResume and onDismiss throw if
 * the key argument is missing.
 */
package app.ads.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import com.quanoria.android.apps.sensortoolbox.R;

import app.config.Tracker;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MessageDialog extends BaseDialog {
   public static final int DEFAULT_CODE = 0;
   /**
    * Always true, so isDismissable alone never makes onCreateDialog queue a dismissal here.
    */
   public final boolean cancelable = true;

   public boolean isDismissable() {
      return this.cancelable;
   }

   @NotNull
   public Dialog createDialog(@NotNull FragmentActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      String title = activity.getString(R.string.reward);
      AlertDialog.Builder builder = (new AlertDialog.Builder(activity)).setTitle(title);
      Bundle arguments = this.getArguments();
      String message;
      if (arguments != null) {
         message = arguments.getString("message");
      } else {
         message = null;
      }

      // The OK listener does nothing; the AlertDialog closes itself after the press, which leads
      // to onDismiss.
      AlertDialog dialog = builder.setMessage(message).setPositiveButton(R.string.ok, ConfirmClickListener.INSTANCE).create();
      Intrinsics.checkNotNullExpressionValue(dialog, "Builder(activity)\n            .setTitle(activity.getString(R.string.reward))\n            .setMessage(arguments?.getString(messageKey))\n            .setPositiveButton(R.string.ok) { _, _ -> }\n            .create()");
      return dialog;
   }

   public void onResume() {
      super.onResume();
      Tracker tracker = Tracker.Companion.tracker;
      Bundle arguments = this.getArguments();
      String key;
      if (arguments != null) {
         key = arguments.getString("key");
      } else {
         key = null;
      }

      if (key == null) {
         String message = "Required value was null.".toString();
         throw new IllegalArgumentException(message);
      } else {
         tracker.logScreen(key);
      }
   }

   public void onDismiss(@NotNull DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      super.onDismiss(dialog);
      Bundle arguments = this.getArguments();
      String key;
      if (arguments != null) {
         key = arguments.getString("key");
      } else {
         key = null;
      }

      if (key == null) {
         String message = "Required value was null.".toString();
         throw new IllegalArgumentException(message);
      } else {
         // An empty bundle is enough, since DismissListener ignores the bundle. The result goes to
         // the fragment manager that showed the dialog, which newInstance makes the activity's
         // own.
         this.getParentFragmentManager().setFragmentResult(key, BundleKt.bundleOf());
      }
   }

   public static final class Factory {
      @NotNull
      public static final MessageDialog newInstance(@NotNull FragmentActivity activity, @NotNull String message, @NotNull String key) {
         Intrinsics.checkNotNullParameter(activity, "activity");
         Intrinsics.checkNotNullParameter(message, "message");
         Intrinsics.checkNotNullParameter(key, "key");
         MessageDialog dialog = new MessageDialog();
         dialog.setArguments(BundleKt.bundleOf(new Pair[]{TuplesKt.to("message", message), TuplesKt.to("key", key)}));
         dialog.show(activity, key);
         return dialog;
      }

      /**
       * Registers with the activity as lifecycle owner, so the callback fires only while the
       * activity is at least STARTED. The key must match the one given to newInstance for the
       * dismissal result to arrive.
       */
      public static final void showWithResult(@NotNull FragmentActivity activity, @NotNull String key, @NotNull Function0<Unit> result) {
         Intrinsics.checkNotNullParameter(activity, "activity");
         Intrinsics.checkNotNullParameter(key, "key");
         Intrinsics.checkNotNullParameter(result, "result");
         activity.getSupportFragmentManager().setFragmentResultListener(key, activity, new DismissListener(result));
      }
   }
}
