/*
 * Running sums in a float array of fixed size, plus a count of readings. add grows both of them.
 * drainAverage divides the sums by the count and then resets both to zero.
 */
package app.sensor;

/**
 * Sums the readings that arrive between two refresh ticks, one slot per value, and hands out
 * their mean once per tick.
 */
public final class AverageAccumulator {
    private final float[] sums;
    private int count;

    public AverageAccumulator(int size) {
        sums = new float[size];
    }

    // Values beyond the slot count are left out; a shorter reading fills only its own slots.
    public final void add(float[] values) {
        for (int i = 0; i < sums.length && i < values.length; i++) {
            sums[i] += values[i];
        }
        // The count rises once per reading even when the reading is shorter. So adding {2, 4} and
        // then {6} drains as {4, 2}, because slot 1 holds 4 over 2 readings.
        count++;
    }

    /**
     * Mean of every reading added since the last call, after which the sums start over. Null when
     * nothing arrived in between.
     */
    public final float[] drainAverage() {
        // Checked first, which also keeps the division below away from zero.
        if (count == 0) return null;
        float[] average = new float[sums.length];
        for (int i = 0; i < sums.length; i++) {
            average[i] = sums[i] / count;
            sums[i] = 0f;
        }
        count = 0;
        return average;
    }
}
