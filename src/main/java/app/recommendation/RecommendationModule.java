/*
 * Wires recommendation features when the application starts. It builds a more-apps repository and
 * a rate-dialog launcher from one preferences file, then registers two app-start tasks with a
 * shared LifecycleTasks instance. The load task launches a coroutine that loads app data if
 * needed. The show task tries the rate dialog first and tries the more-apps list only when that
 * dialog is not shown. Both tasks cast the interface fields to the concrete classes built here, so
 * changing those implementations breaks the casts.
 */
package app.recommendation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.LifecycleTasks;
import app.rate.RateDialogShowJob;
import app.rate.RateDialogManager;
import app.rate.RateReviewLauncher;
import app.recommendation.model.AppInfo;
import app.recommendation.model.LoadDataIfNeeded;
import app.recommendation.model.MoreAppsDataManager;
import app.recommendation.model.MoreAppsManager;
import app.recommendation.model.MoreAppsManagerImpl;
import app.recommendation.model.ShowAppsContinuation;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;

public final class RecommendationModule {
    public final MoreAppsManager repository;
    public final RateDialogManager rateDialogManager;

    public RecommendationModule(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE);
        repository = new MoreAppsManagerImpl(prefs, application.getPackageName());

        // Android returns the same SharedPreferences object for the same name, so the repository
        // and the launcher share one preferences file and instance.
        this.rateDialogManager = new RateReviewLauncher(application.getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE));

        // Returns 2 when a dialog is being shown, otherwise 0
        final LifecycleTasks.Task showTask = new LifecycleTasks.Task() {
            @Override
            public int execute(FragmentActivity activity, Function0<Unit> onCompletion) {
                RateReviewLauncher rateReviewLauncher = (RateReviewLauncher) rateDialogManager;
                boolean rateShown;
                // A busy launcher counts as shown, so the task returns 2 without touching either
                // throttle.
                if(rateReviewLauncher.getRateBusy()) {
                    rateShown = true;
                } else {
                    rateShown = rateReviewLauncher.getRateDialogThrottle().shouldShow();
                    if(rateShown) {
                        // The throttle is reset before the dialog job runs, so the next app start
                        // waits out the throttle again even if the job is still pending.
                        rateReviewLauncher.getRateDialogThrottle().reset();
                        // launchWhenStarted defers the dialog until the activity reaches at least
                        // the started state.
                        LifecycleOwnerKt.getLifecycleScope(activity).launchWhenStarted(new RateDialogShowJob(rateReviewLauncher, activity));
                    }
                }
                if(rateShown) {
                    return 2;
                }

                MoreAppsManagerImpl moreAppsManagerImpl = (MoreAppsManagerImpl) repository;

                List<AppInfo> appInfoList = ((MoreAppsDataManager) moreAppsManagerImpl.appsStore).getApps();
                boolean appsShown;
                // A null list means no app data is loaded yet; the apps throttle is left
                // untouched, so it can fire on a later start once data exists.
                if(appInfoList == null) {
                    appsShown = false;
                } else {
                    appsShown = moreAppsManagerImpl.actionThrottle.shouldShow();
                    if(appsShown) {
                        moreAppsManagerImpl.actionThrottle.reset();
                        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                        lifecycleScope.launchWhenStarted(new ShowAppsContinuation(activity, appInfoList, null));
                    }
                }
                if(appsShown) {
                    return 2;
                }
                // Reached when neither dialog is launched; onCompletion is never called by this
                // task.
                return LifecycleTasks.START;
            }
        };

        LifecycleTasks.Task loadTask = new LifecycleTasks.Task() {
            @Override
            public int execute(FragmentActivity activity, Function0<Unit> onCompletion) {
                MoreAppsManagerImpl moreAppsManagerImpl = (MoreAppsManagerImpl) repository;
                // The launch returns at once, so this task reports START without waiting for the
                // load to finish.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadDataIfNeeded(moreAppsManagerImpl));
                return LifecycleTasks.START;
            }
        };

        // Only the first module creates the shared manager; later ones reuse it, and the cast
        // below requires it to be a LifecycleManagerImpl.
        LifecycleTasks manager = LifecycleTasks.Companion.instance;
        if(manager == null) {
            manager = new LifecycleManagerImpl(application);
            LifecycleTasks.Companion.instance = manager;
        }
        LifecycleTasks.Priority.Always defaultPriority = LifecycleTasks.Priority.Always.INSTANCE;
        LifecycleManagerImpl managerImpl = (LifecycleManagerImpl) manager;
        // The load task is added first at Always priority, and the show task gets
        // CallIfNoMoreImportantActions with 0.2.
        managerImpl.registerAppStartListener(loadTask, defaultPriority);
        managerImpl.registerAppStartListener(showTask, new LifecycleTasks.Priority.CallIfNoMoreImportantActions(0.2d));
    }
}
