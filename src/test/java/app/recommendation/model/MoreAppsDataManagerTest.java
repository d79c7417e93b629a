/*
 * Exercises the catalog manager through its cached JSON in shared preferences: trimming of fields,
 * rejection of the whole catalog when any entry is bad, and the refresh rule based on the stored
 * load time. The cache is always written before the manager is built. For the refresh test, the
 * catalog URL property points at a port with no listener, so every fetch fails; the property is
 * cleared after each test.
 */
package app.recommendation.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsDataManagerTest {
    /**
     * Holds every required field and is left unclosed, so a test can append optional fields and
     * then close it with a brace.
     */
    private static final String APP = "{'domain':'a.b','name':'A','description':'D','imageUrl':'h/a.png'";
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE);

    /**
     * Seeds the cache and builds a manager over it; the committed write is in place when the
     * constructor reads the preferences.
     */
    private MoreAppsDataManager cached(String json) {
        prefs.edit().putString("cachedAppsInfoV3", json).commit();
        return new MoreAppsDataManager(prefs, "com.example");
    }

    @After
    public void clearCatalogUrl() {
        System.clearProperty("recommendation.catalogUrl");
    }

    @Test
    public void entriesAreTrimmedAndUnusableOptionalFieldsDropped() {
        // The first entry's non-numeric rating becomes null and its padded fields are trimmed; the
        // second keeps 5 as 5.0 and a null link.
        List<AppInfo> apps = cached("[{'domain':' a.b ','name':' A ','description':' D ','imageUrl':' h/a.png ',"
                + "'rating':'high','firebaseUrl':' https://x.y/a '}, " + APP + ",'rating':5,'firebaseUrl':null}]").getApps();
        assertEquals(List.of(new AppInfo("a.b", "h/a.png", "A", "D", null, "https://x.y/a"),
                new AppInfo("a.b", "h/a.png", "A", "D", 5.0, null)), apps);
    }

    @Test
    public void anyUnusableEntryRejectsTheWholeCatalog() {
        // Rejected in order: unparsable text, an empty list, one entry lacking imageUrl, a blank
        // name, ratings of 5.5 and 0.9, and a blank firebaseUrl.
        String[] rejected = {"not json", "[]", "[" + APP + "}, {'domain':'c.d','name':'C','description':'E'}]",
                "[" + APP.replace("'A'", "'  '") + "}]", "[" + APP + ",'rating':5.5}]", "[" + APP + ",'rating':0.9}]",
                "[" + APP + ",'firebaseUrl':' '}]"};
        for (String json : rejected) {
            assertNull(json, cached(json).getApps());
        }
    }

    @Test
    public void aCatalogUnderADayOldIsKeptAndAnOlderOneRefetchedOrKeptWhenTheFetchFails() throws Exception {
        MoreAppsDataManager manager = cached("[" + APP + "}]");
        List<AppInfo> apps = manager.getApps();
        // Binding port 0 and then closing the socket leaves a port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("recommendation.catalogUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/apps");
        }
        long loaded = System.currentTimeMillis() - 23 * 3_600_000L;
        prefs.edit().putLong("loadDate", loaded).commit();
        // The catalog is 23 hours old, under a day, so no load runs and the call answers false.
        assertFalse(load(manager));

        loaded -= 2 * 3_600_000L;
        prefs.edit().putLong("loadDate", loaded).commit();
        // At 25 hours a load runs; it fails, yet the call answers true, the same list object stays
        // and the stored load time is left unchanged.
        assertTrue(load(manager));
        assertSame(apps, manager.getApps());
        assertEquals(loaded, prefs.getLong("loadDate", 0));
    }

    /**
     * Runs the suspending load in a blocking coroutine and hands it the continuation that the
     * lambda receives.
     */
    private static boolean load(MoreAppsDataManager manager) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> manager.loadAppsInfoIfNeeded(done));
    }
}
