/*
 * Click handler for leaving the recycle screen. Preferences are saved first, then the returnToMain
 * flag, set by either toggle callback, chooses between starting MainActivity and finishing this
 * screen.
 */
package app.recycle.ui;

import android.content.Intent;
import android.view.View;

import com.quanoria.android.apps.sensortoolbox.activities.MainActivity;
import com.quanoria.android.apps.sensortoolbox.recycle.RecycleActivity;

/** Leaves the recycle screen, restarting the main screen when the sensor lists were changed. */
public final class NavigateClickListener implements View.OnClickListener
{

    public final RecycleActivity activity;

    public NavigateClickListener(RecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Saved before either branch, so list changes persist whichever way the screen is left.
        activity.savePreferences();

        if (activity.returnToMain) {
            final Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP means that, if MainActivity is already in the task, the activities above
            // it are closed, including this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            activity.finish();
        }
    }

}
