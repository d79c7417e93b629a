/*
 * Zero-argument Kotlin function that returns Unit and has no effect.
 */
package app.recycle.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Callback that does nothing. */
public final class NoOpCallback extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Shared instance; the callback keeps no state, so one object serves every caller.
     */
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    /**
     * Arity zero, matching Function0.
     */
    public NoOpCallback() {super(0);}

    @Override
    public Unit invoke() {
        // Always the shared Unit; nothing else happens.
        return Unit.INSTANCE;
    }
}
