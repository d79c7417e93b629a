/*
 * Mutable model for one row of the recycle screen's lists. Order and active change as items are
 * dragged or swiped between lists, while name, icon and sensor type stay fixed.
 */
package app.recycle.ui;

import app.sensor.model.SensorType;

import kotlin.jvm.internal.Intrinsics;

/** Entry for one sensor in the sensor lists. */
public final class SensorItem
{
    /**
     * Position within the item's current list; the toggle callbacks overwrite it with the drag
     * target index.
     */
    public int order;
    public final String name;
    /**
     * The toggle callbacks set this to true when the item enters the kept list and to false when
     * it enters the removed list.
     */
    public boolean active;
    public final int iconRes;
    public final SensorType sensorType;

    public SensorItem(int order, String name, boolean active, int iconRes, SensorType sensorType) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(sensorType, "sensorName");
        this.order = order;
        this.name = name;
        this.active = active;
        this.iconRes = iconRes;
        this.sensorType = sensorType;
    }


}
