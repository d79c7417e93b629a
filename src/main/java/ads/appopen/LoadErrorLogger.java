package ads.appopen;

import app.log.AdLog;

import e.k;
import e.o.a.l;
import e.o.b.j;

/**
 * Shared load handler for app open ads; it only logs the error and takes no further action.
 */
public final class LoadErrorLogger extends j implements l {
    public static final LoadErrorLogger INSTANCE = new LoadErrorLogger();

    public LoadErrorLogger() {
        super(1);
    }

    @Override
    public Object g(Object adError) {
        AdLog.logValues("finished loading open ad with error", (c.c.b.b.a.a_2) adError);
        return k.a;
    }
}
