/*
 * Defines the parcelable provider hierarchy; Unknown is its one subclass here, a singleton that
 * parcels as a single int.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public abstract class LocationProvider implements Parcelable {
	public static final class Unknown extends LocationProvider {
		public static final Unknown INSTANCE;

		static {
			INSTANCE = new Unknown();
		}

		public static final Parcelable.Creator<Unknown> CREATOR;

		static {
			CREATOR = new Parcelable.Creator<Unknown>() {
				@NonNull @Override public final Unknown createFromParcel (final @NonNull Parcel in) {
					// Consumes the marker int from writeToParcel to keep the parcel aligned;
					// Unknown defines no equals, so returning the shared INSTANCE keeps
					// unparcelled values equal.
					in.readInt();

					return (INSTANCE);
				}

				@NonNull @Override public final Unknown[] newArray (final int size) {
					return (new Unknown[size]);
				}
			};
		}

		@Override public final int describeContents () {
			return (0);
		}

		@Override public final void writeToParcel (final @NonNull Parcel out, final int flags) {
			out.writeInt(1);
		}
	}
}
