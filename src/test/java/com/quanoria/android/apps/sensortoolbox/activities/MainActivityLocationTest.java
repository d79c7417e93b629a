/*
 * Robolectric tests of the dashboard's location card. Each test runs with GPS declared as a device
 * feature and an altitude cached for the test coordinates. One test checks that MainActivity asks
 * for location permission with request code 98 and shows the card only after the grant. It then
 * checks that a simulated GPS fix is written into four text rows. The other test grants permission
 * before start and checks that the card's update listener is removed on pause and added again on
 * resume.
 */
package com.quanoria.android.apps.sensortoolbox.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.quanoria.android.apps.sensortoolbox.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import app.location.model.LatLng;
import app.location.store.LocationStore;

import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void gpsDeviceWithCachedElevation() {
        // Declares GPS hardware before each test. The coordinates saved below are the same as
        // those of the fix simulated in the first test, so the cached altitude matches that fix.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        // An elevation cached at the fix keeps the altitude lookup off the network.
        LocationStore.factory.get(app, "altitude").save(520.0, new LatLng(48.1, -11.5));
    }

    @Test
    public void grantingRequest98ShowsTheCardAndAFusedFixFillsIt() throws InterruptedException {
        MainActivity activity = Dashboard.start().get();
        // With no grant yet, the card's first row is not in the layout, so findViewById gives
        // null.
        assertNull(activity.findViewById(R.id.location1));
        // The test later passes this same code 98 back into onRequestPermissionsResult.
        assertEquals(98, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(ACCESS_FINE_LOCATION));

        String[] location = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        // The shadow is granted first so that permission checks made inside
        // onRequestPermissionsResult see the grant. The result is then delivered by hand, because
        // nothing answers the request on its own.
        shadowOf(app).grantPermissions(location);
        activity.onRequestPermissionsResult(98, location, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        // The expected text below implies the formatting. Latitude and longitude get five decimals
        // with an explicit sign, so 48.1 becomes "+48.10000". Accuracy gets two decimals plus "
        // m", so 3.5f becomes "3.50 m".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1);
        fix.setLongitude(-11.5);
        fix.setAccuracy(3.5f);
        shadowOf(locationManager(activity)).simulateLocation(fix);
        // The fix becomes a GeoLocation on worker threads; the card is written on the main looper.
        Dashboard.waitFor(() -> text(activity, R.id.location1).startsWith("Latitude"));

        assertEquals("Latitude: +48.10000", text(activity, R.id.location1));
        assertEquals("Longitude: -11.50000", text(activity, R.id.location2));
        assertEquals("Accuracy: 3.50 m", text(activity, R.id.location3));
        assertEquals("Provider: gps", text(activity, R.id.location4));
    }

    @Test
    public void grantedAtStartTheCardListensUntilPause() {
        // The grant is in place before start, so no request is needed and the card shows its
        // waiting text at once.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Dashboard.start();
        MainActivity activity = controller.get();
        assertEquals("Waiting for location\u2026", text(activity, R.id.location1));
        // Exactly one listener is expected, so a second registration on start would fail this
        // line.
        assertEquals(1, shadowOf(locationManager(activity)).getLocationUpdateListeners().size());

        // Pausing must leave no listener; resuming must add back exactly one, not stack a second.
        controller.pause();
        assertTrue(shadowOf(locationManager(activity)).getLocationUpdateListeners().isEmpty());
        controller.resume();
        assertEquals(1, shadowOf(locationManager(activity)).getLocationUpdateListeners().size());
    }

    private static LocationManager locationManager(MainActivity activity) {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }
}
