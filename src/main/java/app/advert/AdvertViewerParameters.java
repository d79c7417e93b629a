/*
 * Value object that carries the optional banner container id and the rewarded flag into a new
 * AdvertViewerImpl, compared and hashed by both fields.
 */
package app.advert;

import kotlin.jvm.internal.Intrinsics;

public final class AdvertViewerParameters {
    /**
     * Null when no banner container was given to create.
     */
    public final Integer adContainerId;
    public final boolean usesRewarded;

    public AdvertViewerParameters(Integer adContainerId, boolean usesRewarded) {
        this.adContainerId = adContainerId;
        this.usesRewarded = usesRewarded;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdvertViewerParameters)) {
            return false;
        }
        AdvertViewerParameters advertViewerParameters = (AdvertViewerParameters) obj;
        // Integer ids compare by value, so two boxed 7s are equal even when they are distinct
        // objects.
        return Intrinsics.areEqual(this.adContainerId, advertViewerParameters.adContainerId) && this.usesRewarded == advertViewerParameters.usesRewarded;
    }

    @Override
    public int hashCode() {
        Integer containerId = this.adContainerId;
        int hashCode = containerId == null ? 0 : containerId.hashCode();
        int usesRewardedHash = this.usesRewarded ? 1 : 0;
        // A container id of 7 with usesRewarded true hashes to 7 * 31 + 1 = 218; null and false
        // give 0.
        return (hashCode * 31) + usesRewardedHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AdvertViewerParameters(adContainerId=");
        builder.append(this.adContainerId);
        builder.append(", usesRewarded=");
        builder.append(this.usesRewarded);
        builder.append(')');
        return builder.toString();
    }
}
