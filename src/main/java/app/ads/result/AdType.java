/*
 * Closed set of ad kinds, each carrying what that kind needs: Interstitial an activity, OpenAd a
 * landscape flag, and Rewarded and RewardedInterstitial an activity and a reward callback.
 * getDisplayName maps each kind to a fixed name string.
 */
package app.ads.result;

import androidx.fragment.app.FragmentActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class AdType {
   /**
    * Takes only a marker, passed as null by each of the four nested kinds.
    */
   public AdType(DefaultConstructorMarker $constructor_marker) {
   }

   /**
    * Picks the name by subclass test, so new OpenAd(true) gives OpenAd. Any AdType subclass
    * besides these four throws NoWhenBranchMatchedException, so a new kind must be added here too.
    */
   @NotNull
   public final String getDisplayName() {
      String name;
      if (this instanceof AdType.Interstitial) {
         name = "InterstitialAd";
      } else if (this instanceof AdType.OpenAd) {
         name = "OpenAd";
      } else if (this instanceof AdType.Rewarded) {
         name = "RewardedAd";
      } else {
         if (!(this instanceof AdType.RewardedInterstitial)) {
            throw new NoWhenBranchMatchedException();
         }

         name = "RewardedInterstitialAd";
      }

      return name;
   }

   public static final class Interstitial extends AdType {
      @NotNull
      public final FragmentActivity activity;

      public Interstitial(@NotNull FragmentActivity activity) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(activity, "activity");
         this.activity = activity;
      }
   }

   public static final class OpenAd extends AdType {
      public final boolean landscape;

      public OpenAd(boolean landscape) {
         super((DefaultConstructorMarker)null);
         this.landscape = landscape;
      }
   }

   public static final class Rewarded extends AdType {
      @NotNull
      public final FragmentActivity activity;
      @NotNull
      public final Function0<Unit> rewardCallback;

      public Rewarded(@NotNull FragmentActivity activity, @NotNull Function0<Unit> rewardCallback) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(activity, "activity");
         Intrinsics.checkNotNullParameter(rewardCallback, "rewardCallback");
         this.activity = activity;
         this.rewardCallback = rewardCallback;
      }
   }

   /**
    * Same fields and null checks as Rewarded; within this file only getDisplayName tells the two
    * apart.
    */
   public static final class RewardedInterstitial extends AdType {
      @NotNull
      public final FragmentActivity activity;
      @NotNull
      public final Function0<Unit> rewardCallback;

      public RewardedInterstitial(@NotNull FragmentActivity activity, @NotNull Function0<Unit> rewardCallback) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(activity, "activity");
         Intrinsics.checkNotNullParameter(rewardCallback, "rewardCallback");
         this.activity = activity;
         this.rewardCallback = rewardCallback;
      }
   }
}
