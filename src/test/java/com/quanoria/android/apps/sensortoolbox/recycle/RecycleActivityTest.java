/*
 * Robolectric tests of RecycleActivity, which splits cards into a kept list and a removed list.
 * One test opens the screen from the dashboard menu, swipes a row away and drags another. It then
 * checks the LIST preference saved on back and the card order of the dashboard rebuilt from the
 * returned intent. The other tests put six items into RecycleStore and call the static helpers
 * moveItem, shiftPositions and resizeContainers directly. They then check the resulting order
 * fields and container heights.
 */
package com.quanoria.android.apps.sensortoolbox.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.RecycleStore;
import app.recycle.ui.SensorItem;
import app.sensor.model.SensorType;

import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;
import com.quanoria.android.apps.sensortoolbox.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecycleActivityTest {
    /** A finger from (x0, y0) to (x1, y1) in ten steps, then a frame drawn as the screen would. */
    private static void gesture(RecyclerView view, float x0, float y0, float x1, float y1) {
        // All events share the down time t and are 20 apart, matching the Dashboard.run(20) before
        // each move. The moves fall at t+20 to t+200 and the up at t+220.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int step = 1; step <= 10; step++) {
            Dashboard.run(20);
            // Move number step is step/10 of the way. For y from 50 to 300, step 4 is at 50 + 250
            // * 4 / 10 = 150.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        // This long run lets the swipe or drop settle before the frame is drawn.
        Dashboard.run(2000);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static List<SensorType> types(List<SensorItem> items) {
        List<SensorType> types = new ArrayList<>();
        for (SensorItem item : items) {
            types.add(item.sensorType);
        }
        return types;
    }

    @Test
    public void swipeHidesDragReordersAndTheRebuiltDashboardFollowsTheSavedList() {
        MainActivity dashboard = Dashboard.start().get();
        RecycleActivity screen = Robolectric.buildActivity(RecycleActivity.class,
                Dashboard.tap(dashboard, R.id.recycler)).setup().get();
        Dashboard.run(1000);
        // Eleven kept items in this order are expected with the default device setup.
        assertEquals(Arrays.asList(SensorType.GEOMAGNETIC_FIELD, SensorType.ORIENTATION, SensorType.GRAVITY,
                SensorType.LINEAR, SensorType.ROTATION, SensorType.BATTERY, SensorType.DATA, SensorType.SYSTEM,
                SensorType.RAM, SensorType.STORAGE, SensorType.DISPLAY), types(screen.keptItems));

        RecyclerView kept = screen.findViewById(R.id.recycler_view);
        // The first row is the GEOMAGNETIC_FIELD item, so title2 is expected as its name.
        assertEquals(dashboard.getString(R.string.title2),
                ((TextView) kept.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The height of the first row; both gestures use half of it as the y of that row's middle.
        int row = kept.getChildAt(0).getHeight();
        gesture(kept, 20, row / 2f, kept.getWidth() - 5, row / 2f); // swipe the first row away
        View handle = kept.getChildAt(0).findViewById(R.id.mont_drag);
        // The handle's centre plus its parent's left offset puts the touch on the handle within
        // the row.
        float x = handle.getLeft() + handle.getWidth() / 2f + ((View) handle.getParent()).getLeft();
        gesture(kept, x, row / 2f, x, row * 3f); // drag the new first row two and a half rows down
        // The swiped row goes to removedItems; the drag only reorders kept items.
        assertEquals(Arrays.asList(SensorType.GEOMAGNETIC_FIELD), types(screen.removedItems));

        Dashboard.clickBackArrow(screen);
        // Worked order: after the swipe, the kept list is ORIENTATION, GRAVITY, LINEAR, ROTATION
        // and so on. Dragging ORIENTATION two and a half rows down gives GRAVITY, LINEAR,
        // ORIENTATION, ROTATION. The kept items are saved as 0 to 9 with enabled 1. The removed
        // GEOMAGNETIC_FIELD gets position 0 within its own list and enabled 0.
        assertEquals(new HashSet<>(Arrays.asList("GRAVITY,0,1", "LINEAR,1,1", "ORIENTATION,2,1", "ROTATION,3,1",
                "BATTERY,4,1", "DATA,5,1", "SYSTEM,6,1", "RAM,7,1", "STORAGE,8,1", "DISPLAY,9,1",
                "GEOMAGNETIC_FIELD,0,0")),
                PreferenceManager.getDefaultSharedPreferences(screen).getStringSet("LIST", null));

        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        Dashboard.run(1000);
        LinearLayout cards = rebuilt.findViewById(R.id.parent);
        // Ten cards: the eleven kept items minus the one swiped away.
        assertEquals(10, cards.getChildCount());
        assertEquals(R.id.gravity, cards.getChildAt(0).getId());
        assertEquals(R.id.linear, cards.getChildAt(1).getId());
        assertEquals(R.id.orientation, cards.getChildAt(2).getId());
        // The switched-off card has no view at all.
        assertNull(rebuilt.findViewById(R.id.geomagnetic_field));
    }

    /** The screen with items handed over as the menu does: kept A, B, C, D and removed E, F. */
    private static RecycleActivity screenWithSixItems() {
        // i < 4 marks the first four items as kept, giving A to D, and the last two as removed.
        ArrayList<SensorItem> items = new ArrayList<>();
        SensorType[] types = {SensorType.LIGHT, SensorType.GRAVITY, SensorType.LINEAR, SensorType.ROTATION,
                SensorType.RAM, SensorType.STEP};
        for (int i = 0; i < types.length; i++) {
            items.add(new SensorItem(i, types[i].name(), i < 4, R.drawable.light, types[i]));
        }
        // The items are handed over through RecycleStore, as the menu tap does, and then the
        // activity is built without an intent.
        RecycleStore.INSTANCE.setItems(items);
        RecycleActivity screen = Robolectric.buildActivity(RecycleActivity.class).setup().get();
        Dashboard.run(1000);
        return screen;
    }

    private static List<Integer> orders(List<SensorItem> items) {
        List<Integer> orders = new ArrayList<>();
        for (SensorItem item : items) {
            orders.add(item.order);
        }
        return orders;
    }

    @Test
    public void moveItemClosesTheGapAndAppendsToTheOtherList() {
        RecycleActivity screen = screenWithSixItems();
        // Removed orders count from 0 within the removed list.
        assertEquals(Arrays.asList(0, 1), orders(screen.removedItems));
        SensorItem second = screen.keptItems.get(1);
        // Moving the kept item with order 1 closes the gap: 0, 2, 3 becomes 0, 1, 2. The item is
        // appended to removedItems with order 2, after 0 and 1.
        RecycleActivity.moveItem(screen, second, 1, screen.keptItems, screen.removedItems);
        assertEquals(Arrays.asList(0, 1, 2), orders(screen.keptItems));
        assertEquals(Arrays.asList(0, 1, 2), orders(screen.removedItems));
        assertEquals(second, screen.removedItems.get(2));
    }

    @Test
    public void shiftPositionsUpRenumbersOnlyTheItemsBetweenAndInPlaceNothing() {
        RecycleActivity screen = screenWithSixItems();
        // Up from 3 to 1 (the job test drags down): items at 1 and 2 move down; the moved item's own order is left to the caller.
        RecycleActivity.shiftPositions(screen, screen.keptItems, 3, 1);
        // Before the call the orders are 0, 1, 2, 3. The items at 1 and 2 go to 2 and 3. The item
        // at 3 keeps 3 until the caller sets it to 1, hence 0, 2, 3, 3.
        assertEquals(Arrays.asList(0, 2, 3, 3), orders(screen.keptItems));
        // Equal from and to leaves every order unchanged.
        RecycleActivity.shiftPositions(screen, screen.keptItems, 2, 2);
        assertEquals(Arrays.asList(0, 2, 3, 3), orders(screen.keptItems));
    }

    @Test
    public void resizeContainersKeepsTheLargerListAtMostThreeTimesTheSmaller() {
        RecycleActivity screen = screenWithSixItems();
        // 4 kept and 2 removed share the height 4 : 2.
        assertEquals(screen.getContainerHeight() - screen.getContainerHeight() * 2 / 6,
                screen.getTopContainer().getLayoutParams().height);
        // The bottom gets height * 2 / 6, rounded down, and the top gets the rest, so the two
        // always add up to the full height.
        assertEquals(screen.getContainerHeight() * 2 / 6, screen.getBottomContainer().getLayoutParams().height);
        // 1 kept and 9 removed: 2:8, then 3:7.
        screen.keptItems.subList(1, 4).clear();
        // Adds the same removed item seven times, giving 1 kept and 9 removed; duplicates are
        // allowed in the list.
        for (int i = 0; i < 7; i++) {
            screen.removedItems.add(screen.removedItems.get(0));
        }
        RecycleActivity.resizeContainers(screen);
        // 8:2 breaks the limit because 8 > 3 * 2. 7:3 keeps it because 7 <= 3 * 3. So the bottom
        // gets 7/10 of the height.
        assertEquals(screen.getContainerHeight() * 7 / 10, screen.getBottomContainer().getLayoutParams().height);
        // Nothing removed: the kept list takes the whole height.
        screen.removedItems.clear();
        RecycleActivity.resizeContainers(screen);
        // An empty removed list gets no height and is not held to the three-times limit.
        assertEquals(0, screen.getBottomContainer().getLayoutParams().height);
        assertEquals(screen.getContainerHeight(), screen.getTopContainer().getLayoutParams().height);
    }
}
