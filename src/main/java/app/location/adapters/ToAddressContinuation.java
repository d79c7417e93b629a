/*
 * Suspendable step that turns a LatLng into a PostalAddress using the platform Geocoder and asks
 * for at most one match. invoke and create each build a fresh instance that carries the same
 * position and request params, and invokeSuspend performs the blocking lookup. On the main
 * looper's thread it throws IllegalArgumentException. It returns null when the geocoder gives back
 * no list or an empty list, or when it throws; otherwise it converts the first Address.
 */
package app.location.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import app.location.extensions.LocationExtensionsKt;
import app.location.model.LatLng;
import app.location.model.PostalAddress;
import app.location.model.RequestParams;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Looks up the postal address of a position; must not run on the main thread.
 */
@DebugMetadata(c = "com.example.android.apps.location.lib.android.extensions.LocationExtensionsKt$toAddress$2", f = "LocationExtensions.kt", l = {}, m = "invokeSuspend")
public final class ToAddressContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LatLng latLng;
    public final RequestParams params;

    @Override
    public Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation) completion;
        return new ToAddressContinuation(latLng, params, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        ResultKt.throwOnFailure(resumeResult);
        LatLng latLng = this.latLng;
        Context context = params.context;
        // A plain background thread has a null myLooper, which differs from the main looper, so
        // such threads pass this check.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalArgumentException("Has to be called from not blocking thread");
        }
        PostalAddress noAddress = null;
        Object result;
        try {
            // The trailing argument limits the geocoder to at most one result.
            List addresses = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses == null) {
                result = null;
            } else {
                // size() - 1 >= 0 is simply a non-empty test. For example, a size of 0 gives -1,
                // so the result is null rather than an index error.
                result = (Address) (addresses.size() - 1 >= 0 ? addresses.get(0) : null);
            }
        } catch (Throwable e) {
            // Any Throwable from the lookup, including I/O errors, is wrapped as a Result failure
            // instead of being rethrown.
            result = ResultKt.createFailure(e);
        }
        // A wrapped failure is mapped to null here, so a caller sees the same null for an error as
        // for "no address found".
        Address address = (Address) (result instanceof Result.Failure ? null : result);
        return address != null ? LocationExtensionsKt.toMAddress(address) : noAddress;
    }

    public ToAddressContinuation(LatLng latLng, RequestParams params, Continuation<? super ToAddressContinuation> continuation) {
        // The arity passed here is 2, matching the two-argument invoke.
        super(2, (Continuation) continuation);
        this.latLng = latLng;
        this.params = params;
    }

    @Override
    public final Continuation<Unit> create(Object o, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ToAddressContinuation(latLng, params, (Continuation) continuation);
    }
}
