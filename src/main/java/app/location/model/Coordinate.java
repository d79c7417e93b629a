/*
 * Holds one position fix as an immutable value: a LatLng, the Date it was read, an optional
 * accuracy and the LocationProvider it came from. Equality and hashing combine all four fields,
 * and a null accuracy hashes as 0. Parcelling writes the fields in a fixed order: latLng, then the
 * date, then a presence flag with the accuracy, then the provider. The CREATOR reads them back in
 * exactly that order.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Objects;

/**
 * Represents a coordinate consisting of a [latLng], the [readDate] when it was recognized,
 * and the [accuracy] of the [latLng] represented as a [Double].
 * Also holds the [provider] where this coordinate was retrieved from.
 */
public final class Coordinate implements Parcelable {
	public final @NonNull LatLng latLng;
	public final @NonNull Date readDate;
	public final @Nullable Double accuracy;
	public final @NonNull LocationProvider provider;

	/**
	 * Stores the arguments as given without further checks; the range checks on the position
	 * happen in LatLng's constructor.
	 */
	public Coordinate (
			final @NonNull LatLng latLng,
			final @NonNull Date readDate,
			final @Nullable Double accuracy,
			final @NonNull LocationProvider provider) {
		super();
		this.latLng = latLng;
		this.readDate = readDate;
		this.accuracy = accuracy;
		this.provider = provider;
	}

	@Override public final String toString () {
		return "MCoordinate(latLng=" + this.latLng + ", readDate=" + this.readDate
				+ ", accuracy=" + this.accuracy + ", provider=" + this.provider + ")";
	}

	@Override public final int hashCode () {
		int result;

		result = this.latLng.hashCode();
		result = 31 * result + this.readDate.hashCode();
		result = 31 * result + (this.accuracy == null ? 0 : this.accuracy.hashCode());
		result = 31 * result + this.provider.hashCode();

		return (result);
	}

	@Override public final boolean equals (Object obj) {
		if (this == obj) return (true);
		if (!(obj instanceof Coordinate)) return (false);

		{
			final Coordinate other = (Coordinate) obj;
			if (!Objects.equals(this.latLng, other.latLng)) return (false);
			if (!Objects.equals(this.readDate, other.readDate)) return (false);
			if (!Objects.equals(this.accuracy, other.accuracy)) return (false);
			if (!Objects.equals(this.provider, other.provider)) return (false);
		}

		return (true);
	}

	public static final Creator<Coordinate> CREATOR;

	static {
		CREATOR = new Creator<Coordinate>() {
			@NonNull @Override public final Coordinate createFromParcel (final @NonNull Parcel in) {
				// Java evaluates constructor arguments left to right, so these reads run in the
				// same order writeToParcel wrote them; reordering the arguments would misread the
				// parcel.
				return (new Coordinate(
						LatLng.CREATOR.createFromParcel(in),
						(Date) in.readSerializable(),
						in.readInt() == 0
								? null
								: Double.valueOf(in.readDouble()),
						in.readParcelable(Coordinate.class.getClassLoader())));
			}

			@NonNull @Override public final Coordinate[] newArray (final int size) {
				return (new Coordinate[size]);
			}
		};
	}

	@Override public final int describeContents () {
		return (0);
	}

	@Override public final void writeToParcel (final @NonNull Parcel out, final int flags) {
		this.latLng.writeToParcel(out, flags);
		out.writeSerializable(this.readDate);

		final Double accuracy = this.accuracy;
		// A leading int flag marks presence: 0 means null and nothing follows, and 1 means a
		// double follows, e.g. accuracy 5.0 is written as 1 then 5.0.
		if (accuracy == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeDouble(accuracy);
		}

		// writeParcelable records the provider's class name, so the reader can find that
		// subclass's CREATOR through the class loader.
		out.writeParcelable(this.provider, flags);
	}
}
