/*
 * Checks that a value saved through the store factory persists in shared preferences. A fresh
 * store over the same file returns it only for queries within the given radius of where it was
 * saved, and only under the key it was saved with.
 */
package app.location.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.location.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsLocationStoreTest {
    private static final LatLng HERE = new LatLng(48.1173, 11.516667);

    @Test
    public void aSavedValueIsReadBackAfterARestartOnlyNearItsPlace() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("location_lib", Context.MODE_PRIVATE);
        // A store over empty preferences answers null even with a 1000 m radius, so any later hit
        // must come from the save.
        assertNull(new SharedPrefsLocationStore(prefs, "altitude").valueWithin(HERE, 1000.0));

        LocationStore.factory.get(app, "altitude").save(545.4, HERE);
        SharedPrefsLocationStore restarted = new SharedPrefsLocationStore(prefs, "altitude");
        // 0.0001 degree of latitude is about 11 m, 0.0003 about 33 m.
        assertEquals(545.4, restarted.valueWithin(new LatLng(48.1174, 11.516667), 20.0), 1e-4);
        assertNull(restarted.valueWithin(new LatLng(48.1176, 11.516667), 20.0));
        // Another key over the same preferences file finds nothing, so each key's value is kept on
        // its own.
        assertNull(new SharedPrefsLocationStore(prefs, "heightAboveWS84Ellipsoid").valueWithin(HERE, 1000.0));
    }
}
