/*
 * Forwards a tap on a row's open button to the adapter's onItemClick callback, passing the AppInfo
 * that row was bound to.
 */
package app.recommendation.ui;

import android.view.View;

import app.recommendation.model.AppInfo;

import kotlin.jvm.internal.Intrinsics;

public final class AppItemClickListener implements View.OnClickListener {
    public final AppsAdapter adapter;
    public final AppInfo appInfo;

    /**
     * onBindViewHolder builds a new listener on every bind, so a recycled row always reports its
     * current app.
     */
    public AppItemClickListener(AppsAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(View it) {
        AppsAdapter adapter = this.adapter;
        AppInfo appInfo = this.appInfo;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(appInfo, "$appInfo");
        adapter.onItemClick.invoke(appInfo);
    }
}
