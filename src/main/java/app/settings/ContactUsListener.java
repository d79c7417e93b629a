/*
 * Preference click handler that builds a mail intent and shows it in a chooser. The chooser is
 * titled with the clicked preference's title.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.quanoria.android.apps.sensortoolbox.R;

/** Opens an e-mail to the developer, with the app's name as the subject. */
@SuppressWarnings("deprecation")
public final class ContactUsListener implements Preference.OnPreferenceClickListener
{
    public final Activity activity;

    public ContactUsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // ACTION_SENDTO with a mailto URI narrows the chooser to apps that handle mail.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@example.com"));
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(email, preference.getTitle()));
        // Returning true marks the click as handled, so no default handling follows.
        return true;
    }
}
