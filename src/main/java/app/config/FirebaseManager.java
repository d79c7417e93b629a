/*
 * Firebase-backed Tracker: the constructor gets the Analytics, Crashlytics and Dynamic Links
 * instances, ensures a persisted random id exists and sets it as the user id in both, then
 * registers two app-start tasks with a shared lifecycle manager. One task records Play Services
 * availability as user properties and, for a user-resolvable problem, starts a resolution and
 * holds the task until it ends. The other looks up a dynamic link in the launching intent. The
 * Tracker methods map to Analytics properties and events after truncating names and values.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.lifecycle.LifecycleTasks;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import java.util.UUID;

public final class FirebaseManager implements Tracker
{
    public final Context appContext;
    public final FirebaseAnalytics analytics;
    public final FirebaseCrashlytics crashlytics;
    public final FirebaseDynamicLinks dynamicLinks;
    /**
     * Preference key for the id; for example, idVersion 2 gives "firebaseIdV2".
     */
    public final String firebaseIdKey;
    public static final int UNSET_INT = 0;
    
    public FirebaseManager(final Application application, final int idVersion) {
        final Context applicationContext = application.getApplicationContext();
        this.appContext = applicationContext;
        // idVersion versions the stored id: changing it, for example from 1 to 2, makes loadFirebaseId
        // miss, so a new UUID is generated.
        this.firebaseIdKey = "firebaseIdV" + idVersion;
        // Shared FirebaseAnalytics instance
        this.analytics = FirebaseAnalytics.getInstance(applicationContext);
        this.crashlytics = FirebaseCrashlytics.getInstance();
        this.dynamicLinks = FirebaseDynamicLinks.getInstance();
        final LifecycleTasks.Task playServicesTask = new LifecycleTasks.Task() {
            @Override
            public int execute(final FragmentActivity activity, final Function0<Unit> completion) {
                final FirebaseManager manager = FirebaseManager.this;
                final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                final int result = availability.isGooglePlayServicesAvailable(manager.appContext);
                final String state = availability.getErrorString(result);
                // Zero is ConnectionResult.SUCCESS, and any other code counts as unavailable.
                final boolean available = result == 0;
                // These go through setCustomKey, so they are stored as "MGoogleServicesState" and
                // "MHasGoogleServices", with the error string cut to 36 characters.
                manager.setCustomKey("GoogleServicesState", state);
                manager.setCustomKey("HasGoogleServices", String.valueOf(available));
                final Object[] stateValues = {"GoogleServicesState", state};
                Log.d("halo_firebase_lib", ArraysKt.joinToString(stateValues, ", ", "", "", -1, "...", null));
                final Object[] availableValues = {"HasGoogleServices", String.valueOf(available)};
                Log.d("halo_firebase_lib", ArraysKt.joinToString(availableValues, ", ", "", "", -1, "...", null));
                // Only a user-resolvable failure starts the resolution flow; other failures end
                // the task at once.
                if (!available && availability.isUserResolvableError(result)) {
                    final Task<Void> availabilityTask = availability.makeGooglePlayServicesAvailable(activity);
                    // A task that has already finished falls through to START, since there is
                    // nothing left to wait for.
                    if (!availabilityTask.isComplete()) {
                        // Completion listener bound to the activity's lifecycle
                        availabilityTask.addOnCompleteListener(activity, new PlayServicesCompletionListener(completion, manager));
                        // Returned instead of START while resolution is pending; completion is
                        // invoked later by PlayServicesCompletionListener, not here.
                        return 1;
                    }
                }
                return LifecycleTasks.START;
            }
        };
        final LifecycleTasks.Task dynamicLinkTask = new LifecycleTasks.Task() {
            @Override
            public int execute(final FragmentActivity activity, final Function0<Unit> completion) {
                final FirebaseManager manager = FirebaseManager.this;
                final Intent intent = activity.getIntent();
                // Without a launch intent there is nothing to resolve, and the task just returns
                // START.
                if (intent != null) {
                    // Both listeners are registered with the activity, so they are scoped to its
                    // lifecycle.
                    manager.dynamicLinks.getDynamicLink(intent).addOnSuccessListener(activity, DynamicLinkListener.INSTANCE).addOnFailureListener(activity, FailureLogger.INSTANCE);
                }
                return LifecycleTasks.START;
            }
        };
        String firebaseId;
        // Generated once and persisted, so later constructions with the same idVersion reuse the id.
        if ((firebaseId = this.loadFirebaseId()) == null) {
            firebaseId = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before the constructor goes on and
            // later loadFirebaseId calls find it.
            final SharedPreferences.Editor edit = this.appContext.getSharedPreferences("firebase-manager-lib-android", Context.MODE_PRIVATE).edit();
            edit.putString(this.firebaseIdKey, firebaseId);
            edit.commit();
        }
        // Crashlytics user id, at most 1024 characters
        this.crashlytics.setUserId(firebaseId);
        // Analytics user id
        this.analytics.setUserId(firebaseId);
        // A process-wide manager, created on first use and reused by any later FirebaseManager.
        LifecycleTasks lifecycle = LifecycleTasks.Companion.instance;
        if (lifecycle == null) {
            lifecycle = new LifecycleManagerImpl(application);
            LifecycleTasks.Companion.instance = lifecycle;
        }
        final LifecycleTasks.Priority.CallIfNoMoreImportantActions priority = new LifecycleTasks.Priority.CallIfNoMoreImportantActions(0.99);
        // The cast requires the stored instance to be a LifecycleManagerImpl; any other
        // implementation throws ClassCastException here.
        final LifecycleManagerImpl impl = (LifecycleManagerImpl) lifecycle;
        impl.registerAppStartListener(playServicesTask, priority);
        impl.registerAppStartListener(dynamicLinkTask, LifecycleTasks.Priority.Always.INSTANCE);
    }
    
    /**
     * Returns null when nothing is stored under the current versioned key.
     */
    public final String loadFirebaseId() {
        return this.appContext.getSharedPreferences("firebase-manager-lib-android", Context.MODE_PRIVATE).getString(this.firebaseIdKey, null);
    }
    
    @Override
    public void setCustomKey(final String key, final String value) {
        final FirebaseAnalytics analytics = this.analytics;
        final String name = "M" + key;
        // The "M" prefix is added before the 24-character cut (the range 0..23 is inclusive), so a
        // 30-character key becomes "M" plus its first 23 characters.
        final String shortName = name.length() > 24 ? StringsKt.substring(name, new IntRange(0, 23)) : name;
        final String truncateValue = this.truncateValue(value);
        analytics.setUserProperty(shortName, truncateValue);
    }
    
    @Override
    public void logShare(final String shareEventName) {
        final FirebaseAnalytics analytics = this.analytics;
        final Bundle bundle = new Bundle();
        // The caller's name becomes the content_type parameter, cut to 36 characters, of the fixed
        // "share" event.
        final String truncateValue = this.truncateValue(shareEventName);
        bundle.putString("content_type", truncateValue);
        analytics.logEvent("share", bundle);
    }
    
    @Override
    public String getFirebaseId() {
        // Read from preferences on each call, not cached; this throws if the stored id has been
        // removed since construction.
        final String firebaseId = this.loadFirebaseId();
        if (firebaseId != null) {
            return firebaseId;
        }
        throw new IllegalArgumentException("Required value was null.".toString());
    }
    
    @Override
    public void recordException(final Throwable t) {
        crashlytics.recordException(t);
    }
    
    @Override
    public void logScreen(final String screenName) {
        final FirebaseAnalytics analytics = this.analytics;
        final Bundle bundle = new Bundle();
        // The prefix counts toward the limit: a 40-character name becomes 41 characters, then
        // keeps "M" plus its first 35.
        final String truncateValue = this.truncateValue("M" + screenName);
        bundle.putString("screen_name", truncateValue);
        analytics.logEvent("screen_view", bundle);
    }
    
    public final String truncateValue(final String s) {
        // Keeps at most the first 36 characters (the range 0..35 is inclusive); s must be non-null
        // because length() is called on it.
        return s.length() > 36 ? StringsKt.substring(s, new IntRange(0, 35)) : s;
    }
}
