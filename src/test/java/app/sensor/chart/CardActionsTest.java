package app.sensor.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;
import com.quanoria.android.apps.sensortoolbox.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.sensor.DataLogger;
import app.sensor.model.SensorItem;
import app.sensor.model.SensorType;

/** The card icons, clicked on the dashboard: details, plot and CSV export. */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {
    private MainActivity activity;

    /** A click on the icon, then the looper runs while the ad gate passes. */
    private void click(int iconId) {
        activity.findViewById(iconId).performClick();
        Dashboard.run(3000);
    }

    /** The user taps the button of the dialog shown under the tag. */
    private void answerDialog(String tag, int button) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        Dashboard.run(3000);
    }

    /** The started share: the chooser's inner SEND intent. */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** The lines of the shared file, which the stream's content URI names through the manifest's FileProvider. */
    private List<String> sharedLines(Intent send) throws Exception {
        File csv = new File(activity.getExternalFilesDir(null), "data.csv");
        assertEquals(FileProvider.getUriForFile(activity, "org.example.gaugekit", csv), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return readLines(new BufferedReader(new FileReader(csv)));
    }

    private static List<String> readLines(BufferedReader reader) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) lines.add(line);
        reader.close();
        return lines;
    }

    @Test
    public void detailsIconShowsAndHidesTheDetails() {
        activity = Dashboard.start().get();
        View details = activity.findViewById(R.id.systemVisible);
        assertEquals(View.GONE, details.getVisibility());
        click(R.id.systemSwitch);
        assertEquals(View.VISIBLE, details.getVisibility());
        click(R.id.systemSwitch);
        assertEquals(View.GONE, details.getVisibility());
        // The third click of the session passes the interstitial first.
        click(R.id.systemSwitch);
        assertEquals(View.VISIBLE, details.getVisibility());
    }

    @Test
    public void plotIconShowsThePlotAndRedrawsOnlyWhileShown() {
        activity = Dashboard.start().get();
        View plotSection = activity.findViewById(R.id.ramVisible2);
        SensorItem ram = activity.getSensors().get(SensorType.RAM);
        assertEquals(View.GONE, plotSection.getVisibility());
        assertFalse(ram.chartView.redrawEnabled);
        click(R.id.ramSwitch2);
        assertEquals(View.VISIBLE, plotSection.getVisibility());
        assertTrue(ram.chartView.redrawEnabled);
        click(R.id.ramSwitch2);
        assertEquals(View.GONE, plotSection.getVisibility());
        assertFalse(ram.chartView.redrawEnabled);
    }

    @Test
    public void exportIconSharesTheLoggedRowsAsCsvAfterTheRewardedAd() throws Exception {
        ActivityController<MainActivity> controller = Dashboard.start();
        activity = controller.get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1536L << 20;
        memory.totalMem = 4096L << 20;
        shadowOf(activity.getActivityManager()).setMemoryInfo(memory);
        Dashboard.run(2000);
        click(R.id.ramSwitch4);
        // The user agrees to watch the advert; the ad grants its reward and the unlock is confirmed.
        answerDialog("RewardedDialog", AlertDialog.BUTTON_POSITIVE);
        answerDialog("rewardedSuccess", AlertDialog.BUTTON_POSITIVE);
        Intent send = sharedIntent();
        assertEquals("text/csv", send.getType());
        assertEquals(activity.getString(R.string.title13) + " data", send.getStringExtra(Intent.EXTRA_SUBJECT));
        List<String> csv = sharedLines(send);
        assertEquals("\"Date\";\"RAM\"", csv.get(0));
        DataLogger logger = activity.getSensors().get(SensorType.RAM).graphView;
        List<String> logged = readLines(new BufferedReader(new InputStreamReader(activity.openFileInput(logger.fileName))));
        assertTrue(csv.size() > 1 && csv.size() - 1 <= logged.size());
        for (int i = 1; i < csv.size(); i++) {
            assertEquals("\"" + logged.get(i - 1).replace(";", "\";\"") + "\"", csv.get(i));
        }
        assertTrue(csv.get(csv.size() - 1).endsWith(";\"1536.0\""));

        // While the reward lasts, the next export is shared without asking again.
        click(R.id.ramSwitch4);
        assertEquals("text/csv", sharedIntent().getType());

        controller.pause().stop().destroy();
        assertFalse(activity.getFileStreamPath(logger.fileName).exists());
    }

    @Test
    public void exportBeforeTheFirstReadingSharesTheHeaderOnly() throws Exception {
        // A barometer that has not reported yet: its card has a logger with no rows.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        activity = Dashboard.start().get();

        click(R.id.pressureSwitch4);
        answerDialog("RewardedDialog", AlertDialog.BUTTON_POSITIVE);
        answerDialog("rewardedSuccess", AlertDialog.BUTTON_POSITIVE);
        List<String> csv = sharedLines(sharedIntent());
        assertEquals(1, csv.size());
        assertEquals("\"Date\";\"Pressure\"", csv.get(0));
    }
}
