/*
 * Clicks the details, plot and export icons on dashboard cards and checks what each toggles or
 * shares. Details and plot toggle a section's visibility, and plot also switches the chart's
 * redraws. Export first goes through the rewarded-ad dialog, then writes data.csv from the RAM
 * logger's file and shares it. Once the reward is granted, the next export skips the dialog.
 * Destroying the activity deletes the logger's file.
 */
package app.sensor.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;
import com.quanoria.android.apps.sensortoolbox.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
    /**
     * Reads lines until readLine answers null, then closes the reader.
     */
    private static List<String> readLines(BufferedReader reader) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) lines.add(line);
        reader.close();
        return lines;
    }

    @Test
    public void detailsIconShowsAndHidesTheDetails() {
        MainActivity activity = Dashboard.start().get();
        View details = activity.findViewById(R.id.systemVisible);
        assertEquals(View.GONE, details.getVisibility());
        Dashboard.click(activity, R.id.systemSwitch);
        assertEquals(View.VISIBLE, details.getVisibility());
        Dashboard.click(activity, R.id.systemSwitch);
        assertEquals(View.GONE, details.getVisibility());
        // The third click of the session passes the interstitial first.
        Dashboard.click(activity, R.id.systemSwitch);
        assertEquals(View.VISIBLE, details.getVisibility());
    }

    @Test
    public void plotIconShowsThePlotAndRedrawsOnlyWhileShown() {
        MainActivity activity = Dashboard.start().get();
        View plotSection = activity.findViewById(R.id.ramVisible2);
        SensorItem ram = activity.getSensors().get(SensorType.RAM);
        assertEquals(View.GONE, plotSection.getVisibility());
        // Redraws stay off while the plot section is hidden.
        assertFalse(ram.chartView.redrawEnabled);
        Dashboard.click(activity, R.id.ramSwitch2);
        assertEquals(View.VISIBLE, plotSection.getVisibility());
        assertTrue(ram.chartView.redrawEnabled);
        Dashboard.click(activity, R.id.ramSwitch2);
        assertEquals(View.GONE, plotSection.getVisibility());
        assertFalse(ram.chartView.redrawEnabled);
    }

    @Test
    public void exportIconSharesTheLoggedRowsAsCsvAfterTheRewardedAdWhoseRewardUnlocksItForADay() throws Exception {
        ActivityController<MainActivity> controller = Dashboard.start();
        MainActivity activity = controller.get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns mebibytes into bytes: 1536 MiB available out of 4096. The last CSV
        // row is expected to end in 1536.0, the available amount in those units.
        memory.availMem = 1536L << 20;
        memory.totalMem = 4096L << 20;
        shadowOf(activity.getActivityManager()).setMemoryInfo(memory);
        // Two seconds of looper time let the logger record rows using the stubbed memory figures.
        Dashboard.run(2000);
        // Counted before the click, so the ad check below is relative to earlier screens.
        int shown = Dashboard.screens("RewardedAd");
        Dashboard.click(activity, R.id.ramSwitch4);
        // The first export click starts nothing; the rewarded dialog comes up instead.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        // The user agrees to watch the advert; the ad grants its reward and the unlock is confirmed.
        Dashboard.press(activity, "RewardedDialog", AlertDialog.BUTTON_POSITIVE);
        Dashboard.run(1000);
        assertEquals(shown + 1, Dashboard.screens("RewardedAd"));
        assertEquals("Unlocked for the next 24 hours.",
                shadowOf(Dashboard.dialog(activity, "rewardedSuccess")).getMessage().toString());
        // The share waits until the confirmation is dismissed.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        Dashboard.press(activity, "rewardedSuccess", AlertDialog.BUTTON_POSITIVE);
        Intent send = Dashboard.sharedIntent(activity);
        assertEquals("text/csv", send.getType());
        assertEquals(activity.getString(R.string.title13) + " data", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared file, which the stream's content URI names through the manifest's FileProvider.
        File file = new File(activity.getExternalFilesDir(null), "data.csv");
        assertEquals(FileProvider.getUriForFile(activity, "org.example.gaugekit", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        List<String> csv = readLines(new BufferedReader(new FileReader(file)));
        // The header row quotes each field and separates fields with semicolons.
        assertEquals("\"Date\";\"RAM\"", csv.get(0));
        DataLogger logger = activity.getSensors().get(SensorType.RAM).dataLogger;
        List<String> logged = readLines(new BufferedReader(new InputStreamReader(activity.openFileInput(logger.fileName))));
        // The CSV holds at least one data row and no more rows than the logger's file holds when
        // read afterwards.
        assertTrue(csv.size() > 1 && csv.size() - 1 <= logged.size());
        for (int i = 1; i < csv.size(); i++) {
            // Each CSV row is the matching logged line with every field quoted, so a;b becomes
            // "a";"b".
            assertEquals("\"" + logged.get(i - 1).replace(";", "\";\"") + "\"", csv.get(i));
        }
        assertTrue(csv.get(csv.size() - 1).endsWith(";\"1536.0\""));

        // While the reward lasts, the next export is shared without asking again.
        Dashboard.click(activity, R.id.ramSwitch4);
        assertNull(Dashboard.dialog(activity, "RewardedDialog"));
        assertEquals("text/csv", Dashboard.sharedIntent(activity).getType());

        controller.pause().stop().destroy();
        assertFalse(activity.getFileStreamPath(logger.fileName).exists());
    }
}
