/*
 * Single shared load error handler passed to AdLoaderFactory: it writes the AdError to AdLog and
 * returns Unit, so a failed open ad load is only logged.
 */
package ads.appopen;

import app.log.AdLog;

import com.google.android.gms.ads.AdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoadErrorLogger extends Lambda implements Function1 {
    public static final LoadErrorLogger INSTANCE = new LoadErrorLogger();

    public LoadErrorLogger() {
        super(1);
    }

    @Override
    public Object invoke(Object adError) {
        AdLog.logValues("finished loading open ad with error", (AdError) adError);
        return Unit.INSTANCE;
    }
}
