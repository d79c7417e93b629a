/*
 * Drives the share icon on dashboard cards. The card is written as data.png in the app's external
 * files directory and sent as a PNG content URI, with the card title in the subject. When the
 * write fails, permission request 85 is made: a denial drops the pending share, and a grant
 * retries only the share still pending.
 */
package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;
import com.quanoria.android.apps.sensortoolbox.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** The share icon on a card: a PNG of the card through the chooser, and the permission 85 retry. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotSharerTest {
    private MainActivity activity;

    /** The user answers the system's permission screen, whose result comes back as the system sends it. */
    private void answerPermission(int result) {
        // The request shows up as a started activity; taking it off the queue keeps the later
        // getNextStartedActivity checks meaningful.
        Intent screen = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", screen.getAction());
        assertEquals(85, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The names and results arrays come back as extras in the result intent, and a second of
        // looper time then lets the answer be handled.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        Dashboard.run(1000);
    }

    @Test
    public void shareIconSharesAPngOfTheCard() throws Exception {
        activity = Dashboard.start().get();
        Dashboard.click(activity, R.id.ramSwitch3);
        Intent send = Dashboard.sharedIntent(activity);
        assertEquals("image/png", send.getType());
        assertEquals(activity.getString(R.string.title13) + " data", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The URI must be the one the app's FileProvider authority gives for this file.
        File png = new File(activity.getExternalFilesDir(null), "data.png");
        assertEquals(FileProvider.getUriForFile(activity, "org.example.gaugekit", png), send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        // ISO-8859-1 maps each byte to one char, so the four bytes can be compared with the PNG
        // signature.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
    }

    @Test
    public void aFailedShareIsDroppedOnDenialAndRetriedOnGrant() {
        activity = Dashboard.start().get();
        // A directory where the picture goes makes the write fail.
        File blocker = new File(activity.getExternalFilesDir(null), "data.png");
        // If mkdirs failed, the write would succeed and the failure path would go untested.
        assertTrue(blocker.mkdirs());

        Dashboard.click(activity, R.id.ramSwitch3);
        answerPermission(PackageManager.PERMISSION_DENIED);
        // No chooser was started after the denial.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        Dashboard.click(activity, R.id.systemSwitch3);
        // Removing the blocker before the grant lets the retried write succeed.
        blocker.delete();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // Only the system card's share is retried; the denied RAM share stays dropped.
        assertEquals(activity.getString(R.string.title12) + " data", Dashboard.sharedIntent(activity).getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
