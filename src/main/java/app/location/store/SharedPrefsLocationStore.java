/*
 * Keeps the last saved value and its location both in memory and as four preference entries
 * prefixed by the key. The constructor loads the entries once. save updates memory at once and
 * writes the entries with apply. valueWithin reads only the in-memory pair.
 */
package app.location.store;

import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import app.location.model.LatLng;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SharedPrefsLocationStore implements LocationStore {
    public final SharedPreferences prefs;
    @NotNull
    public final String key;
    @Nullable
    public Pair<Double, LatLng> lastValue;

    @Override
    @Nullable
    public Double valueWithin(@NotNull LatLng latLng, double limit) {
        Pair<Double, LatLng> storedValue = this.lastValue;
        if(storedValue == null) return null;
        else{
            LatLng storedLatLng = storedValue.getSecond();
            // distanceBetween writes the distance in meters into element 0, so a one-element array
            // is enough.
            float[] dest = new float[]{0.0f};
            Location.distanceBetween(storedLatLng.latitude,storedLatLng.longitude,latLng.latitude,latLng.longitude,dest);
            // The stored value only applies near the location it was saved for
            if(dest[0]<limit){
                return storedValue.getFirst();
            } else {
                return null;
            }
        }
    }

    @Override
    public void save(double value, @NotNull LatLng forLatLng) {
        Pair<Double, LatLng> newValue = new Pair<>(value,forLatLng);
        Object[] logValues = new Object[]{"providing data for "+key+", "+value+", "+forLatLng};
        Log.d("halo_location_lib", kotlin.collections.ArraysKt.joinToString(logValues, ", ", "", "", -1, "...", null));
        lastValue = newValue;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key+"hasData", true);
        // Values are stored as floats, so after a reload the coordinates and value are rounded to
        // float precision and can differ slightly from what was held in memory.
        editor.putFloat(key+"latitude", (float)forLatLng.latitude);
        editor.putFloat(key+"longitude", (float)forLatLng.longitude);
        editor.putFloat(key+"data", (float)value);
        editor.apply();
    }

    public SharedPrefsLocationStore(@NotNull SharedPreferences sharedPreferences, @NotNull String key) {
        this.prefs = sharedPreferences;
        this.key = key;
        Pair<Double, LatLng> lastValue;
        // The hasData flag separates "never saved" from a saved value at 0,0 with data 0.
        if(!sharedPreferences.getBoolean(key+"hasData", false)) {
            lastValue = null;
        } else {
            double latitude = sharedPreferences.getFloat(key+"latitude", 0.0f);
            double longitude = sharedPreferences.getFloat(key+"longitude", 0.0f);
            double data = sharedPreferences.getFloat(key+"data", 0.0f);
            lastValue = new Pair<Double, LatLng>(data,new LatLng(latitude,longitude));
        }
        this.lastValue = lastValue;
    }
}
