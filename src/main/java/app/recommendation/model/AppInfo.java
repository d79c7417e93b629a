/*
 * Validated, parcelable description of one recommended app. Domain, icon URL, name and description
 * must be non-blank; rating is optional but limited to 1 to 5; firebaseUrl is optional but must be
 * non-blank when given. The constructor enforces these rules, so every instance satisfies them,
 * including one rebuilt from a Parcel by CREATOR. equals, hashCode and toString cover all six
 * fields, and writeToParcel and CREATOR must keep the same field order.
 */
package app.recommendation.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class AppInfo implements Parcelable {

    public final String domain;
    public final String imageUrl;
    public final String name;
    public final String description;
    // Nullable for Kotlin too, so MoreAppsDataManager caches a missing rating through put(String, Object).
    @androidx.annotation.Nullable
    public final Double rating;
    public final String firebaseUrl;

    /**
     * Null checks for the four required strings run first, and blank checks follow in field order,
     * so the first failing field decides the exception message.
     */
    public AppInfo(String domain, String imageUrl, String name, String description, Double rating, String firebaseUrl) {
        Intrinsics.checkNotNullParameter(domain, "domain");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(description, "description");

        // Fields are assigned before the checks run, but a failed check throws, so no unvalidated
        // instance is ever returned.
        this.domain = domain;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = description;
        this.rating = rating;
        this.firebaseUrl = firebaseUrl;

        // isBlank treats whitespace-only text as blank, so a domain of " " is rejected just like
        // an empty one.
        boolean valid = !StringsKt.isBlank(domain);
        if (!valid) {
            throw new IllegalArgumentException("Domain cannot be blank".toString());
        } else {
            if (!StringsKt.isBlank(imageUrl)) {
                valid = true;
            } else {
                valid = false;
            }

            if (!valid) {
                throw new IllegalArgumentException("ImageUrl cannot be blank".toString());
            } else {
                if (!StringsKt.isBlank(name)) {
                    valid = true;
                } else {
                    valid = false;
                }

                if (!valid) {
                    throw new IllegalArgumentException("Name cannot be blank".toString());
                } else {
                    if (!StringsKt.isBlank(description)) {
                        valid = true;
                    } else {
                        valid = false;
                    }

                    boolean fieldValid;
                    if (!valid) {
                        throw new IllegalArgumentException("Description cannot be blank".toString());
                    } else {
                        Double ratingValue = rating;
                        if (ratingValue != null) {
                            // Bounds are inclusive: 1.0 and 5.0 pass, while 0.5 or 5.1 throw. A
                            // NaN rating fails both comparisons and also throws.
                            boolean inRange = ratingValue >= 1.0D && ratingValue <= 5.0D;
                            if (inRange) {
                                fieldValid = true;
                            } else {
                                fieldValid = false;
                            }

                            if (!fieldValid) {
                                throw new IllegalArgumentException("Rating has to be between 1 and 5".toString());
                            }
                        }

                        // A null firebaseUrl is accepted; only a present but blank value such as
                        // "" is rejected.
                        if (firebaseUrl != null) {
                            fieldValid = !StringsKt.isBlank(firebaseUrl);
                            if (fieldValid) {
                                valid = true;
                            } else {
                                valid = false;
                            }
                        } else {
                            valid = true;
                        }

                        if (!valid) {
                            throw new IllegalArgumentException("FirebaseUrl cannot be blank".toString());
                        }
                    }
                }
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Ratings are compared with Double.equals through areEqual, so two null ratings match and a
     * null rating never matches a number.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AppInfo)) {
            return false;
        } else {
            AppInfo it = (AppInfo) other;
            if (!Intrinsics.areEqual(this.domain, it.domain)) {
                return false;
            } else if (!Intrinsics.areEqual(this.imageUrl, it.imageUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, it.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.description, it.description)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rating, it.rating)) {
                return false;
            } else if (!Intrinsics.areEqual(this.firebaseUrl, it.firebaseUrl)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Combines the fields with the usual 31 multiplier in declaration order. An absent rating or
     * firebaseUrl adds 0, which keeps the hash consistent with equals for null fields.
     */
    public int hashCode() {
        int hash = this.domain.hashCode();
        hash = hash * 31 + this.imageUrl.hashCode();
        hash = hash * 31 + this.name.hashCode();
        hash = hash * 31 + this.description.hashCode();
        hash = hash * 31 + (this.rating == null ? 0 : this.rating.hashCode());
        hash = hash * 31 + (this.firebaseUrl == null ? 0 : this.firebaseUrl.hashCode());
        return hash;
    }

    public String toString() {
        return "AppInfo(domain=" + this.domain + ", imageUrl=" + this.imageUrl + ", name=" + this.name + ", description=" + this.description + ", rating=" + this.rating + ", firebaseUrl=" + this.firebaseUrl + ')';
    }

    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.domain);
        out.writeString(this.imageUrl);
        out.writeString(this.name);
        out.writeString(this.description);
        Double rating = this.rating;
        // A nullable Double has no parcel form of its own, so a 0/1 presence flag is written first
        // and the double follows only when the flag is 1.
        if (rating == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(rating.doubleValue());
        }
        // writeString accepts null, so a missing firebaseUrl round-trips as null.
        out.writeString(this.firebaseUrl);
    }

    public static final Creator<AppInfo> CREATOR = new Creator() {
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the reads happen in exactly the order
            // writeToParcel wrote them. The constructor then re-runs every check on the rebuilt
            // values.
            return new AppInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 0 ? null : Double.valueOf(parcel.readDouble()), parcel.readString());
        }

        public Object[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
