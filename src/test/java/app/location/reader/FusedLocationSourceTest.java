/*
 * Robolectric tests of FusedLocationSource. A shadow Geocoder answers with one fixed address or
 * fails, and the shadow LocationManager feeds in NMEA sentences and GPS fixes. Each test starts
 * the source with a cached elevation and then checks the GeoLocation it delivers. The checks cover
 * the altitude corrected by the GGA geoid height, the API elevation, the address, and the geoid
 * height stored for later. A stopped source must leave no listeners behind and ignore later
 * sentences. A failed address lookup must still deliver the fix.
 */
package app.location.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import app.location.model.GeoLocation;
import app.location.model.LatLng;
import app.location.model.PostalAddress;
import app.location.model.RequestParams;
import app.location.store.LocationStore;
import app.location.store.SharedPrefsLocationStore;

import com.quanoria.android.apps.sensortoolbox.Dashboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FusedLocationSourceTest.OneAddressGeocoder.class)
public class FusedLocationSourceTest {
    /**
     * The same point as the NMEA sentences below: 4807.038 N and 01131.000 E.
     */
    private static final LatLng HERE = new LatLng(48.1173, 11.516667);
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final List<GeoLocation> fixes = new ArrayList<>();
    private FusedLocationSource source;

    /** Every Geocoder answers with one address, or fails when there is none. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static and shared by every test, so each test sets it before feeding a fix.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (address == null) throw new IOException("no geocoder service");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void startAsTheLocationCardDoes() {
        // An elevation cached at the fix keeps the altitude lookup off the network.
        LocationStore.factory.get(app, "altitude").save(520.0, HERE);
        // Every delivered location is added to fixes, which feed waits on.
        source = new FusedLocationSource((updates, location) -> fixes.add(location), new RequestParams(app, false, false, false, 14), 1);
        // Requesting updates before each test registers the source's listeners on the shadow
        // LocationManager.
        source.requestUpdates(new LocationUpdates.UpdateParams(5000, 0.0));
    }

    @Test
    public void ggaGeoidHeightCorrectsTheAltitudeAndTheGeocoderGivesTheAddress() throws InterruptedException {
        Address found = new Address(Locale.GERMANY);
        found.setCountryName("Deutschland");
        found.setAdminArea("Bayern");
        found.setLocality("M\u00fcnchen");
        found.setPostalCode("80331");
        found.setThoroughfare("Marienplatz");
        found.setSubThoroughfare("8");
        OneAddressGeocoder.address = found;
        // The GGA sentence arrives before the fix and carries a geoid height of 46.9.
        shadowOf(locationManager).simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n", 1000L);

        GeoLocation location = feed(350.0);
        // The GPS altitude of 350 minus the geoid height 46.9 gives 303.1.
        assertEquals(350.0 - 46.9, location.altitude.value, 1e-9);
        // The elevation saved in the setup comes back as altitudeApi, with no network lookup.
        assertEquals(520.0, location.altitudeApi, 0.0);
        PostalAddress address = location.address;
        assertEquals(Arrays.asList("Deutschland", "Bayern", "M\u00fcnchen", "80331", "Marienplatz", "8"),
                Arrays.asList(address.country, address.state, address.city, address.postcode, address.street, address.houseNumber));
        // The geoid height is kept for the next start.
        SharedPrefsLocationStore restarted = new SharedPrefsLocationStore(app.getSharedPreferences("location_lib", Context.MODE_PRIVATE), "heightAboveWS84Ellipsoid");
        // A fresh store over the same preferences reads the height saved at HERE.
        assertEquals(46.9, restarted.valueWithin(HERE, 1000.0), 1e-5);

        // New intervals, then stop: no listener of either request hears the next sentence.
        source.requestUpdates(new LocationUpdates.UpdateParams(10000, 0.0));
        source.stop();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // A second sentence, this time with geoid height 50.0.
        shadowOf(locationManager).simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,50.0,M,,*49\r\n", 2000L);
        Dashboard.run(10);
        // The stored height is still 46.9, so the stopped source did not take the 50.0 sentence.
        assertEquals(46.9, LocationStore.factory.get(app, "heightAboveWS84Ellipsoid").valueWithin(HERE, 1000.0), 1e-5);
    }

    @Test
    public void aFailedAddressLookupStillDeliversTheFix() throws InterruptedException {
        // With no address, the shadow geocoder throws.
        OneAddressGeocoder.address = null;

        GeoLocation location = feed(null);
        assertEquals(HERE, location.coordinate.latLng);
        // The fix carries no altitude and no GGA sentence was sent, so the altitude stays null.
        assertNull(location.altitude);
        // The lookup failed, yet the fix still arrives, with its address left null.
        assertNull(location.address);
    }

    private GeoLocation feed(Double altitude) throws InterruptedException {
        // A GPS fix at HERE, with an altitude only when one is given.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(HERE.latitude);
        fix.setLongitude(HERE.longitude);
        if (altitude != null) fix.setAltitude(altitude);
        shadowOf(locationManager).simulateLocation(fix);
        // The fix becomes a GeoLocation on worker threads and is reported on the main looper.
        Dashboard.waitFor(() -> !fixes.isEmpty());
        // Only the first delivered location is returned.
        return fixes.get(0);
    }
}
