package app.location.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import b.l.b.p;

import app.location.extensions.LocationExtensionsKt;
import app.location.model.LocationProvider;
import app.location.model.RequestParams;
import c.c.b.b.d.l.l.h_2;
import c.c.b.b.d.l.l.i0;
import c.c.b.b.d.l.l.j0;
import c.c.b.b.d.l.l.k0;
import c.c.b.b.d.l.l.l;
import c.c.b.b.d.l.l.l0;
import c.c.b.b.d.l.l.m0;
import c.c.b.b.d.l.l.u0;
import c.c.b.b.d.m.n;
import c.c.b.b.g.f.q;
import c.c.b.b.h.d_2;
import c.c.b.b.h.e_2;
import c.c.b.b.k.j;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fused location updates through client; location permission checks are left to the caller.
 */
@SuppressLint("MissingPermission")
public final class FusedLocationSource extends BaseLocationReader {
    public final int priority;
    public final RequestParams requestParams2;
    public final c.c.b.b.h.a_2 client;
    public final c.c.b.b.h.b_2 listener2;
    public final boolean active;

    /**
     * priority must be 0, 1 or 2. Other values throw only later, in requestUpdates.
     */
    public FusedLocationSource(@NotNull LocationUpdates.Listener listener, @NotNull RequestParams requestParams, int priority) {
        super(listener, requestParams);
        this.requestParams2 = requestParams;
        this.priority = priority;

        this.listener2 = new c.c.b.b.h.b_2() {
            // A null or empty result still reaches handleNewLocation, as null.
            @Override
            public void a(@Nullable LocationResult locationResult) {
                // Only the most recent location of the batch is forwarded
                handleNewLocation(locationResult != null && locationResult.o.size() != 0
                		? locationResult.o.get(locationResult.o.size() - 1) : null);
            }
        };
        Context context = requestParams.context;
        // When the context is a p, client is built through that overload; otherwise from the plain
        // context.
        p activity = context instanceof p ? (p) context : null;
        this.client = activity != null
        	? new c.c.b.b.h.a_2(activity)
        	: new c.c.b.b.h.a_2(requestParams.context);
        this.active = true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestUpdates(@NotNull LocationUpdates.UpdateParams params) {
        super.requestUpdates(params);
        LocationRequest request = new LocationRequest();
        request.v = true;
        long interval = params.minTimeInterval;
        LocationRequest.p(interval);
        request.o = interval;
        if (!request.q) {
            double intervalValue = (double) interval;
            Double.isNaN(intervalValue);
            Double.isNaN(intervalValue);
            Double.isNaN(intervalValue);
            // Runs only while q is unset. p gets a sixth of the interval, for example 6000 ms
            // gives 1000 ms.
            request.p = (long) (intervalValue / 6.0);
        }
        long fastestInterval = params.minTimeInterval;
        LocationRequest.p(fastestInterval);
        request.q = true;
        request.p = fastestInterval;
        float displacement = (float) params.minDistanceInterval;
        // Negative distances throw; zero is accepted.
        if (displacement < 0.0f) {
            throw new IllegalArgumentException("invalid displacement: " + displacement);
        }
        request.t = displacement;
        // Maps the quality index to a LocationRequest priority value
        int qualityCode;
        switch (priority) {
            case 0:
                qualityCode = 100;
                break;
            case 1:
                qualityCode = 102;
                break;
            case 2:
                qualityCode = 104;
                break;
            // An index outside 0..2 throws with no message, before anything is registered.
            default:
                throw new IllegalArgumentException();
        }
        if (!(qualityCode == 100 || qualityCode == 102 || qualityCode == 104 || qualityCode == 105)) {
            throw new IllegalArgumentException("invalid quality: " + qualityCode);
        }
        request.n = qualityCode;

        c.c.b.b.h.a_2 fusedClient = client;
        c.c.b.b.h.b_2 fusedLocationUpdate = listener2;
        // The listener holder below is bound to this looper.
        Looper looper = LocationExtensionsKt.getMainLooperOf(requestParams2.context);
        // Registers the callback with the Play Services API manager
        q internalRequest = new q(request, q.n, null, false, false, false, null, false, false, null, Long.MAX_VALUE);
        String simpleName = c.c.b.b.h.b_2.class.getSimpleName();
        n.i(fusedLocationUpdate, "Listener must not be null");
        n.i(looper, "Looper must not be null");
        n.i(simpleName, "Listener type must not be null");
        h_2 listenerHolder = new h_2<>(looper, fusedLocationUpdate, simpleName);
        e_2 unregisterFunction = new e_2(fusedClient, listenerHolder);
        d_2 registerFunction = new d_2(fusedClient, unregisterFunction, fusedLocationUpdate, null, internalRequest, listenerHolder);
        l registration = new l<>();
        registration.a = registerFunction;
        registration.b = unregisterFunction;
        registration.c = listenerHolder;
        registration.d = 2436;
        n.b(true, "Must set register function");
        n.b(registration.b != null, "Must set unregister function");
        n.b(registration.c != null, "Must set holder");
        h_2.a_2 listenerKey = registration.c.c_4;
        n.i(listenerKey, "Key must not be null");
        h_2 holder = registration.c;
        int methodKey = registration.d;
        l0 registerMethod = new l0(registration, holder, null, true, methodKey);
        m0 unregisterMethod = new m0(registration, listenerKey);
        Runnable runnable = k0.n;
        n.i(holder.c_4, "Listener has already been released.");
        n.i(listenerKey, "Listener has already been released.");
        c.c.b.b.d.l.l.e_2 apiManager = fusedClient.h;
        j<Void> taskSource = new j<>();
        apiManager.b(taskSource, methodKey, fusedClient);
        u0 apiCall = new u0(new j0(registerMethod, unregisterMethod, runnable), taskSource);
        Handler handler = apiManager.r;
        // The call is posted to the api manager's handler, so updates can start after this method
        // has returned.
        handler.sendMessage(handler.obtainMessage(8, new i0(apiCall, apiManager.m.get(), fusedClient)));
    }

    @Override
    public boolean isRunning() {
        return active;
    }

    @NotNull
    @Override
    public LocationProvider toRecord(@NotNull Location location) {
        // Every location from this source is recorded as the Unknown provider.
        return LocationProvider.Unknown.INSTANCE;
    }

    /**
     * Passes the same listener2 instance that requestUpdates registered, so the field must stay
     * unchanged between the two calls.
     */
    @Override
    public void stop() {
        super.stop();
        client.d(listener2);
    }
}
