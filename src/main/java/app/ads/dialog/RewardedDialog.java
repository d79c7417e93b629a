/*
 * Cancelable prompt offering to watch an advert, with a confirm and a cancel button. Whenever it
 * closes, onDismiss posts a fragment result under the fixed key RewardedDialog. Its isPositive
 * entry tells whether the confirm button was pressed, and a ResultListener can read it.
 */
package app.ads.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import com.quanoria.android.apps.sensortoolbox.R;

import app.config.Tracker;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RewardedDialog extends BaseDialog {
   public static final int DEFAULT_CODE = 0;
   public final boolean cancelable = true;
   /**
    * Set only by PositiveClickListener; closing by cancel, back or an outside touch leaves it
    * false, so the result reports false.
    */
   public boolean isPositive;

   public boolean isDismissable() {
      return this.cancelable;
   }

   @NotNull
   public Dialog createDialog(@NotNull FragmentActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      AlertDialog dialog = (new AlertDialog.Builder(activity)).setMessage(R.string.swatchAdvertDesc).setPositiveButton(R.string.watchAdvert, new PositiveClickListener(this)).setNegativeButton(R.string.cancel, NoOpClickListener.INSTANCE).create();
      Intrinsics.checkNotNullExpressionValue(dialog, "Builder(activity)\n            .setMessage(R.string.swatchAdvertDesc)\n            .setPositiveButton(R.string.watchAdvert) { _, _ ->\n                isPositive = true\n            }\n            .setNegativeButton(R.string.cancel) { _, _ ->  }\n            .create()");
      return dialog;
   }

   public void onResume() {
      super.onResume();
      Tracker.Companion.tracker.logScreen("RewardedDialog");
   }

   public void onDismiss(@NotNull DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      super.onDismiss(dialog);
      // The button's listener has run before the dialog closes, so a confirm press is already
      // recorded here.
      this.getParentFragmentManager().setFragmentResult("RewardedDialog", BundleKt.bundleOf(new Pair[]{TuplesKt.to("isPositive", this.isPositive)}));
   }
}
