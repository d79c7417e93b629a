/*
 * Drives the app's MainActivity under Robolectric's paused main looper. start builds the activity
 * and idles the looper. Each action helper performs a UI event, then moves the looper's clock
 * forward so posted work, including the ad gate's delays, finishes before the test looks.
 * Robolectric queues started activities and removes each one as it is read, so tap and
 * sharedIntent each take the next one off that queue. The dialog and press helpers find dialog
 * fragments by tag, and screens counts analytics events that build up over a test, so callers
 * compare counts taken before and after an action.
 */
package com.quanoria.android.apps.sensortoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanoria.android.apps.sensortoolbox.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the dashboard as a launcher does, lets the main looper run, and acts on screens as a user does. */
public final class Dashboard {
    private Dashboard() {
    }

    /** The application from the manifest, MainActivity created, started and resumed, then a second of the looper. */
    public static ActivityController<MainActivity> start() {
        return start(null);
    }

    /** The same, MainActivity started by the intent (null: the launcher's). */
    public static ActivityController<MainActivity> start(Intent intent) {
        // The system creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup() runs create, start, post-create and resume and makes the window visible; the
        // extra second lets work posted during those calls run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        run(1000);
        return controller;
    }

    /** Lets the main looper run for the given time. */
    public static void run(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task due by then,
        // including tasks posted while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the clock run until the condition holds (work on other threads included). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms looper time plus 20 ms of real sleep, about ten seconds of
        // each, before the assertion fails; the real sleep gives background threads time to
        // finish.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            run(20);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the toolbar's menu item, lets the ad gate (an interstitial on the third tap) finish; returns what it started. */
    public static Intent tap(MainActivity activity, int itemId) {
        // performIdentifierAction returns false when no item with that id handles the action,
        // which fails the test here; the three seconds cover the ad gate before the next started
        // intent is read, which is null if nothing started.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0));
        run(3000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the view, then the looper runs while the ad gate passes. */
    public static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        run(3000);
    }

    /** Clicks the toolbar's back arrow. */
    public static void clickBackArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every direct ImageButton child is clicked, and the toolbar's navigation arrow is one
            // of them.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    public static String text(Activity activity, int id) {
        // A missing view throws a NullPointerException, and a view that is not a TextView throws a
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The started share: the chooser's inner SEND intent. */
    public static Intent sharedIntent(Activity activity) {
        // Reads and removes the next started intent; if nothing was started it is null and the
        // call to getAction fails.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** The dialog shown under the tag, or null. */
    public static AlertDialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The cast assumes the fragment built an AlertDialog; getDialog is null until the fragment
        // has created its dialog.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /** The user taps the button of the dialog shown under the tag. */
    public static void press(FragmentActivity activity, String tag, int button) {
        dialog(activity, tag).getButton(button).performClick();
        // Ten milliseconds lets the work that the click posts run.
        run(10);
    }

    /** Screens the tracker has logged under the name, as an ad on screen logs its type. */
    public static int screens(String name) {
        int count = 0;
        for (Bundle event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            // The logged name carries an M prefix, so screens("InterstitialAd") matches the
            // screen_name "MInterstitialAd".
            count += ("M" + name).equals(event.getString("screen_name")) ? 1 : 0;
        }
        return count;
    }
}
