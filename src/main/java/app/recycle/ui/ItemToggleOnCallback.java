/*
 * Listener for the removed list of RecycleActivity. Swiping an item out moves it into keptItems,
 * sets it active, resizes the containers and pushes keptItems to the kept adapter when that
 * adapter exists. Dragging shifts positions within removedItems, stores the target index as the
 * item's order and sorts the list in place. Every handled event sets returnToMain, so leaving the
 * screen restarts the main screen.
 */
package app.recycle.ui;

import app.sensor.chart.IndexOrderComparator;

import com.quanoria.android.apps.sensortoolbox.recycle.RecycleActivity;
import com.thesurix.gesturerecycler.GestureAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/** Moves items from the removed list to the kept list and reorders items within the removed list. */
public final class ItemToggleOnCallback implements GestureAdapter.OnDataChangeListener<Object>
{

    public final RecycleActivity activity;

    public ItemToggleOnCallback(RecycleActivity recycleActivity) {
        this.activity = recycleActivity;
    }

    @Override
    public void onItemRemoved(Object item, int from, int direction) {
        SensorItem sensorItem = (SensorItem) item;
        // The null check here is made on the raw parameter after the cast; a null item still fails
        // at this point.
        Intrinsics.checkNotNullParameter(item, "item");

        // Argument order matters: removedItems is the source and keptItems the destination, the
        // reverse of the kept-list callback.
        RecycleActivity.moveItem(this.activity, sensorItem, from, activity.removedItems, activity.keptItems);
        sensorItem.active = true;
        RecycleActivity.resizeContainers(this.activity);
        if(this.activity.keptAdapter !=null) {
            this.activity.keptAdapter.setData(activity.keptItems);
        }
        activity.returnToMain = true;
    }

    @Override
    public void onItemReorder(Object item, int from, int to) {
        SensorItem sensorItem = (SensorItem) item;
        Intrinsics.checkNotNullParameter(item, "item");

        RecycleActivity.shiftPositions(this.activity, activity.removedItems, from, to);
        // Set after shiftPositions, so a drag from 4 to 0 leaves the dragged item with order 0
        // before the sort below places it.
        sensorItem.order = to;

        ArrayList<SensorItem> list = activity.removedItems;
        Intrinsics.checkNotNullParameter(list, "recyclerList");
        IndexOrderComparator comparator = IndexOrderComparator.instance;
        kotlin.collections.CollectionsKt.sortWith(list, comparator);
        activity.returnToMain = true;
    }

}
