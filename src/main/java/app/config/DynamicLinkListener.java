package app.config;

import android.net.Uri;
import android.util.Log;

/**
 * Stateless, so one shared INSTANCE is reused for every link request.
 */
public final class DynamicLinkListener implements c.c.b.b.k.f_2 {
    public static final DynamicLinkListener INSTANCE = new DynamicLinkListener();

    @Override
    public final void c(final Object result) {
        final c.c.d.m.b_2 linkData = (c.c.d.m.b_2) result;
        final Object[] values = new Object[1];
        final StringBuilder builder = new StringBuilder("Received dynamic link (");
        Uri deepLink = null;
        // Result, link data and link string may each be null. deepLink then stays null and
        // StringBuilder appends the text "null".
        if (linkData != null) {
            final c.c.d.m.c.a_2 link = linkData.a;
            if (link != null) {
                final String linkString = link.o;
                if (linkString != null) {
                    deepLink = Uri.parse(linkString);
                }
            }
        }
        values[0] = builder.append(deepLink).append(')').toString();
        Log.d("halo_firebase_lib", e.l.b_2.a(values, ", ", null, null, 0, null, null, 62));
    }
}
