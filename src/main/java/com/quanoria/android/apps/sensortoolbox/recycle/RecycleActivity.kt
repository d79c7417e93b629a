package com.quanoria.android.apps.sensortoolbox.recycle

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.advert.AdvertViewer
import app.recycle.ui.ItemToggleOffCallback
import app.recycle.ui.ItemToggleOnCallback
import app.recycle.ui.NavigateClickListener
import app.recycle.ui.SensorAdapter
import app.recycle.ui.SensorItem
import app.recycle.ui.NoOpCallback
import app.common.RecycleStore
import app.settings.BaseActivity
import com.quanoria.android.apps.sensortoolbox.R
import com.quanoria.android.apps.sensortoolbox.activities.MainActivity
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureListener
import com.thesurix.gesturerecycler.GestureTouchHelperCallback
import java.util.ArrayList
import java.util.HashSet

/**
 * Manage the active state of sensors, and sort order.
 */
class RecycleActivity : BaseActivity() {

    val tag = "RecycleActivity"
    @JvmField
    val keptItems = ArrayList<SensorItem>()
    @JvmField
    val removedItems = ArrayList<SensorItem>()
    var topContainer: LinearLayout? = null
    var bottomContainer: LinearLayout? = null
    @JvmField
    var keptAdapter: SensorAdapter? = null
    @JvmField
    var removedAdapter: SensorAdapter? = null

    /**
     * Whether back navigation returns to MainActivity.
     */
    @JvmField
    var returnToMain = false

    override fun screenName(): String {
        return tag
    }

    val adManager = AdvertViewer.create(this)

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        setContentView(R.layout.activity_recycle)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(NavigateClickListener(this))

        val sensorList = RecycleStore.items
        // With no items handed over there is nothing to show, so the activity closes before any
        // view is set up.
        if (sensorList == null) {
            finish()
            return
        }

        // Views
        topContainer = findViewById<LinearLayout>(R.id.recycle_container)
        bottomContainer = findViewById<LinearLayout>(R.id.recycle_container2)

        // The shared list is cleared once taken, so a later onCreate (for example after
        // recreation) finds null and finishes.
        RecycleStore.items = null

        // Separate list of remove items
        val tmpKeptItems = ArrayList<SensorItem>()
        val tmpRemovedItems = ArrayList<SensorItem>()
        // Each list numbers its own items from 0 in the incoming sequence. For example, active,
        // inactive, active gives kept orders 0 and 1 and removed order 0.
        var removedOrder = 0
        var keptOrder = 0
        for (item in sensorList) {
            if (item.active) {
                item.order = keptOrder
                tmpKeptItems.add(item)
                keptOrder++
            } else {
                item.order = removedOrder
                tmpRemovedItems.add(item)
                removedOrder++
            }
        }
        keptItems.addAll(tmpKeptItems)
        removedItems.addAll(tmpRemovedItems)

        // After the view is drawn, set the size of the container views
        val handler = Handler()
        // The parent reports height 0 until the first layout pass, so this retries every 100 ms
        // until the height is non-zero.
        handler.postDelayed(object : Runnable {
            override fun run() {
                containerHeight = findViewById<View>(R.id.parent).height
                if (containerHeight != 0) {
                    resizeContainers(this@RecycleActivity)
                } else {
                    handler.postDelayed(this, 100)
                }
            }
        }, 100)

        keptAdapter = setupRecycler(
                keptItems, R.id.recycler_view,
                R.color.recycleBackground,
                R.color.recycleBackgroundLight,
                R.layout.remove_item)

        removedAdapter = setupRecycler(
                removedItems, R.id.recycler_view2,
                R.color.recycleRemoveBackground,
                R.color.recycleRemoveBackgroundLight,
                R.layout.remove_item2)

