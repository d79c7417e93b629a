/*
 * Click listener holding one SettingsActivity. Every click calls finishWithChanges, whichever view
 * was clicked.
 */
package app.settings;

import android.view.View;

import com.quanoria.android.apps.sensortoolbox.activities.SettingsActivity;

/** The toolbar's back arrow on the settings screen; it leaves the screen the way the back key does. */
public final class SettingsClickListener implements View.OnClickListener
{
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithChanges();
    }
}
