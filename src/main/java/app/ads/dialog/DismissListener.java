/*
 * Runs a no-argument callback whenever a fragment result arrives, ignoring the key and bundle;
 * MessageDialog registers it to learn when a dialog under that key closes.
 */
package app.ads.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements FragmentResultListener {
   public final Function0 result;

   public DismissListener(Function0 result) {
      this.result = result;
   }

   public final void onFragmentResult(String requestKey, Bundle bundle) {
      Function0 result = this.result;
      Intrinsics.checkNotNullParameter(result, "$result");
      Intrinsics.checkNotNullParameter(requestKey, "$noName_0");
      Intrinsics.checkNotNullParameter(bundle, "$noName_1");
      result.invoke();
   }
}
