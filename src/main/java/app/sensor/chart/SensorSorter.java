/*
 * Reorders a sensor map so iteration follows each item's order value, pairing the sorted values
 * back with their keys.
 */
package app.sensor.chart;

import app.sensor.model.SensorItem;
import app.sensor.model.SensorType;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class SensorSorter {
    // Rebuilds the map ordered by each item's order value.
    public static final LinkedHashMap<SensorType, SensorItem> sortBySensorOrder(HashMap<SensorType, SensorItem> sensors) {
        // Keys and values are copied into lists so they can be sorted and trimmed without changing
        // the input map.
        ArrayList<SensorType> mapKeys = new ArrayList<>(sensors.keySet());
        ArrayList<SensorItem> mapValues = new ArrayList<>(sensors.values());

        CollectionsKt.sortWith(mapValues, SensorItemOrderComparator.instance);
        if (mapKeys.size() > 1) {
            // Enum keys sort in declaration order; when one SensorItem object is stored under
            // several keys, the earliest of those keys is claimed first.
            Collections.sort(mapKeys);
        }
        LinkedHashMap<SensorType, SensorItem> sortedMap = new LinkedHashMap<>();

        for (SensorItem val : mapValues) {
            Iterator<SensorType> keyIter = mapKeys.iterator();

            while (keyIter.hasNext()) {
                SensorType key = keyIter.next();
                // SensorItem keeps Object equality, so this matches the same instance, and
                // removing the key stops it being used twice. Example: B (order 1) under LIGHT and
                // A (order 2) under GYROSCOPE give LIGHT→B, then GYROSCOPE→A.
                if (Objects.equals(sensors.get(key), val)) {
                    keyIter.remove();
                    sortedMap.put(key, val);
                    break;
                }
            }

        }
        return sortedMap;
    }
}
