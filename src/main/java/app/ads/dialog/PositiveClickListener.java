/*
 * Records a positive-button press on its RewardedDialog; that dialog's onDismiss later reports the
 * flag in its fragment result.
 */
package app.ads.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
   public final RewardedDialog owner;

   public PositiveClickListener(RewardedDialog owner) {
      this.owner = owner;
   }

   public final void onClick(DialogInterface dialog, int which) {
      RewardedDialog owner = this.owner;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      owner.isPositive = true;
   }
}
