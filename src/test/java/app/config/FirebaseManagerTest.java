/*
 * Robolectric tests of the tracker's Firebase setup. A dashboard start must store a user id in
 * preferences, set it on Analytics and Crashlytics, and log the main screen. A start from a link
 * with outdated Play services must show up in user properties and in the logs. Long keys, values
 * and names must be cut to fixed lengths.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quanoria.android.apps.sensortoolbox.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);

    @Test
    public void theDashboardIsLoggedUnderAnIdKeptAcrossRestarts() {
        // Events logged before the start are skipped by remembering the list size at this point.
        int from = analytics.events.size();
        Dashboard.start();
        // The id is read back from its preferences, so it is one that can outlive the process.
        String id = app.getSharedPreferences("firebase-manager-lib-android", 0).getString("firebaseIdV1", null);
        assertNotNull(id);
        assertEquals(id, analytics.userId);
        assertEquals(id, FirebaseCrashlytics.getInstance().userId);
        // At least one screen_view for MMainActivity follows the start; the M prefix is the same
        // one the last test sees added to screen names.
        assertTrue(analytics.events.subList(from, analytics.events.size()).stream().anyMatch(event ->
                "screen_view".equals(event.getString("event")) && "MMainActivity".equals(event.getString("screen_name"))));

        app.onCreate(); // the next process: the same preferences
        assertEquals(id, analytics.userId);
        // The tracker built in the new onCreate reports the same id it loaded.
        assertEquals(id, Tracker.Companion.tracker.getFirebaseId());
        // Another id version starts a new id.
        Tracker.Companion.tracker = new NoOpTracker();
        Tracker.Companion.init(app, 2);
        // The stored id stays under firebaseIdV1, but version 2 gives Analytics a different user
        // id.
        assertNotEquals(id, analytics.userId);
    }

    @Test
    public void aStartFromALinkReadsTheLinkAndOutdatedPlayServicesArePrompted() {
        // Set before the start so that the dashboard's check sees an update as required.
        GoogleApiAvailability.status = GoogleApiAvailability.SERVICE_VERSION_UPDATE_REQUIRED;
        Dashboard.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.page.link/sensors")));
        Map<String, String> keys = analytics.userProperties;
        assertEquals("SERVICE_VERSION_UPDATE_REQUIRED", keys.get("MGoogleServicesState"));
        // A status that requires an update counts as not having services.
        assertEquals("false", keys.get("MHasGoogleServices"));
        assertTrue(logged("halo_firebase_lib", "Received dynamic link (https://example.page.link/sensors)"));
        // Prompting for the update was attempted, and its completion was logged with true.
        assertTrue(logged("halo_firebase_lib", "makeGooglePlayServicesAvailableCompleted, true"));
    }

    @Test
    public void keysAndValuesAreCutToFirebasesLengths() {
        Tracker tracker = Tracker.Companion.tracker;
        // A key of 26 characters and a value of 40 characters.
        tracker.setCustomKey("AbcdefghijklmnopqrstuvwxyZ", "0123456789012345678901234567890123456789");
        // The key becomes M plus its first 23 characters, 24 in all; the value keeps its first 36
        // characters.
        assertEquals("012345678901234567890123456789012345", analytics.userProperties.get("MAbcdefghijklmnopqrstuvw"));
        tracker.logScreen("Abcdefghijklmnopqrstuvwxyz0123456789");
        // The screen name becomes M plus its first 35 characters, 36 in all.
        assertEquals("MAbcdefghijklmnopqrstuvwxyz012345678", lastEvent().getString("screen_name"));
        tracker.logShare("Abcdefghijklmnopqrstuvwxyz0123456789++++");
        // Share types get no prefix and keep their first 36 characters, which drops the four plus
        // signs.
        assertEquals("Abcdefghijklmnopqrstuvwxyz0123456789", lastEvent().getString("content_type"));
    }

    private Bundle lastEvent() {
        // The newest event; this throws when nothing has been logged.
        return analytics.events.get(analytics.events.size() - 1);
    }

    private static boolean logged(String tag, String message) {
        // True when any log line under the tag equals the message exactly.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }
}
