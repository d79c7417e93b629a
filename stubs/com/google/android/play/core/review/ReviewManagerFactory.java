// Stand-in for Play in-app review's ReviewManagerFactory: hands out a ReviewManager for the app.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getApplicationContext());
    }
}
