package app.ads.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs the timeout callback only when the handler reports its dialog as timing out.
 */
public final class TimeoutAction extends Lambda implements Function0 {
   public final TimeoutHandler timeout;

   public TimeoutAction(TimeoutHandler timeout) {
      super(0);
      this.timeout = timeout;
   }

   @Override
   public final Object invoke() {
      if (this.timeout.isTimingOut()) {
         this.timeout.timeoutCallback.invoke();
      }

      return Unit.INSTANCE;
   }
}
