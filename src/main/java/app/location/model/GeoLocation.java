/*
 * Bundles a Coordinate with an optional altitude, API altitude, speed, bearing and PostalAddress,
 * plus a required platform Location. Every field takes part in equals and hashCode, so two
 * instances match only when their Location objects also compare equal. writeToParcel emits the
 * coordinate first, then one presence flag per nullable field followed by its data when set, and
 * the Location last. createFromParcel must consume the same sequence, flag by flag.
 */
package app.location.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class GeoLocation implements Parcelable {
	public final @NonNull Coordinate coordinate;
	public final @Nullable ValueWithAccuracy altitude;
	/**
	 * A bare Double rather than a ValueWithAccuracy, so it carries no accuracy and is parcelled as
	 * a flag plus one double.
	 */
	public final @Nullable Double altitudeApi;
	public final @Nullable ValueWithAccuracy speed;
	/**
	 * The bearing angle.
	 */
	public final @Nullable ValueWithAccuracy bearing;
	/**
	 * Null when no address is attached; in the parcel a null address is a single 0 int with
	 * nothing after it.
	 */
	public final @Nullable PostalAddress address;
	/**
	 * Never null; it is written last via writeParcelable, so its class name goes into the parcel
	 * and is resolved with this class's loader on reading.
	 */
	public final @NonNull Location legacyLocation;

	public GeoLocation (
			final @NonNull Coordinate coordinate,
			final @Nullable ValueWithAccuracy altitude,
			final @Nullable Double altitudeApi,
			final @Nullable ValueWithAccuracy speed,
			final @Nullable ValueWithAccuracy bearing,
			final @Nullable PostalAddress address,
			final @NonNull Location legacyLocation) {
		super();

		this.coordinate = coordinate;
		this.altitude = altitude;
		this.altitudeApi = altitudeApi;
		this.speed = speed;
		this.bearing = bearing;
		this.address = address;
		this.legacyLocation = legacyLocation;
	}

	@Override public final String toString () {
		return "MLocation(coordinate=" + this.coordinate + ", altitude=" + this.altitude + ", altitudeApi=" + this.altitudeApi
				+ ", speed=" + this.speed + ", bearing=" + this.bearing + ", address=" + this.address
				+ ", legacyLocation=" + this.legacyLocation + ")";
	}

	@Override public final int hashCode () {
		int result;

		result = this.coordinate.hashCode();
		// Each nullable field contributes 0 when absent, which keeps the hash consistent with the
		// null-tolerant Objects.equals checks in equals.
		result = 31 * result + (this.altitude == null ? 0 : this.altitude.hashCode());
		result = 31 * result + (this.altitudeApi == null ? 0 : this.altitudeApi.hashCode());
		result = 31 * result + (this.speed == null ? 0 : this.speed.hashCode());
		result = 31 * result + (this.bearing == null ? 0 : this.bearing.hashCode());

		result = 31 * result + (this.address == null ? 0 : this.address.hashCode());

		result = 31 * result + this.legacyLocation.hashCode();

		return (result);
	}

	@Override public final boolean equals (Object obj) {
		if (this == obj) return (true);
		if (!(obj instanceof GeoLocation)) return (false);

		{
			final GeoLocation other = (GeoLocation) obj;
			if (!Objects.equals(this.coordinate, other.coordinate)) return (false);
			if (!Objects.equals(this.altitude, other.altitude)) return (false);
			if (!Objects.equals(this.altitudeApi, other.altitudeApi)) return (false);

			if (!Objects.equals(this.speed, other.speed)) return (false);
			if (!Objects.equals(this.bearing, other.bearing)) return (false);

			if (!Objects.equals(this.address, other.address)) return (false);

			if (!Objects.equals(this.legacyLocation, other.legacyLocation)) return (false);
		}

		return (true);
	}

	public static final Parcelable.Creator<GeoLocation> CREATOR;

	static {
		CREATOR = new Parcelable.Creator<GeoLocation>() {
			@NonNull @Override public final GeoLocation createFromParcel (final @NonNull Parcel in) {
				// Arguments are evaluated left to right, so each readInt consumes the flag that
				// precedes its own field; e.g. with only speed set, after the coordinate the
				// stream holds 0, 0, 1, speed's own fields, 0, 0, then the Location.
				return (new GeoLocation(Coordinate.CREATOR.createFromParcel(in),
						in.readInt() == 0 ? null : ValueWithAccuracy.CREATOR.createFromParcel(in),
						// `altitudeApi`
						in.readInt() == 0 ? null : Double.valueOf(in.readDouble()),
						in.readInt() == 0 ? null : ValueWithAccuracy.CREATOR.createFromParcel(in),
						in.readInt() == 0 ? null : ValueWithAccuracy.CREATOR.createFromParcel(in),
						in.readInt() == 0 ? null : PostalAddress.CREATOR.createFromParcel(in),
						in.readParcelable(GeoLocation.class.getClassLoader())));
			}

			@NonNull @Override public final GeoLocation[] newArray (final int size) {
				return (new GeoLocation[size]);
			}
		};
	}

	@Override public final int describeContents () {
		return (0);
	}

	@Override public final void writeToParcel (final @NonNull Parcel out, final int flags) {
		// The coordinate gets no flag because it is never null, and it is written inline rather
		// than through writeParcelable, so no class name precedes it.
		this.coordinate.writeToParcel(out, flags);

		// Nullables ...

		final ValueWithAccuracy altitude = this.altitude;
		if (altitude == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			altitude.writeToParcel(out, flags);
		}

		{
			final Double altitudeApi = this.altitudeApi;
			if (altitudeApi == null) {
				out.writeInt(0);
			} else {
				out.writeInt(1);
				out.writeDouble(altitudeApi);
			}
		}

		final ValueWithAccuracy speed = this.speed;
		if (speed == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			speed.writeToParcel(out, flags);
		}

		final ValueWithAccuracy bearing = this.bearing;
		if (bearing == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			bearing.writeToParcel(out, flags);
		}

		final PostalAddress address = this.address;
		if (address == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			address.writeToParcel(out, flags);
		}

		out.writeParcelable(this.legacyLocation, flags);
	}
}
