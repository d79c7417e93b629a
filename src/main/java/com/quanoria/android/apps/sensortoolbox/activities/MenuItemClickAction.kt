/*
 * Handles a selection from the main activity's options menu by comparing the item id against five
 * menu ids and starting the matching intent from that activity. Settings and the recycle screen
 * open as activities of this app, while the other branches open a store page or a share chooser.
 * Each id is tested by its own if, so an id that matches none of them does nothing.
 */
package com.quanoria.android.apps.sensortoolbox.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import app.common.RecycleStore
import app.recycle.ui.SensorItem
import app.sensor.chart.IndexOrderComparator
import com.quanoria.android.apps.sensortoolbox.R
import com.quanoria.android.apps.sensortoolbox.recycle.RecycleActivity

class MenuItemClickAction(private val item:MenuItem,private val activity:MainActivity) : Function0<Unit> {

    override fun invoke() {



        val id = item.itemId



        if(id == R.id.settings){
            val startSettings = Intent(activity, SettingsActivity::class.java)
            // With CLEAR_TOP, an existing SettingsActivity in the task is brought back and the
            // activities above it are closed, instead of a second copy being stacked.
            startSettings.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(startSettings)
        }
        if(id == R.id.more){
            val store = Intent(Intent.ACTION_VIEW)
            store.data = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
            activity.startActivity(store)
        }

        if(id==R.id.shareApp){
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            // The message is three localized strings joined by spaces, followed by the link on its
            // own line.
            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.recDesc)+" "+activity.getString(R.string.app_name)+" "+activity.getString(R.string.recDesc2)+"\n"+"https://links.example/share-a")
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)+" "+activity.getString(R.string.recTitle))

            // The chooser lets the user pick the target app even when a default is set for text
            // sharing.
            val shareIntent = Intent.createChooser(sendIntent, activity.getString(R.string.share))
            activity.startActivity(shareIntent)
        }

        if(id==R.id.rate){
            val rate = Intent(Intent.ACTION_VIEW)
            // With no app handling the market scheme, the store's web page opens instead.
            rate.data = Uri.parse("market://details?id=com.quanoria.android.apps.sensortoolbox")
            try {
                activity.startActivity(rate)
            } catch (e: ActivityNotFoundException) {
                // Same intent, retried with the web form of the listing.
                rate.data = Uri.parse("https://play.google.com/store/apps/details?id=com.quanoria.android.apps.sensortoolbox")
                activity.startActivity(rate)
            }
        }

        if(id == R.id.recycler){
            // Only active sensors are listed, and each map key is passed as the last SensorItem
            // argument.
            val recycleList = activity.sensors.filter { it.value.active }.mapTo(ArrayList<SensorItem>()) {
                SensorItem(
                    it.value.order,
                    it.value.title,
                    it.value.enabled,
                    it.value.iconRes,
                    it.key
                )
            }
            // Sorted in place so the recycle screen receives the items in index order.
            recycleList.sortWith(IndexOrderComparator.instance)
            // The list is stored in RecycleStore, not put in the intent, before RecycleActivity is
            // started.
            RecycleStore.items = recycleList
            val startRecycle = Intent(activity, RecycleActivity::class.java)
            startRecycle.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(startRecycle)
        }
    }
}
