package app.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.lifecycle.LifecycleTasks;

import b.l.b.p;

import c.c.b.b.g.g.n1;
import c.c.b.b.g.g.s2;
import c.c.b.b.k.f0;
import c.c.b.b.k.g0;
import c.c.b.b.k.u;
import c.c.d.g_2;
import c.c.d.l.i_2;
import c.c.d.l.j.g.l;
import c.c.d.l.j.g.o;
import c.c.d.l.j.g.q0;
import c.c.d.l.j.g.w;
import c.c.d.l.j.g.x;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;
import com.google.firebase.analytics.FirebaseAnalytics;

import e.k;

import java.util.Date;
import java.util.UUID;

/**
 * Tracker backed by Analytics and Crashlytics. Construction assigns a persistent random user id
 * and registers two lifecycle tasks.
 */
public final class FirebaseManager implements Tracker
{
    public final Context appContext;
    public final FirebaseAnalytics analytics;
    public final i_2 crashlytics;
    public final c.c.d.m.a_2 dynamicLinks;
    public final String firebaseIdKey;
    public static final int UNSET_INT = 0;
    
    public FirebaseManager(final Application application, final int n) {
        final Context applicationContext = application.getApplicationContext();
        this.appContext = applicationContext;
        // n versions the stored id: changing it, for example from 1 to 2, makes loadFirebaseId
        // miss, so a new UUID is generated.
        this.firebaseIdKey = "firebaseIdV" + n;
        // Lazily created, shared FirebaseAnalytics instance
        if (c.c.d.j.b.a_2.a == null) {
            // Checked again under the lock so concurrent constructors create only one instance.
            synchronized (c.c.d.j.b.a_2.b) {
                if (c.c.d.j.b.a_2.a == null) {
                    final g_2 analyticsApp = g_2.b();
                    analyticsApp.a();
                    c.c.d.j.b.a_2.a = FirebaseAnalytics.getInstance(analyticsApp.d);
                }
            }
        }
        this.analytics = c.c.d.j.b.a_2.a;
        final g_2 crashlyticsApp = g_2.b();
        crashlyticsApp.a();
        final i_2 crashlyticsInstance = crashlyticsApp.g.a(i_2.class);
        // Construction fails at once rather than keeping a null component.
        if (crashlyticsInstance == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        this.crashlytics = crashlyticsInstance;
        final c.c.d.m.a_2 links;
        synchronized (c.c.d.m.a_2.class) {
            final g_2 linksApp = g_2.b();
            synchronized (c.c.d.m.a_2.class) {
                linksApp.a();
                links = linksApp.g.a(c.c.d.m.a_2.class);
            }
        }
        this.dynamicLinks = links;
        final LifecycleTasks.Task task = new LifecycleTasks.Task() {
            @Override
            public int execute(final p activity, final e.o.a.a_2<k> completion) {
                final FirebaseManager manager = FirebaseManager.this;
                final c.c.b.b.d.e_2 availability = c.c.b.b.d.e_2.e;
                final int result = availability.d(manager.appContext);
                final String state = c.c.b.b.d.b_2.r(result);
                // Only result 0 counts as available. Every other code is recorded as a custom key
                // before deciding whether to prompt.
                final boolean available = result == 0;
                manager.setCustomKey("GoogleServicesState", state);
                manager.setCustomKey("HasGoogleServices", String.valueOf(available));
                final Object[] stateValues = {"GoogleServicesState", state};
                Log.d("halo_firebase_lib", e.l.b_2.a(stateValues, ", ", null, null, 0, null, null, 62));
                final Object[] availableValues = {"HasGoogleServices", String.valueOf(available)};
                Log.d("halo_firebase_lib", e.l.b_2.a(availableValues, ", ", null, null, 0, null, null, 62));
                if (!available && !availability.e(result)) {
                    final c.c.b.b.k.i_2<Void> availabilityTask = availability.f(activity);
                    // An already completed task gets no listener and falls through to return 0.
                    if (!availabilityTask.l()) {
                        final PlayServicesCompletionListener listener = new PlayServicesCompletionListener(completion, manager);
                        // Completion listener bound to the activity's lifecycle
                        final g0 taskImpl = (g0) availabilityTask;
                        final u listenerEntry = new u<>(c.c.b.b.k.k.a, listener);
                        taskImpl.b.a(listenerEntry);
                        f0.k(activity).l(listenerEntry);
                        taskImpl.s();
                        // 1 means a prompt is still pending and the listener will call completion.
                        // With 0, completion is not called here.
                        return 1;
                    }
                }
                return 0;
            }
        };
        final LifecycleTasks.Task dynamicLinkTask = new LifecycleTasks.Task() {
            @Override
            public int execute(final p activity, final e.o.a.a_2<k> completion) {
                final FirebaseManager manager = FirebaseManager.this;
                final Intent intent = activity.getIntent();
                // Without an intent the link lookup is skipped.
                if (intent != null) {
                    // Result and failure are only logged. Nothing waits on them, so the task
                    // returns 0.
                    manager.dynamicLinks.a(intent).d(activity, DynamicLinkListener.INSTANCE).b(activity, FailureLogger.INSTANCE);
                }
                return 0;
            }
        };
        String firebaseId;
        // Generated once and persisted, so later constructions with the same n reuse the id.
        if ((firebaseId = this.loadFirebaseId()) == null) {
            firebaseId = UUID.randomUUID().toString();
            final SharedPreferences sharedPreferences = this.appContext.getSharedPreferences("firebase-manager-lib-android", 0);
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(this.firebaseIdKey, firebaseId);
            // commit writes synchronously, so the id is stored before it is handed to Crashlytics
            // and Analytics.
            edit.commit();
        }
        // Crashlytics user id, at most 1024 characters
        final o controller = this.crashlytics.a.f;
        final q0 metadata = controller.e;
        // Trimmed before the cap. A UUID is 36 characters, so the 1024 cap applies only to longer
        // stored ids.
        String substring = firebaseId.trim();
        if (substring.length() > 1024) {
            substring = substring.substring(0, 1024);
        }
        metadata.a = substring;
        controller.f.b(new x(controller, controller.e));
        // Analytics user id
        final s2 measurement = this.analytics.b;
        // Analytics receives the untrimmed, uncapped id.
        measurement.d.execute(new n1(measurement, firebaseId));
        LifecycleTasks lifecycle = LifecycleTasks.Companion.instance;
        // Reuses the shared lifecycle manager and creates it only on first use.
        if (lifecycle == null) {
            lifecycle = new LifecycleManagerImpl(application);
            LifecycleTasks.Companion.instance = lifecycle;
        }
        final LifecycleTasks.Priority.IfNoMoreImportant priority = new LifecycleTasks.Priority.IfNoMoreImportant(0.99);
        final LifecycleManagerImpl impl = (LifecycleManagerImpl) lifecycle;
        impl.addTask(task, priority);
        impl.addTask(dynamicLinkTask, LifecycleTasks.Priority.Default.INSTANCE);
    }
    
    public final String loadFirebaseId() {
        final SharedPreferences sharedPreferences = this.appContext.getSharedPreferences("firebase-manager-lib-android", 0);
        // Null when no id was ever stored under this key.
        return sharedPreferences.getString(this.firebaseIdKey, (String)null);
    }
    
    @Override
    public void setCustomKey(final String key, final String value) {
        final FirebaseAnalytics analytics = this.analytics;
        final String name = "M" + key;
        // The "M" prefix counts toward the 24-character check.
        final String shortName = name.length() > 24 ? e.t.e_2.k(name, new e.q.c_2(0, 23)) : name;
        final String truncateValue = this.truncateValue(value);
        analytics.b.h(null, shortName, truncateValue, false);
    }
    
    @Override
    public void logShare(final String shareEventName) {
        final FirebaseAnalytics analytics = this.analytics;
        final Bundle bundle = new Bundle();
        final String truncateValue = this.truncateValue(shareEventName);
        bundle.putString("content_type", truncateValue);
        analytics.b.e(null, "share", bundle, false, true, null);
    }
    
    @Override
    public String getFirebaseId() {
        // The constructor always stores an id under this key, so this throws only if that value
        // was removed afterwards.
        final String firebaseId = this.loadFirebaseId();
        if (firebaseId != null) {
            return firebaseId;
        }
        throw new IllegalArgumentException("Required value was null.".toString());
    }
    
    @Override
    public void recordException(final Throwable t) {
        final i_2 crashlytics = this.crashlytics;
        final o controller = crashlytics.a.f;
        // Thread and time are taken here, on the caller's thread, before the write is handed off.
        final Thread thread = Thread.currentThread();
        final Date date = new Date();
        final c.c.d.l.j.g.k executor = controller.f;
        final w writeTask = new w(controller, date, t, thread);
        executor.b(new l(executor, writeTask));
    }
    
    @Override
    public void logScreen(final String screenName) {
        final FirebaseAnalytics analytics = this.analytics;
        final Bundle bundle = new Bundle();
        // The "M" prefix is added before truncation, so it counts toward the 36-character limit.
        final String truncateValue = this.truncateValue("M" + screenName);
        bundle.putString("screen_name", truncateValue);
        analytics.b.e(null, "screen_view", bundle, false, true, null);
    }
    
    public final String truncateValue(final String s) {
        // Strings of up to 36 characters pass unchanged. s must not be null.
        return s.length() > 36 ? e.t.e_2.k(s, new e.q.c_2(0, 35)) : s;
    }
}
