/*
 * Non-cancelable loading dialog whose Params supply its text, its timeout and a callback; they
 * must be set before show. Showing starts a lazily built timer, and every dismiss stops it and
 * then runs the callback. The timer is handed a LoadingDismissAction, which closes the dialog
 * through dismissDialog so the pending flag is set first.
 */
package app.ads.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quanoria.android.apps.sensortoolbox.R;

import ads.helpers.DelayedStopTimer;
import app.config.Tracker;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingDialog extends BaseDialog {
   /**
    * Built on first use, normally the first show, so it keeps params.timeOutTime as it was at that
    * moment; with params still null the timeout is 0L.
    */
   @NotNull
   public final Lazy timer;
   /**
    * While null, isDismissable returns false, so onCreateDialog queues a dismissal at once, and
    * dismiss runs no callback.
    */
   public LoadingDialog.Params params;

   public LoadingDialog() {
      this.timer = LazyKt.lazy(new Function0() {
         @NotNull
         public final DelayedStopTimer invoke() {
            return new DelayedStopTimer(params != null ? params.timeOutTime : 0L, new LoadingDismissAction(LoadingDialog.this));
         }
      });
   }

   public boolean isDismissable() {
      boolean dismissable;
      if (this.params != null) {
         dismissable = true;
      } else {
         dismissable = false;
      }

      return dismissable;
   }

   @NotNull
   public Dialog createDialog(@NotNull FragmentActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      LayoutInflater inflater = LayoutInflater.from(activity);
      View dialogView = null;
      View view = inflater.inflate(R.layout.ads_lib_loading_dialog, null);
      if (view != null) {
         ((TextView)view.findViewById(R.id.loadingText)).setText(this.params != null ? this.params.text : null);
         dialogView = view;
      }

      AlertDialog dialog = (new AlertDialog.Builder(activity)).setView(dialogView).create();
      Intrinsics.checkNotNullExpressionValue(dialog, "Builder(activity)\n            .setView(view)\n            .create()");
      return dialog;
   }

   /**
    * Reached from BaseDialog's show coroutine, so the timer starts only after the fragment
    * transaction, once the activity is started.
    */
   public void show(@NotNull FragmentManager manager, @Nullable String tag) {
      Intrinsics.checkNotNullParameter(manager, "manager");
      super.show(manager, tag);
      ((DelayedStopTimer)this.timer.getValue()).setActive(true);
   }

   public void onResume() {
      super.onResume();
      Tracker.Companion.tracker.logScreen("AdLoader");
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         // Reapplied on every resume, so neither an outside touch nor the back key closes the
         // loader.
         dialog.setCanceledOnTouchOutside(false);
      }

      this.setCancelable(false);
   }

   /**
    * Any dismissal, including one started by the timer's action, stops the timer and then runs the
    * callback; the timer is created here if the dialog was never shown.
    */
   public void dismiss() {
      super.dismiss();
      ((DelayedStopTimer)this.timer.getValue()).setActive(false);
      LoadingDialog.Params params = this.params;
      if (params != null) {
         params.dismissCallback.invoke();
      }

   }

   public static final class Params {
      public final long timeOutTime;
      @NotNull
      public final String text;
      @NotNull
      public final Function0<Unit> dismissCallback;

      public Params(long timeOutTime, @NotNull String text, @NotNull Function0<Unit> dismissCallback) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(dismissCallback, "dismissCallback");
         this.timeOutTime = timeOutTime;
         this.text = text;
         this.dismissCallback = dismissCallback;
      }

      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         }
         if (!(other instanceof LoadingDialog.Params)) {
            return false;
         }
         LoadingDialog.Params params = (LoadingDialog.Params)other;
         if (this.timeOutTime != params.timeOutTime) {
            return false;
         }
         if (!Intrinsics.areEqual(this.text, params.text)) {
            return false;
         }
         return Intrinsics.areEqual(this.dismissCallback, params.dismissCallback);
      }

      public int hashCode() {
         // Combines the fields with a 31-based hash: for timeOutTime 5000 and text "a", 5000 * 31
         // = 155000, then (97 + 155000) * 31 = 4808007, plus the callback's hash; int overflow
         // wraps.
         int hash = Long.hashCode(this.timeOutTime) * 31;
         hash = (this.text.hashCode() + hash) * 31;
         return this.dismissCallback.hashCode() + hash;
      }

      @NotNull
      public String toString() {
         StringBuilder sb = new StringBuilder();
         return sb.append("Params(timeOutTime=").append(this.timeOutTime).append(", text=").append(this.text)
                 .append(", dismissCallback=").append(this.dismissCallback).append(')').toString();
      }
   }
}