        // Set listener for both recycler views
        // The kept list's gestures hide items and the removed list's gestures show them again.
        keptAdapter?.setDataChangeListener(ItemToggleOffCallback(this))
        removedAdapter?.setDataChangeListener(ItemToggleOnCallback(this))
    }

    /**
     * Set up the recycler view and associated adapter.
     */
    fun setupRecycler(
            items: ArrayList<SensorItem>,
            @IdRes recyclerId: Int,
            @ColorRes colorNormal: Int,
            @ColorRes colorHighlight: Int,
            itemLayout: Int)
            : SensorAdapter {

        // Get the recycler view
        val recyclerView = findViewById<RecyclerView>(recyclerId)
        recyclerView.setHasFixedSize(false)

        // Use a linear layout manager
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // specify an adapter
        val adapter = SensorAdapter(this,
                colorNormal, colorHighlight,
                itemLayout)
        adapter.setData(items)

        recyclerView.adapter = adapter

        // Adapter must be instance of GestureAdapter
        if (recyclerView.adapter !is GestureAdapter<*, *>) {
            throw IllegalArgumentException("RecyclerView does not have adapter that extends "
                    + GestureAdapter::class.java.name)
        }
        // This unchecked cast relies on the type check just above.
        val gestureAdapter = recyclerView.adapter as GestureAdapter<Any, *>
        val touchCallback = GestureTouchHelperCallback(gestureAdapter)
        touchCallback.setSwipeEnabled(true)
        touchCallback.setLongPressDragEnabled(true)
        touchCallback.setManualDragEnabled(true)

        // Attach the gesture handling to the recycler view
        val itemTouchHelper = ItemTouchHelper(touchCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        gestureAdapter.setGestureListener(GestureListener(itemTouchHelper))
        touchCallback.setSwipeFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        touchCallback.setDragFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN)
        // Each flag is cleared, and the adapter is redrawn only when the flag was actually set.
        if (gestureAdapter.dragViewHidden) {
            gestureAdapter.dragViewHidden = false
            gestureAdapter.notifyDataSetChanged()
        }
        if (gestureAdapter.gesturesLocked) {
            gestureAdapter.gesturesLocked = false
            gestureAdapter.notifyDataSetChanged()
        }
        return adapter
    }

    override fun onBackPressed() {
        // Saving happens in both branches, before leaving.
        savePreferences()
        if (returnToMain) {
            val intent = Intent(this, MainActivity::class.java)
            // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it,
            // including this one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Height of the parent view, measured after layout.
     */
    var containerHeight = ZERO

    override fun onPause() {
        // Saving on pause also keeps the state when the screen is left without pressing back.
        // After back, it simply writes the same data again.
        savePreferences()
        super.onPause()
    }

    /**
     * Store type, order and active state of every item.
     */
    fun savePreferences() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        val newSet = ArrayList<String>()
        val allItems = ArrayList<SensorItem>()
        allItems.addAll(keptItems)
        allItems.addAll(removedItems)

        for (item in allItems) {
            // Each entry reads "type,order,flag", for example "5,2,1". The flag comes from
            // isActive, not from which list holds the item.
            newSet += if (item.active) {
                item.sensorType.toString() + "," + item.order + ",1"
            } else {
                item.sensorType.toString() + "," + item.order + ",0"
            }
        }

        // A string set keeps no sequence, so the order field alone carries the sort. apply()
        // writes in the background.
        sharedPreferences.edit().putStringSet("LIST", HashSet(newSet)).apply()
    }

    companion object {
        const val ZERO = 0

        @JvmStatic
        fun resizeContainers(activity: RecycleActivity) {
            // The kept list fills the top container and the removed list the bottom one.
            val keptCount = activity.keptItems.size
            val removedCount = activity.removedItems.size
            // If either number of items are non-zero, the
            // larger list can never be more than three (3)
            // times the size of the smaller list. Otherwise,
            // there will be too much scrolling.
            var keptShare = keptCount
            var removedShare = removedCount
            // Each step moves one unit of share from the larger list to the smaller. For example,
            // 1 kept and 9 removed becomes 2:8, then 3:7, and stops because 9 >= 7. A list with 0
            // items skips its loop and keeps a height of 0.
            if (keptShare != 0) {
                while (3 * keptShare < removedShare) {
                    keptShare += 1
                    removedShare -= 1
                }
            }
            if (removedShare != 0) {
                while (3 * removedShare < keptShare) {
                    keptShare -= 1
                    removedShare += 1
                }
            }
            val height = activity.containerHeight
            // Proportion based on the number of items.
            val bottomHeight = height * removedShare / (removedShare + keptShare)
            val topHeight = height - bottomHeight
            // The containers must sit inside a LinearLayout for this cast. Setting layoutParams
            // again makes the view lay out with the new height.
            val paramsTop = activity.topContainer?.layoutParams as LinearLayout.LayoutParams
            paramsTop.height = topHeight
            paramsTop.width = ViewGroup.LayoutParams.MATCH_PARENT
            activity.topContainer?.layoutParams = paramsTop
            val paramsBottom = activity.bottomContainer?.layoutParams as LinearLayout.LayoutParams
            paramsBottom.height = bottomHeight
            paramsBottom.width = ViewGroup.LayoutParams.MATCH_PARENT
            activity.bottomContainer?.layoutParams = paramsBottom
        }

        /**
         * Move an item from its current list to the end of the opposite list.
         */
        @JvmStatic
        fun moveItem(activity: RecycleActivity,
                     currentItem: SensorItem,
                     fromPosition: Int,
                     currentItems: ArrayList<SensorItem>,
                     oppItems: ArrayList<SensorItem>) {

            // Remove from current list
            currentItems.remove(currentItem)

            // Subtract one value from current larger than current item
            for (item in currentItems) {
                // Closes the gap left at fromPosition. For example, orders 0,1,2,3 with
                // fromPosition 1 become 0,1,2.
                if (item.order > fromPosition) {
                    // Shift up (decrease order by one)
                    item.order -= 1
                }
            }

            // Add to opposite list
            var largestOrder = -1
            for (item in oppItems) {
                if (largestOrder < item.order) {
                    largestOrder = item.order
                }
            }
            currentItem.order = largestOrder + 1
            oppItems.add(currentItem)

            // An advert is shown after every move, with an empty callback.
            activity.adManager.showAd(NoOpCallback.INSTANCE)
        }

        /**
         * Update item orders after an item moved from fromPosition to toPosition.
         */
        @JvmStatic
        fun shiftPositions(activity: RecycleActivity, items: ArrayList<SensorItem>, fromPosition: Int, toPosition: Int) {
            // When the positions are equal, nothing is renumbered and no advert is shown.
            if (fromPosition != toPosition) {
                // Moved down: items in between move up by one
                if (fromPosition < toPosition) {
                    for (item in items) {
                        // If it's between the items + 1 and last number, then dec
                        if (fromPosition + 1 <= item.order && item.order <= toPosition) {
                            item.order -= 1
                        }
                    }
                }
                // Moved up: items in between move down by one
                if (fromPosition > toPosition) {
                    for (item in items) {
                        // If it's between the new position and the old one, inc
                        if (toPosition <= item.order && item.order < fromPosition) {
                            item.order += 1
                        }
                    }
                }
                activity.adManager.showAd(NoOpCallback.INSTANCE)
            }
        }
    }
}
