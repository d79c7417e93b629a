/*
 * Pairs a double reading with an optional accuracy, parcelling the value first and then a presence
 * flag followed by the accuracy when it is set.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * An auxiliary type to process Location values and acknowledge their accuracy.
 */
public final class ValueWithAccuracy implements Parcelable {
	public final double value;
	/**
	 * Null means no accuracy is known; it is then hashed as 0 and parcelled as a lone 0 int.
	 */
	public final @Nullable Double accuracy;

	public ValueWithAccuracy (final double value, final @Nullable Double accuracy) {
		super();

		this.value = value;
		this.accuracy = accuracy;
	}

	@Override public final String toString () {
		return "MValueWithAccuracy(value=" + this.value + ", accuracy=" + this.accuracy + ")";
	}

	@Override public final int hashCode () {
		int result;

		result = Double.hashCode(this.value);
		result = 31 * result + (this.accuracy == null ? 0 : this.accuracy.hashCode());

		return (result);
	}

	@Override public final boolean equals (Object obj) {
		if (this == obj) return (true);
		if (!(obj instanceof ValueWithAccuracy)) return (false);

		{
			final ValueWithAccuracy other = (ValueWithAccuracy) obj;
			// Double.compare makes NaN equal to NaN, so a NaN value still satisfies equals against
			// itself, consistent with Double.hashCode.
			if (Double.compare(this.value, other.value) != 0) return (false);
			if (!Objects.equals(this.accuracy, other.accuracy)) return (false);
		}

		return (true);
	}

	public static final Creator<ValueWithAccuracy> CREATOR;

	static {
		CREATOR = new Creator<ValueWithAccuracy>() {
			@NonNull @Override public final ValueWithAccuracy createFromParcel (final @NonNull Parcel in) {
				// Reads the value, then the flag; e.g. the stream 12.5, 1, 3.0 yields value 12.5
				// with accuracy 3.0, while 12.5, 0 yields a null accuracy.
				return (new ValueWithAccuracy(in.readDouble(), in.readInt() == 0 ? null : Double.valueOf(in.readDouble())));
			}

			@NonNull @Override public final ValueWithAccuracy[] newArray (final int size) {
				return (new ValueWithAccuracy[size]);
			}
		};
	}

	@Override public final int describeContents () {
		return (0);
	}

	@Override public final void writeToParcel (final @NonNull Parcel out, final int flags) {
		out.writeDouble(this.value);

		// `accuracy`
		{
			final Double accuracy = this.accuracy;
			if (accuracy == null) {
				out.writeInt(0);
			} else {
				out.writeInt(1);
				out.writeDouble(accuracy);
			}
		}
	}
}
