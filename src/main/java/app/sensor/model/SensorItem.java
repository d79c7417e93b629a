/*
 * Holds one sensor card's fixed settings and the helpers attached to it; the helper fields start
 * null, and the update code in SensorViews skips each one that is still null.
 */
package app.sensor.model;

import app.sensor.AverageAccumulator;
import app.sensor.ChartPlot;
import app.sensor.DataLogger;
import app.sensor.ScreenshotSharer;
import app.sensor.TextViewHolder;

public final class SensorItem {
    /**
     * Not final, unlike the other settings; the order comparators and SensorSorter read it to
     * arrange items.
     */
    public int order;
    public final boolean enabled;
    public final String title;
    public final int iconRes;
    public final int layoutRes;
    public final int viewId;

    public AverageAccumulator sensorValues;

    public ChartPlot chartView;

    public TextViewHolder summaryView;

    public boolean active = true;
    public boolean firstUpdate = true;

    public DataLogger dataLogger;

    public ScreenshotSharer screenshotSharer;

    public SensorItem(int order, boolean enabled, String title, int iconRes, int layoutRes, int viewId) {
        this.order = order;
        this.enabled = enabled;
        this.title = title;
        this.iconRes = iconRes;
        this.layoutRes = layoutRes;
        this.viewId = viewId;
    }

    /**
     * An item counts as active only when it is enabled and active has not been cleared; active
     * starts true.
     */
    public final boolean isActive() {
        return active && enabled;
    }

    // Returns true only on the first call.
    public final boolean takeFirstUpdate() {
        // The flag is cleared on the first call, so later calls return false until firstUpdate is
        // set true again.
        if (firstUpdate) {
            firstUpdate = false;
            return true;
        }

        return false;
    }
}
