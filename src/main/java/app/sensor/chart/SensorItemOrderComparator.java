/*
 * Gives the same ascending comparison by order as IndexOrderComparator, but for
 * app.sensor.model.SensorItem; SensorSorter uses its shared instance.
 */
package app.sensor.chart;

import app.sensor.model.SensorItem;

import java.util.Comparator;

public final class SensorItemOrderComparator implements Comparator<SensorItem> {

    @Override
    public final int compare(SensorItem sensorItem, SensorItem other) {
        // Equal orders give 0, leaving their relative place to the sort.
        return sensorItem.order - other.order;
    }

    public static final SensorItemOrderComparator instance = new SensorItemOrderComparator();
}
