/*
 * Shared listener whose click does nothing; used for the cancel button, which the AlertDialog
 * closes on its own.
 */
package app.ads.dialog;

import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
   @NotNull
   public static final NoOpClickListener INSTANCE = new NoOpClickListener();

   public final void onClick(DialogInterface dialog, int which) {
   }
}
