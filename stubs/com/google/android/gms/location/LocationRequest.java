// Stand-in for Google Play services' LocationRequest: the interval and distance of fused location updates, the two
// options Android's LocationManager takes; the other options are accepted (a priority only if valid) and have no
// counterpart there.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private long interval = 3600000L;
    private float smallestDisplacement;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float displacement) {
        if (displacement < 0.0f) {
            throw new IllegalArgumentException("invalid displacement: " + displacement);
        }
        smallestDisplacement = displacement;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        if (!(priority == PRIORITY_HIGH_ACCURACY || priority == PRIORITY_BALANCED_POWER_ACCURACY
                || priority == PRIORITY_LOW_POWER || priority == PRIORITY_NO_POWER)) {
            throw new IllegalArgumentException("invalid quality: " + priority);
        }
        return this;
    }

    public LocationRequest setWaitForAccurateLocation(boolean wait) {
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
