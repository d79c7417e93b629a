/*
 * Two-case result type for loading an ad. Success holds a possibly null ad of type T, and Failure
 * holds the AdError from the Google Mobile Ads SDK. The constructor takes a marker that both
 * nested cases pass as null. Each case has value equality, a matching hashCode and a readable
 * toString.
 */
package app.ads.result;

import com.google.android.gms.ads.AdError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AdResult<T> {
   public AdResult(DefaultConstructorMarker $constructor_marker) {
   }

   public static final class Success<T> extends AdResult<T> {
      @Nullable
      public final T ad;

      public Success(@Nullable T ad) {
         super((DefaultConstructorMarker)null);
         this.ad = ad;
      }

      @NotNull
      public String toString() {
         StringBuilder sb = new StringBuilder();
         return sb.append("Success(ad=").append(this.ad).append(')').toString();
      }

      public int hashCode() {
         // A null ad hashes to 0, matching equals, which treats two null ads as equal.
         int hash = this.ad == null ? 0 : this.ad.hashCode();
         return hash;
      }

      /**
       * Compares only the ad; because of type erasure the type argument plays no part, so two
       * Success values with equal ads are equal whatever T is declared.
       */
      public boolean equals(@Nullable Object other) {
         boolean isEqual;
         if (this == other) {
            isEqual = true;
         } else if (!(other instanceof AdResult.Success)) {
            isEqual = false;
         } else if (!Intrinsics.areEqual(this.ad, ((AdResult.Success)other).ad)) {
            isEqual = false;
         } else {
            isEqual = true;
         }

         return isEqual;
      }
   }

   public static final class Failure<T> extends AdResult<T> {
      @NotNull
      public final AdError adError;

      public Failure(@NotNull AdError adError) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(adError, "adError");
         this.adError = adError;
      }

      @NotNull
      public String toString() {
         StringBuilder sb = new StringBuilder();
         return sb.append("Error(adError=").append(this.adError).append(')').toString();
      }

      public int hashCode() {
         // Delegates to the AdError's own hashCode, consistent with equals comparing adError only.
         return this.adError.hashCode();
      }

      public boolean equals(@Nullable Object other) {
         boolean isEqual;
         if (this == other) {
            isEqual = true;
         } else if (!(other instanceof AdResult.Failure)) {
            isEqual = false;
         } else if (!Intrinsics.areEqual(this.adError, ((AdResult.Failure)other).adError)) {
            isEqual = false;
         } else {
            isEqual = true;
         }

         return isEqual;
      }
   }
}
