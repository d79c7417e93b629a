package app.location.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import app.common.AddressExtensions;
import app.location.model.LatLng;
import app.location.model.PostalAddress;
import app.location.model.RequestParams;

import e.k;
import context.d_2;
import e.m.k.a.e_2;
import e.m.k.a.h_2;
import e.o.a.p;
import e.o.b.i_2;

import java.util.List;

/**
 * Looks up the postal address of a position; must not run on the main thread.
 */
@e_2(c = "com.example.android.apps.location.lib.android.extensions.LocationExtensionsKt$toAddress$2", f = "LocationExtensions.kt", l = {}, m = "invokeSuspend")
public final class ToAddressContinuation extends h_2 implements p {
    public final LatLng latLng;
    public final RequestParams params;

    @Override
    public Object e(Object o, Object o1) {
        d_2 continuation = (d_2) o1;
        // Builds a fresh instance bound to the given continuation and runs it at once.
        return new ToAddressContinuation(latLng, params, continuation).i(k.a);
    }

    @Override
    public final Object i(Object o) {
        c.c.b.c.a_2.W0(o);
        LatLng latLng = this.latLng;
        Context context = params.context;
        // Geocoder lookups block, so any call on the main looper is rejected with
        // IllegalArgumentException.
        if (i_2.a(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalArgumentException("Has to be called from not blocking thread");
        }
        PostalAddress noAddress = null;
        Object result;
        try {
            // Requests at most one result. A null or empty list leaves no address.
            List fromLocation = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (fromLocation == null) {
                result = null;
            } else {
                result = (Address) (fromLocation.size() - 1 >= 0 ? fromLocation.get(0) : null);
            }
        } catch (Throwable e1) {
            // Lookup failures are caught rather than rethrown, and the check below turns them into
            // no address.
            result = c.c.b.c.a_2.L(e1);
        }
        Address address = (Address) (result instanceof e.f_2.a_2 ? null : result);
        // Returns null when the lookup failed or found nothing.
        return address != null ? AddressExtensions.toMAddress(address) : noAddress;
    }

    public ToAddressContinuation(LatLng latLng, RequestParams params, d_2<? super ToAddressContinuation> continuation) {
        super(2, (d_2) continuation);
        this.latLng = latLng;
        this.params = params;
    }

    @Override
    public final d_2<k> f(Object o, d_2<?> continuation) {
        return (d_2<k>) (d_2) new ToAddressContinuation(latLng, params, (d_2) continuation);
    }
}
