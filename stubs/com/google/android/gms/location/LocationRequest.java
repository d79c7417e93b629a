// Stand-in for Google Play services' LocationRequest: interval, distance and priority of fused location updates.
package com.google.android.gms.location;

public class LocationRequest {
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private float smallestDisplacement;
    private int priority = 102;
    private boolean waitForAccurateLocation;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        if (meters < 0.0f) {
            throw new IllegalArgumentException("invalid displacement: " + meters);
        }
        smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setWaitForAccurateLocation(boolean wait) {
        waitForAccurateLocation = wait;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
