/*
 * Robolectric tests of SettingsActivity, opened the same way the dashboard menu opens it. Changed
 * preferences followed by the back arrow show a toast and send a CLEAR_TOP intent to MainActivity.
 * The new dashboard then shows Fahrenheit, uses a refresh delay of 1000 and keeps the screen on.
 * Back without changes only finishes. The version row shows a summary, and the contact row starts
 * an email chooser.
 */
package com.quanoria.android.apps.sensortoolbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.WindowManager;

import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /** The dashboard's settings menu item, and the settings screen it starts. */
    private static SettingsActivity openSettings() {
        // Starts a dashboard, taps its settings item and builds the settings screen from the
        // returned intent, so the screen gets that intent's flags and extras.
        Intent intent = Dashboard.tap(Dashboard.start().get(), R.id.settings);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void changedSettingsShowTheToastAndTheRestartedDashboardAppliesThem() {
        SettingsActivity settings = openSettings();
        ((ListPreference) settings.findPreference("TEMPERATURE")).setValue("1");
        ((ListPreference) settings.findPreference("REFRESH")).setValue("3");
        ((CheckBoxPreference) settings.findPreference("SCREEN")).setChecked(true);
        // The toast and restart must come from the three changes above; the second test shows
        // neither without them.
        Dashboard.clickBackArrow(settings);
        assertEquals("Settings changed", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        // CLEAR_TOP on a standard activity makes a new dashboard.
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // Lets the new dashboard run before its battery text is read.
        Dashboard.run(1000);
        assertTrue(Dashboard.text(dashboard, R.id.battery1).endsWith("°F"));
        // refreshDelay is static, so the value set by the new dashboard is read from the class;
        // REFRESH "3" is expected to give 1000.
        assertEquals(1000, MainActivity.refreshDelay);
        // Tests only this bit, since other window flags may also be set.
        assertTrue((dashboard.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void backWithoutChangesJustCloses() {
        SettingsActivity settings = openSettings();
        // Uses onBackPressed rather than the back arrow. With nothing changed, no activity is
        // started and no toast appears.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void versionIsShownAndContactUsOpensAnEmailChooser() {
        SettingsActivity settings = openSettings();
        assertEquals("1.10 (13)", settings.findPreference("VERSION").getSummary());
        // Rows: display category, refresh, acceleration, temperature, screen, about category, version, contact us.
        settings.getListView().performItemClick(null, 7, 7);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The chooser wraps the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:contact@example.com", email.getDataString());
        assertEquals("Sensor Toolbox", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
