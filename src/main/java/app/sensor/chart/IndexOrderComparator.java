/*
 * Orders app.recycle.ui.SensorItem objects by ascending order field through one shared, stateless
 * instance.
 */
package app.sensor.chart;

import app.recycle.ui.SensorItem;

import java.util.Comparator;

public final class IndexOrderComparator implements Comparator<SensorItem> {
    public static final IndexOrderComparator instance = new IndexOrderComparator();

    @Override
    public final int compare(SensorItem sensorItem, SensorItem sensorItem2) {
        // Orders 2 and 5 give -3, so the item with order 2 sorts first.
        return sensorItem.order - sensorItem2.order;
    }
}
