/*
 * Holds a latitude and longitude pair that is range-checked on construction and parcelled as two
 * doubles, latitude first.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Represents a pair of coordinates on map (latitude and longitude) as [Double] values.
 */
public final class LatLng implements Parcelable {
	public final double latitude;
	public final double longitude;

	public LatLng (double latitude, double longitude) {
		super();

		this.latitude = latitude;
		this.longitude = longitude;

		// Bounds are inclusive and NaN fails both comparisons, so e.g. 90.0 is accepted while 90.5
		// or NaN throws IllegalArgumentException.
		if (!(-90.0 <= latitude && latitude <= 90.0)) {
			throw new IllegalArgumentException("Latitude (" + latitude + ") has to be between -90.0 and 90.0");
		}
		if (!(-180.0 <= longitude && longitude <= 180.0)) {
			throw new IllegalArgumentException("Longitude (" + longitude + ") has to be between -180.0 and 180.0");
		}
	}

	@Override public final String toString () {
		return "MLatLng(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
	}

	@Override public final int hashCode () {
		int result;

		result = Double.hashCode(this.latitude);
		result = 31 * result + Double.hashCode(this.longitude);

		return (result);
	}

	@Override public final boolean equals (Object obj) {
		if (this == obj) return (true);
		if (!(obj instanceof LatLng)) return (false);

		{
			final LatLng other = (LatLng) obj;
			// Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
			// matching Double.hashCode so that equal objects hash alike.
			if (Double.compare(this.latitude, other.latitude) != 0) return (false);
			if (Double.compare(this.longitude, other.longitude) != 0) return (false);
		}

		return (true);
	}

	public static final Creator<LatLng> CREATOR;

	static {
		CREATOR = new Creator<LatLng>() {
			@NonNull @Override public final LatLng createFromParcel (final @NonNull Parcel in) {
				// The first readDouble is the latitude, matching writeToParcel, and reading goes
				// back through the range-checking constructor.
				return (new LatLng(in.readDouble(), in.readDouble()));
			}

			@NonNull @Override public final LatLng[] newArray (final int size) {
				return (new LatLng[size]);
			}
		};
	}

	@Override public final int describeContents () {
		return (0);
	}

	@Override public final void writeToParcel (final @NonNull Parcel out, final int flags) {
		out.writeDouble(this.latitude);
		out.writeDouble(this.longitude);
	}
}
