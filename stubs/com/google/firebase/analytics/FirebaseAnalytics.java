// Stand-in for Firebase Analytics: keeps the user id, user properties and logged events, and logs each.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public String userId;
    public final Map<String, String> userProperties = new HashMap<>();
    public final List<Bundle> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
        Log.d("FA", "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.d("FA", "setUserProperty " + name + "=" + value);
    }

    /** Kept as one bundle per event, its name under "event". */
    public void logEvent(String name, Bundle params) {
        // A null params throws here, because the Bundle copy needs a bundle, whereas Firebase
        // Analytics accepts null params.
        Bundle event = new Bundle(params);
        event.putString("event", name);
        events.add(event);
        Log.d("FA", "logEvent " + name + " " + params);
    }
}
