// Stand-in for Google Play services' GoogleApiAvailability: the services count as installed and up to date unless a
// run sets status to an error code; then makeGooglePlayServicesAvailable stands for the Play Store's prompt, which the
// user follows: its task completes on the main looper and the services count as available from then on.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class GoogleApiAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /** What isGooglePlayServicesAvailable answers. */
    public static int status = SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    public String getErrorString(int errorCode) {
        switch (errorCode) {
            case SUCCESS: return "SUCCESS";
            case SERVICE_MISSING: return "SERVICE_MISSING";
            case SERVICE_VERSION_UPDATE_REQUIRED: return "SERVICE_VERSION_UPDATE_REQUIRED";
            case SERVICE_DISABLED: return "SERVICE_DISABLED";
            case SERVICE_INVALID: return "SERVICE_INVALID";
            default: return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == SERVICE_MISSING || errorCode == SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == SERVICE_DISABLED || errorCode == SERVICE_INVALID;
    }

    /** Already available: a completed task; otherwise the prompt's task, completed once the user has followed it. */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        if (status == SUCCESS) {
            return Tasks.forResult(null);
        }
        TaskCompletionSource<Void> prompt = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            status = SUCCESS;
            prompt.setResult(null);
        });
        return prompt.getTask();
    }
}
