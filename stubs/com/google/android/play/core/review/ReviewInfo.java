// Stand-in for Play in-app review's ReviewInfo: the grant for one review flow of a package.
package com.google.android.play.core.review;

public final class ReviewInfo {
    public final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
