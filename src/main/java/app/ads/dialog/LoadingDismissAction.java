/*
 * Action that a LoadingDialog hands its timer: when invoked, it dismisses that dialog through
 * dismissDialog, and does nothing once the dialog is no longer attached to an activity.
 */
package app.ads.dialog;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadingDismissAction extends Lambda implements Function0 {
   public final LoadingDialog owner;

   public LoadingDismissAction(LoadingDialog owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      FragmentActivity activity = this.owner.getActivity();
      if (activity != null) {
         this.owner.dismissDialog(activity);
      }

      return Unit.INSTANCE;
   }

}
