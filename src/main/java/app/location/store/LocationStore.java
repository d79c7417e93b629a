/*
 * Declares a store that holds one number tied to a location. It also provides a factory that
 * caches one SharedPrefsLocationStore per key in a static map. All stores share the "location_lib"
 * preferences file and are kept apart by key prefix. The interface constant exposes the single
 * factory instance.
 */
package app.location.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.location.model.LatLng;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LocationStore {
    @Nullable Double valueWithin(@NotNull LatLng latLng, double distanceLimit);
    void save(double value, @NotNull LatLng forLatLng);

    final class StoreFactory {
        public static final StoreFactory instance;
        /**
         * The map is static and lives for the process, so a later get with the same key returns
         * the first store even when given a different context.
         */
        public static final HashMap<String, LocationStore> stores;

        // Stores are created once per key and cached
        public final @NotNull LocationStore get(@NotNull Context context, @NotNull String key) {
            HashMap<String,LocationStore> stores = StoreFactory.stores;
            LocationStore result = stores.get(key);
            if(result == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("location_lib", Context.MODE_PRIVATE);
                result = new SharedPrefsLocationStore(sharedPreferences,key);
                stores.put(
                        key,
                        result
                );
            }
            return result;
        }

        static {
            instance = new StoreFactory();
            stores = new HashMap<>();
        }
    }

    StoreFactory factory = StoreFactory.instance;
}
