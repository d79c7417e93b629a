package app.location.model;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class RequestParams {
	public final @NonNull Context context;
	/**
	 * Whether or not the [PostalAddress] has to be requested.
	 * >By default: `true`
	 */
	public final boolean requestAddress;
	/**
	 * Whether or not the API altitude has to be requested.
	 * >By default: `true`
	 */
	public final boolean requestAltitudeApi;
	/**
	 * Whether or not the altitude has to be requested.
	 * >By default: `true`
	 */
	public final boolean requestAltitude;

	/**
	 * defaultsMask selects which flags fall back to true. For example, 6 (2 | 4) forces
	 * requestAddress and requestAltitudeApi to true and keeps the passed requestAltitude. Other
	 * bits, such as 1, are ignored here.
	 */
	public RequestParams (
			final @NonNull Context context,
			final boolean requestAddress, final boolean requestAltitudeApi, final boolean requestAltitude,
			final int defaultsMask) {
		super();

		this.context = context;
		// Bits 2, 4 and 8 of the mask replace the matching flag by its default `true`
		this.requestAddress = (defaultsMask & 2) != 0 ? true : requestAddress;
		this.requestAltitudeApi = (defaultsMask & 4) != 0 ? true : requestAltitudeApi;
		this.requestAltitude = (defaultsMask & 8) != 0 ? true : requestAltitude;
	}

	@Override public final String toString () {
		return "MRequestParams(context=" + this.context + ", requestAddress=" + this.requestAddress
				+ ", requestAltitudeApi=" + this.requestAltitudeApi + ", requestAltitude=" + this.requestAltitude + ")";
	}

	/**
	 * Must stay in step with equals: the context and all three flags take part, with true hashing
	 * as 1 and false as 0.
	 */
	@Override public final int hashCode () {
		int result;

		result = this.context.hashCode();
		result = 31 * result + (this.requestAddress ? 1 : 0);
		result = 31 * result + (this.requestAltitudeApi ? 1 : 0);
		result = 31 * result + (this.requestAltitude ? 1 : 0);

		return (result);
	}

	@Override public final boolean equals (Object obj) {
		if (this == obj) return (true);
		if (!(obj instanceof RequestParams)) return (false);

		{
			final RequestParams other = (RequestParams) obj;
			if (!Objects.equals(this.context, other.context)) return (false);
			if (this.requestAddress != other.requestAddress) return (false);
			if (this.requestAltitudeApi != other.requestAltitudeApi) return (false);
			if (this.requestAltitude != other.requestAltitude) return (false);
		}

		return (true);
	}
}
