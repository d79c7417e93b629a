/*
 * Tests the recommendation list screen end to end. A dashboard with the more-apps counter due
 * fetches the catalog from CatalogServer, and a later start launches the list screen. The test
 * then checks its rows, icons, open buttons and close button. A second test builds the screen
 * directly with one entry and checks a tap when no activity can handle the link.
 */
package com.quanoria.android.apps.recommendation.lib.android.view;

import static com.quanoria.android.apps.sensortoolbox.Dashboard.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recommendation.model.AppInfo;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDueStartListsTheServedCatalogAndATapOpensTheAppsLink() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE);
        // Fifteen starts counted before: the more-apps prompt is due once a catalog is loaded.
        prefs.edit().putInt("counter_moreApps", 15).commit();
        try (CatalogServer catalog = new CatalogServer()) {
            ActivityController<?> dashboard = Dashboard.start();
            // The stored load time marks a finished catalog load, so the restarts below have a
            // list to show.
            waitFor(() -> prefs.contains("loadDate"));
            // The next start without an app-open ad (which goes first) shows the list.
            Intent shown = null;
            // Each pass stops and restarts the dashboard with a second of looper time on either
            // side. Three passes bound the wait; if all three find nothing, shown stays null and
            // the next line fails.
            for (int i = 0; i < 3 && shown == null; i++) {
                dashboard.pause().stop();
                Dashboard.run(1000);
                dashboard.restart().resume();
                Dashboard.run(1000);
                shown = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
            // Handed over as the system does, through a Parcel.
            Parcel parcel = Parcel.obtain();
            shown.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // The screen is built from the unparcelled intent, so the app list has to survive
            // parcelling.
            MainActivity screen = Robolectric.buildActivity(MainActivity.class, Intent.CREATOR.createFromParcel(parcel))
                    .setup().get();
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            assertRow(list, 0, "Bubble Level", "Spirit level and inclinometer.", "4.6");
            assertRow(list, 1, "Compass", "Magnetic compass with true north.", "4.2");
            // An entry without a rating shows New in place of a number.
            assertRow(list, 2, "Noise Meter", "Sound level in decibels.", "New");
            assertEquals(3, list.getAdapter().getItemCount());
            // The icons are fetched from the server, and each view is then waited on until the
            // image loader has set its drawable.
            waitFor(() -> catalog.requests.containsAll(List.of("/icons/level.png", "/icons/compass.png", "/icons/noise.png")));
            for (int i = 0; i < 3; i++) {
                ImageView icon = list.getLayoutManager().findViewByPosition(i).findViewById(R.id.image);
                waitFor(() -> icon.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
            }

            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.openButton).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // Row 0 opens its own link as is.
            assertEquals("https://example.page.link/level", opened.getDataString());
            List<Bundle> events = FirebaseAnalytics.getInstance(app).events;
            // The share logged is the link's last 30 characters.
            assertEquals("ttps://example.page.link/level", events.get(events.size() - 1).getString("content_type"));
            list.getLayoutManager().findViewByPosition(1).findViewById(R.id.openButton).performClick();
            // Row 1 opens a market details URI instead.
            assertEquals("market://details?id=org.example.compass",
                    shadowOf(app).getNextStartedActivity().getDataString());

            screen.findViewById(R.id.closeButton).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void aLinkNoAppOpensShowsAToastAndIsNotLogged() {
        // One entry with neither rating nor link, handed in directly under the appsInfo extra.
        ArrayList<AppInfo> apps = new ArrayList<>(List.of(new AppInfo("a.b", "h/a.png", "A", "D", null, null)));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putParcelableArrayListExtra("appsInfo", apps)).setup().get();
        // With activity checking on, starting an intent that nothing resolves throws, and the
        // screen answers with a toast.
        shadowOf(app).checkActivities(true);
        int events = FirebaseAnalytics.getInstance(app).events.size();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.openButton).performClick();
        assertEquals("No application to open this link with", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // No analytics event is added when the open fails.
        assertEquals(events, FirebaseAnalytics.getInstance(app).events.size());
    }

    /**
     * The row must already be laid out, or findViewByPosition gives null.
     */
    private static void assertRow(RecyclerView list, int position, String name, String description, String rating) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(description, ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertEquals(rating, ((TextView) row.findViewById(R.id.rating)).getText().toString());
    }
}
