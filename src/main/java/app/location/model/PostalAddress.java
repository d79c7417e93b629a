/*
 * Holds the parts of a postal address as optional strings, together with a required platform
 * Address. All seven fields feed equals and hashCode, and null strings hash as 0. The parcel
 * carries the six strings in declaration order followed by the Address, and the CREATOR reads them
 * back into the constructor in that same order.
 */
package app.location.model;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class PostalAddress implements Parcelable {
	public final @Nullable String country;
	public final @Nullable String state;
	public final @Nullable String city;
	public final @Nullable String postcode;
	public final @Nullable String street;
	public final @Nullable String houseNumber;
	/**
	 * Compared and hashed together with the strings, so two addresses with identical text still
	 * differ when their platform Address objects are not equal.
	 */
	public final @NonNull Address legacyAddress;

	/**
	 * Fields are stored unchecked, so any of the six strings may be null or empty.
	 */
	public PostalAddress (
			@Nullable String country, @Nullable String state, @Nullable String city, @Nullable String postcode,
			@Nullable String street, @Nullable String houseNumber, @NonNull Address legacyAddress) {
		super();

		this.country = country;
		this.state = state;
		this.city = city;
		this.postcode = postcode;

		this.street = street;
		this.houseNumber = houseNumber;

		this.legacyAddress = legacyAddress;
	}

	@Override public final String toString () {
		return "MAddress(country=" + this.country + ", state=" + this.state + ", city=" + this.city
				+ ", postcode=" + this.postcode + ", street=" + this.street + ", houseNumber=" + this.houseNumber
				+ ", legacyAddress=" + this.legacyAddress + ")";
	}

	@Override public final int hashCode () {
		int result;

		// Starts from the country hash without multiplying, so an address holding only a country
		// hashes to that string's hash times 31 to the sixth power plus the later terms; each
		// later field folds in as 31 * result + hash.
		result = this.country == null ? 0 : this.country.hashCode();
		result = 31 * result + (this.state == null ? 0 : this.state.hashCode());
		result = 31 * result + (this.city == null ? 0 : this.city.hashCode());
		result = 31 * result + (this.postcode == null ? 0 : this.postcode.hashCode());

		result = 31 * result + (this.street == null ? 0 : this.street.hashCode());
		result = 31 * result + (this.houseNumber == null ? 0 : this.houseNumber.hashCode());

		result = 31 * result + this.legacyAddress.hashCode();

		return result;
	}

	@Override public final boolean equals (Object obj) {
		if (this == obj) return (true);
		if (!(obj instanceof PostalAddress)) return (false);

		{
			final PostalAddress other = (PostalAddress) obj;
			if (!Objects.equals(this.country, other.country)) return (false);
			if (!Objects.equals(this.state, other.state)) return (false);
			if (!Objects.equals(this.city, other.city)) return (false);
			if (!Objects.equals(this.postcode, other.postcode)) return (false);

			if (!Objects.equals(this.street, other.street)) return (false);
			if (!Objects.equals(this.houseNumber, other.houseNumber)) return (false);

			if (!Objects.equals(this.legacyAddress, other.legacyAddress)) return (false);
		}

		return (true);
	}

	public static final Creator<PostalAddress> CREATOR;

	static {
		CREATOR = new Creator<PostalAddress>() {
			@NonNull @Override public final PostalAddress createFromParcel (final @NonNull Parcel in) {
				// The six readString calls bind by position to country, state, city, postcode,
				// street and houseNumber, so writeToParcel and this list must keep the same order.
				return (new PostalAddress(
						in.readString(), in.readString(), in.readString(), in.readString(),
						in.readString(), in.readString(),
						in.readParcelable(PostalAddress.class.getClassLoader())));
			}

			@NonNull @Override public final PostalAddress[] newArray (final int size) {
				return (new PostalAddress[size]);
			}
		};
	}

	@Override public final int describeContents () {
		return (0);
	}

	@Override public final void writeToParcel (final @NonNull Parcel out, final int flags) {
		// Parcel.writeString accepts null and readString returns it as null, so unlike the Double
		// fields these strings need no presence flag.
		out.writeString(this.country);
		out.writeString(this.state);
		out.writeString(this.city);
		out.writeString(this.postcode);

		out.writeString(this.street);
		out.writeString(this.houseNumber);

		out.writeParcelable(this.legacyAddress, flags);
	}
}
