/*
 * Wraps the Google Play fused location client as a location reader. The constructor builds one
 * callback and one client. requestUpdates turns UpdateParams and the priority index into a
 * LocationRequest and registers that callback. stop unregisters the same callback. Each batch the
 * callback receives is reduced to its last location and passed to handleNewLocation. isRunning
 * reports the final active field, which is set to true during construction.
 */
package app.location.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.location.extensions.LocationExtensionsKt;
import app.location.model.LocationProvider;
import app.location.model.RequestParams;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lint's location-permission check is suppressed and no permission is checked here, so callers
 * need location permission granted before calling requestUpdates.
 */
@SuppressLint("MissingPermission")
public final class FusedLocationSource extends BaseLocationReader {
    /**
     * Index 0, 1 or 2, mapped to a request priority in requestUpdates; any other value is accepted
     * here and only fails when requestUpdates runs.
     */
    public final int priority;
    public final RequestParams requestParams;
    public final FusedLocationProviderClient client;
    public final LocationCallback locationCallback;
    public final boolean active;

    public FusedLocationSource(@NotNull LocationUpdates.Listener listener, @NotNull RequestParams requestParams, int priority) {
        super(listener, requestParams);
        this.requestParams = requestParams;
        this.priority = priority;

        // A null or empty result forwards null instead of being skipped; for a batch of three
        // locations, the one at index 2 is forwarded.
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@Nullable LocationResult locationResult) {
                // Only the most recent location of the batch is forwarded
                handleNewLocation(locationResult != null && locationResult.getLocations().size() != 0
                		? locationResult.getLocations().get(locationResult.getLocations().size() - 1) : null);
            }
        };
        Context context = requestParams.context;
        // When the context is a FragmentActivity, client is built from it; otherwise from the plain
        // context.
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        this.client = activity != null
        	? LocationServices.getFusedLocationProviderClient(activity)
        	: LocationServices.getFusedLocationProviderClient(requestParams.context);
        this.active = true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestUpdates(@NotNull LocationUpdates.UpdateParams params) {
        super.requestUpdates(params);
        // A fresh request is built on every call; setWaitForAccurateLocation asks the client to
        // hold the first delivery until an accurate fix is available.
        LocationRequest request = new LocationRequest();
        request.setWaitForAccurateLocation(true);
        // Interval and fastest interval are both minTimeInterval, so updates are not delivered
        // more often than that, e.g. once per 1000 ms for 1000.
        request.setInterval(params.minTimeInterval);
        request.setFastestInterval(params.minTimeInterval);
        // The distance is narrowed from double to float, so very precise values lose digits.
        float displacement = (float) params.minDistanceInterval;
        request.setSmallestDisplacement(displacement);
        // Maps the quality index to a LocationRequest priority value
        int requestPriority;
        switch (priority) {
            case 0:
                requestPriority = LocationRequest.PRIORITY_HIGH_ACCURACY;
                break;
            case 1:
                requestPriority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                break;
            case 2:
                requestPriority = LocationRequest.PRIORITY_LOW_POWER;
                break;
            default:
                // A priority of 3 lands here after super.requestUpdates has already run, so the
                // base class has seen the call although nothing is registered with the client.
                throw new IllegalArgumentException();
        }
        request.setPriority(requestPriority);

        // The callback is delivered on this looper.
        Looper looper = LocationExtensionsKt.getMainLooperOf(requestParams.context);
        // Registers the callback with the fused location client; updates arrive after this
        // method has returned.
        client.requestLocationUpdates(request, locationCallback, looper);
    }

    @Override
    public boolean isRunning() {
        return active;
    }

    @NotNull
    @Override
    public LocationProvider toRecord(@NotNull Location location) {
        // Returns Unknown for every location, whatever its provider.
        return LocationProvider.Unknown.INSTANCE;
    }

    /**
     * Passes the same locationCallback instance that requestUpdates registered, so the field must stay
     * unchanged between the two calls.
     */
    @Override
    public void stop() {
        // The base class is stopped before the client callback is removed.
        super.stop();
        client.removeLocationUpdates(locationCallback);
    }
}
