// Stand-in for Google Play services' LocationRequest: the interval and distance of fused location updates, the two
// options Android's LocationManager takes; the other options are accepted (a priority only if valid) and have no
// counterpart there.
package com.google.android.gms.location;

public class LocationRequest {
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

    public LocationRequest setPriority(int qualityCode) {
        if (!(qualityCode == 100 || qualityCode == 102 || qualityCode == 104 || qualityCode == 105)) {
            throw new IllegalArgumentException("invalid quality: " + qualityCode);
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
