package app.recommendation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.LifecycleTasks;
import app.rate.RateDialogShowJob;
import app.rate.RateDialogState;
import app.rate.RateReviewLauncher;
import app.recommendation.model.AppInfo;
import app.recommendation.model.LoadDataIfNeeded;
import app.recommendation.model.MoreAppsDataManager;
import app.recommendation.model.MoreAppsManager;
import app.recommendation.model.MoreAppsManagerImpl;
import app.recommendation.model.ShowAppsContinuation;

import b.l.b.p;
import b.o.j;
import b.o.q;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import e.k;

import java.util.List;

/**
 * Registers the rate and more-apps tasks on construction, and each new instance adds two more
 * tasks to the shared manager.
 */
public final class RecommendationModule {
    public final MoreAppsManager repository;
    public final RateDialogState locationStore;

    public RecommendationModule(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE);
        String packageName = application.getPackageName();
        repository = new MoreAppsManagerImpl(prefs, packageName);

        // Both components read the same "recommendation-lib-android" file.
        SharedPreferences prefs2 = application.getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE);
        this.locationStore = new RateReviewLauncher(prefs2);

        // Returns 2 when a dialog is being shown, otherwise 0
        final LifecycleTasks.Task showTask = new LifecycleTasks.Task() {
            @Override
            public int execute(p activity, e.o.a.a_2<k> onCompletion) {
                // The casts rely on the concrete RateReviewLauncher and MoreAppsManagerImpl built
                // above.
                RateReviewLauncher rateReviewLauncher = (RateReviewLauncher) locationStore;
                boolean rateShown;
                // While busy, the rate prompt counts as shown, so the more-apps prompt is skipped
                // and the throttle is not touched.
                if(rateReviewLauncher.busy) {
                    rateShown = true;
                } else {
                    rateShown = rateReviewLauncher.store.canPerform();
                    if(rateShown) {
                        // The turn is marked as used before the dialog job is launched.
                        rateReviewLauncher.store.onPerformed();
                        q.a(activity).j(new RateDialogShowJob(rateReviewLauncher, activity, null));
                    }
                }
                // The rate prompt takes precedence, so at most one prompt is shown per run.
                if(rateShown) {
                    return 2;
                }

                MoreAppsManagerImpl moreAppsManagerImpl = (MoreAppsManagerImpl) repository;

                List<AppInfo> appInfoList = ((MoreAppsDataManager) moreAppsManagerImpl.appsStore).apps;
                boolean appsShown;
                // If no app list has loaded, no prompt is shown and the throttle is left
                // untouched.
                if(appInfoList == null) {
                    appsShown = false;
                } else {
                    appsShown = moreAppsManagerImpl.actionThrottle.canPerform();
                    if(appsShown) {
                        moreAppsManagerImpl.actionThrottle.onPerformed();
                        b.o.k lifecycleScope = q.a(activity);
                        ShowAppsContinuation showApps = new ShowAppsContinuation(activity, appInfoList, null);
                        c.c.b.c.a_2.p0(lifecycleScope, null, 0, new j(lifecycleScope, showApps, null), 3, null);
                    }
                }
                if(appsShown) {
                    return 2;
                }
                return 0;
            }
        };

        LifecycleTasks.Task loadTask = new LifecycleTasks.Task() {
            @Override
            public int execute(p activity, e.o.a.a_2<k> onCompletion) {
                MoreAppsManagerImpl moreAppsManagerImpl = (MoreAppsManagerImpl) repository;
                // Returns 0 at once, leaving loading to LoadDataIfNeeded.
                c.c.b.c.a_2.p0(q.a(activity), null, 0, new LoadDataIfNeeded(moreAppsManagerImpl, null), 3, null);
                return 0;
            }
        };

        LifecycleTasks manager = LifecycleTasks.Companion.instance;
        // The manager is created once and reused by later modules.
        if(manager == null) {
            manager = new LifecycleManagerImpl(application);
            LifecycleTasks.Companion.instance = manager;
        }
        LifecycleTasks.Priority.Default defaultPriority = LifecycleTasks.Priority.Default.INSTANCE;
        LifecycleManagerImpl managerImpl = (LifecycleManagerImpl) manager;
        // The load task is added first at default priority, and the show task gets
        // IfNoMoreImportant with 0.2.
        managerImpl.addTask(loadTask, defaultPriority);
        managerImpl.addTask(showTask, new LifecycleTasks.Priority.IfNoMoreImportant(0.2d));
    }
}
