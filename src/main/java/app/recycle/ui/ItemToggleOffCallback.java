/*
 * Listener for the kept list of RecycleActivity. A swipe-removal hands the item to
 * RecycleActivity.moveItem, marks it inactive, resizes the containers and refreshes the
 * removed-list adapter. A drag shifts positions and then re-sorts the kept list. Both paths set
 * the activity's returnToMain flag, which NavigateClickListener reads when the screen is left.
 */
package app.recycle.ui;

import app.sensor.chart.IndexOrderComparator;

import com.quanoria.android.apps.sensortoolbox.recycle.RecycleActivity;
import com.thesurix.gesturerecycler.GestureAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/** Moves items from the kept list to the removed list and reorders items within the kept list. */
public final class ItemToggleOffCallback implements GestureAdapter.OnDataChangeListener<Object>
{

    /**
     * The activity whose lists, adapters and flag are changed directly; the removed-list callback
     * changes the same state.
     */
    public final RecycleActivity activity;

    public ItemToggleOffCallback(RecycleActivity recycleActivity) {
        this.activity = recycleActivity;
    }

    @Override
    public void onItemRemoved(Object item, int from, int direction)
    {
        // The cast runs before the null check, so a null item passes the cast and is then rejected
        // by checkNotNullParameter.
        SensorItem sensorItem = (SensorItem) item;
        Intrinsics.checkNotNullParameter(sensorItem, "item");
        RecycleActivity.moveItem(this.activity, sensorItem, from, activity.keptItems, activity.removedItems);
        sensorItem.active = false;
        RecycleActivity.resizeContainers(this.activity);
        // The removed adapter may not exist yet; setData is then skipped and only the backing list
        // holds the moved item.
        if(this.activity.removedAdapter != null) {
            this.activity.removedAdapter.setData(activity.removedItems);
        }
        activity.returnToMain = true;
    }

    @Override
    public void onItemReorder(Object item, int from, int to)
    {
        SensorItem sensorItem = (SensorItem) item;
        Intrinsics.checkNotNullParameter(sensorItem, "item");
        RecycleActivity.shiftPositions(this.activity, activity.keptItems, from, to);
        // Set after shiftPositions, so the dragged item ends with its target index as order; for
        // example, a drag from 3 to 1 gives order 1.
        sensorItem.order = to;
        ArrayList<SensorItem> list = activity.keptItems;

        Intrinsics.checkNotNullParameter(list, "recyclerList");
        IndexOrderComparator comparator = IndexOrderComparator.instance;
        // Sorts the kept list in place with the shared comparator instance, after the order values
        // were updated above.
        kotlin.collections.CollectionsKt.sortWith(list, comparator);
        activity.returnToMain = true;
    }

}
