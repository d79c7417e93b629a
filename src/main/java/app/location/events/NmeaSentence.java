/*
 * Value types for two parsed NMEA sentence kinds, both built on the abstract NmeaSentence base.
 * RmcEvent and GgaEvent each hold a LatLng and a time, plus nullable Double readings. Each defines
 * equals, hashCode and toString over all of its fields in declaration order. Doubles are compared
 * with Intrinsics.areEqual, which uses Double.equals: two nulls are equal, NaN equals NaN, and 0.0
 * differs from -0.0.
 */
package app.location.events;

import app.location.model.LatLng;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class NmeaSentence {
    /**
     * Subclasses call this with null; the marker argument carries no data.
     */
    public NmeaSentence(DefaultConstructorMarker marker) {}

    public NmeaSentence() {}

    /**
     * RMC sentence: position, speed, direction and time.
     */
    public static final class RmcEvent extends NmeaSentence {
        public final LatLng latLng;
        public final Double speed;
        public final Double direction;
        public final long time;

        public RmcEvent(LatLng latLng, Double speed, Double direction, long time) {
            super(null);
            this.latLng = latLng;
            this.speed = speed;
            this.direction = direction;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NmeaSentence.RmcEvent)) {
                return false;
            }
            NmeaSentence.RmcEvent other = (NmeaSentence.RmcEvent) o;
            // Position equality is delegated to LatLng's own equals.
            if (!Intrinsics.areEqual(latLng, other.latLng)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) speed, other.speed)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) direction, other.direction)) {
                return false;
            }
            // Timestamps must match exactly; there is no tolerance.
            return time == other.time;
        }

        @Override
        public int hashCode() {
            // latLng is dereferenced here, so it must be non-null. Each nullable field adds 0 when
            // null, and int arithmetic wraps silently on overflow.
            int afterLatLng = latLng.hashCode() * 31;
            Double speed = this.speed;
            int afterSpeed = (afterLatLng + (speed == null ? 0 : speed.hashCode())) * 31;
            Double direction = this.direction;
            int afterDirection = (afterSpeed + (direction != null ? direction.hashCode() : 0)) * 31;
            // Long.hashCode folds the high and low 32 bits together. For example, with a time of
            // 5, a null speed and a null direction, the result is latLng.hashCode() * 29791 + 5.
            return Long.hashCode(time) + afterDirection;
        }

        @Override
        public String toString() {
            return new StringBuilder("RMC(latLng=").append(latLng).append(", speed=").append(speed).append(", direction=")
                    .append(direction).append(", time=").append(time).append(')').toString();
        }
    }

    /**
     * GGA sentence: position, altitude, height above the ellipsoid, accuracy and time.
     */
    public static final class GgaEvent extends NmeaSentence {
        public final LatLng latLng;
        public final Double altitude;
        public final Double heightAboveEllipsoid;
        public final Double accuracy;
        public final long time;

        public GgaEvent(LatLng latLng, Double altitude, Double heightAboveEllipsoid, Double accuracy, long time) {
            super(null);
            this.latLng = latLng;
            this.altitude = altitude;
            this.heightAboveEllipsoid = heightAboveEllipsoid;
            this.accuracy = accuracy;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NmeaSentence.GgaEvent)) {
                return false;
            }
            NmeaSentence.GgaEvent other = (NmeaSentence.GgaEvent) o;
            // As in RmcEvent, position equality is delegated to LatLng's own equals.
            if (!Intrinsics.areEqual(latLng, other.latLng)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) altitude, other.altitude)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) heightAboveEllipsoid, other.heightAboveEllipsoid)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) accuracy, other.accuracy)) {
                return false;
            }
            return time == other.time;
        }

        @Override
        public int hashCode() {
            // This follows the RmcEvent scheme with one more nullable term. With all three Doubles
            // null, the result is latLng.hashCode() * 923521 + Long.hashCode(time).
            int afterLatLng = latLng.hashCode() * 31;
            Double altitude = this.altitude;
            int afterAltitude = (afterLatLng + (altitude == null ? 0 : altitude.hashCode())) * 31;
            Double heightAboveEllipsoid = this.heightAboveEllipsoid;
            int afterHeight = (afterAltitude + (heightAboveEllipsoid == null ? 0 : heightAboveEllipsoid.hashCode())) * 31;
            Double accuracy = this.accuracy;
            int afterAccuracy = (afterHeight + (accuracy != null ? accuracy.hashCode() : 0)) * 31;
            return Long.hashCode(time) + afterAccuracy;
        }

        @Override
        public String toString() {
            // The printed label for heightAboveEllipsoid is heightAboveWS84Ellipsoid, so a log
            // search using the field name will not match it.
            return new StringBuilder("GGA(latLng=").append(latLng).append(", altitude=").append(altitude)
                    .append(", heightAboveWS84Ellipsoid=").append(heightAboveEllipsoid).append(", accuracy=").append(accuracy).append(", time=")
                    .append(time).append(')').toString();
        }
    }
}
