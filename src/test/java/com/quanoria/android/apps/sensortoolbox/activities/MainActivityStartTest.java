/*
 * Robolectric test that a plain start of MainActivity titles the toolbar, hides the loading
 * container, shows the sensor container and puts at least one card into the parent layout.
 */
package com.quanoria.android.apps.sensortoolbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void launcherStartShowsTheToolbarAndLeavesLoadingForTheCards() {
        MainActivity activity = Dashboard.start().get();

        assertEquals("Sensor Toolbox", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // GONE, not INVISIBLE: loading must already be over when Dashboard.start() returns.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sensorContainer).getVisibility());
        assertTrue(((LinearLayout) activity.findViewById(R.id.parent)).getChildCount() > 0);
    }
}
