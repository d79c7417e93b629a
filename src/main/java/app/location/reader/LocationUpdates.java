/*
 * Defines the contract for a location reader. requestUpdates starts delivery, stop ends it, and
 * isRunning reports state. Listener receives each location, possibly null, together with the
 * source that produced it. UpdateParams carries the time and distance thresholds, validates them
 * on construction and records them as tracker keys. Quality is a closed hierarchy with two
 * subclasses.
 */
package app.location.reader;

import app.config.Tracker;
import app.location.model.GeoLocation;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LocationUpdates {

    void requestUpdates(@NotNull UpdateParams updateParams);

    boolean isRunning();

    void stop();

    interface Listener {
        /**
         * Location may be null, so implementations must handle a missing fix.
         */
        void onLocation(@NotNull LocationUpdates updates, @Nullable GeoLocation location);
    }

    final class UpdateParams {
        public final long minTimeInterval;
        public final double minDistanceInterval;

        public UpdateParams(long minTimeInterval, double minDistanceInterval) {
            this.minTimeInterval = minTimeInterval;
            this.minDistanceInterval = minDistanceInterval;
            // The bound is strict: 100 throws and 101 passes. The tracker keys are only written
            // for accepted values because the throw comes first.
            if(!(minTimeInterval > 100)) throw new IllegalArgumentException("minTimeInterval has to be bigger than 100ms");
            Tracker.Companion.tracker.setCustomKey("minTimeInterval", String.valueOf(minTimeInterval));
            Tracker.Companion.tracker.setCustomKey("minDistanceInterval", String.valueOf(minDistanceInterval));
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if(this == o) return true;
            if(!(o instanceof UpdateParams)) return false;
            UpdateParams other = (UpdateParams) o;
            if(this.minTimeInterval != other.minTimeInterval) return false;
            // Boxes both doubles and compares them with equals, so NaN matches NaN while 0.0 and
            // -0.0 differ; this matches Double.hashCode used below.
            if(!Intrinsics.areEqual((Object) this.minDistanceInterval, other.minDistanceInterval)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Combined as hash(time) * 31 + hash(distance), so equal params give equal hashes.
            int result = Long.hashCode(minTimeInterval) * 31;
            return Double.hashCode(minDistanceInterval) + result;
        }

        @NotNull
        @Override
        public String toString() {
            return "UpdateParams(minTimeInterval=" + minTimeInterval + ", minDistanceInterval=" + minDistanceInterval + ')';
        }
    }

    /**
     * The private constructor means only the nested Fused and Unspecified classes can extend
     * Quality.
     */
    abstract class Quality {
        private Quality() {
        }

        public static final class Fused extends Quality {
            public final int accuracy;

            public Fused(int accuracy) {
                super();
                this.accuracy = accuracy;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if(this == o) return true;
                if(!(o instanceof Fused)) return false;
                Fused other = (Fused) o;
                return this.accuracy == other.accuracy;
            }

            @Override
            public int hashCode() {
                return Integer.hashCode(accuracy);
            }

            @NotNull
            @Override
            public String toString() {
                return "Fused(accuracy=" + accuracy + ')';
            }

        }

        public static final class Unspecified extends Quality {
            /**
             * Unspecified overrides no equals, so two instances are only equal if they are the
             * same object.
             */
            protected Unspecified() {
                super();
            }
        }
    }
}
