/*
 * Shared no-op listener for a dialog's confirm button; the AlertDialog closes itself after the
 * press anyway.
 */
package app.ads.dialog;

import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
   @NotNull
   public static final ConfirmClickListener INSTANCE = new ConfirmClickListener();

   public final void onClick(DialogInterface dialog, int which) {
   }
}
