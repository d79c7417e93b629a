/*
 * Fragment result listener that passes the bundle's isPositive flag to a one-argument callback,
 * ignoring the request key. A bundle without that entry yields false, so a result that carries no
 * flag counts as declined.
 */
package app.ads.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultListener implements FragmentResultListener {
   public final Function1 result;

   public ResultListener(Function1 result) {
      this.result = result;
   }

   public final void onFragmentResult(String requestKey, Bundle bundle) {
      Function1 result = this.result;
      Intrinsics.checkNotNullParameter(result, "$result");
      Intrinsics.checkNotNullParameter(requestKey, "$noName_0");
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      result.invoke(bundle.getBoolean("isPositive", false));
   }
}
