/*
 * Robolectric test that tapping each dashboard menu item through Dashboard.tap gives the expected
 * Intent. These are settings with CLEAR_TOP, a store developer page, a share chooser wrapping a
 * SEND intent, a market rating link and the recycle screen. For the recycle screen it also checks
 * that RecycleStore holds the titles of the active cards in the same order. Finally, with activity
 * resolution turned on, the rating item falls back to a web page once a browser is registered for
 * it.
 */
package com.quanoria.android.apps.sensortoolbox.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.common.RecycleStore;
import app.recycle.ui.SensorItem;

import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;
import com.quanoria.android.apps.sensortoolbox.recycle.RecycleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuItemClickActionTest {
    @Test
    public void eachMenuItemStartsItsScreenThroughTheAdGate() {
        MainActivity activity = Dashboard.start().get();

        Intent settings = Dashboard.tap(activity, R.id.settings);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The whole flag word is compared, so any extra flag would fail this check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, settings.getFlags());

        Intent more = Dashboard.tap(activity, R.id.more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());

        Intent share = Dashboard.tap(activity, R.id.shareApp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check out the Sensor Toolbox app for Android.\nhttps://links.example/share-a",
                send.getStringExtra(Intent.EXTRA_TEXT));

        Intent rate = Dashboard.tap(activity, R.id.rate);
        assertEquals("market://details?id=com.quanoria.android.apps.sensortoolbox", rate.getDataString());

        Intent recycle = Dashboard.tap(activity, R.id.recycler);
        assertEquals(RecycleActivity.class.getName(), recycle.getComponent().getClassName());
        // RecycleStore items are compared by name and the dashboard's sensor items by title. Only
        // active sensor items count, and the two lists must match element by element, order
        // included.
        List<String> handedOver = new ArrayList<>();
        for (SensorItem item : RecycleStore.INSTANCE.getItems()) {
            handedOver.add(item.name);
        }
        List<String> shown = new ArrayList<>();
        for (app.sensor.model.SensorItem item : activity.getSensors().values()) {
            if (item.active) {
                shown.add(item.title);
            }
        }
        assertEquals(shown, handedOver);

        // With no app for the market link, rate opens the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=com.quanoria.android.apps.sensortoolbox";
        // A ResolveInfo with just a package and class name is enough for the shadow package
        // manager to resolve the web intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // Only the web link resolves now, so this tap must return it.
        assertEquals(page, Dashboard.tap(activity, R.id.rate).getDataString());
    }
}
