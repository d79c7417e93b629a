/*
 * Drives MainActivity's ad gates from action to outcome. Share-menu actions and the RAM card's CSV
 * export are started through the helpers below, and the looper is moved forward past the loading
 * dialog. The result is read from started activities, the loading dialog fragment, tagged dialogs
 * and the analytics screen counts. Time-based rules are tested by moving AppState.lastShownTime
 * back instead of waiting, and config replaces the application's ad configuration before start
 * when a test needs other click counts, modes or timeouts.
 */
package com.quanoria.android.apps.sensortoolbox.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.quanoria.android.apps.sensortoolbox.Dashboard.dialog;
import static com.quanoria.android.apps.sensortoolbox.Dashboard.press;
import static com.quanoria.android.apps.sensortoolbox.Dashboard.screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl;
import com.quanoria.android.apps.sensortoolbox.Dashboard;
import com.quanoria.android.apps.sensortoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import kotlin.Unit;

import ads.appopen.AppOpenManager;
import ads.helpers.AdvertViewerRegistry;
import ads.helpers.AppState;
import ads.helpers.Instances;
import ads.rewardedinterstitial.RewardedInterstitialLoader;
import app.ads.banner.BannerAdController;
import app.ads.dialog.LoadingDialog;
import app.ads.loader.AdLoaderFactory;
import app.ads.result.AdType;
import app.advert.AdConfig;
import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;

/** Ads as the dashboard shows them, with the application's ad config unless a test sets its own. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        controller = Dashboard.start();
        activity = controller.get();
    }

    /** The share-app menu item: its action starts a chooser. */
    private void menu() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.shareApp));
        // Ten milliseconds lets the gate decide: either the chooser starts or the loading dialog
        // appears.
        Dashboard.run(10);
    }

    /** The RAM card's CSV export. */
    private void exportCsv() {
        activity.findViewById(R.id.ramSwitch4).performClick();
        Dashboard.run(10);
    }

    private void toBackgroundAndBack() {
        // A second after stopping is longer than ProcessLifecycleOwner's delay before it reports
        // the app as stopped, so the restart counts as a return to the foreground.
        controller.pause().stop();
        Dashboard.run(1000);
        controller.restart().resume();
        Dashboard.run(1000);
    }

    /** Activities started since the last call. */
    private static int started() {
        int count = 0;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // each call counts only what started since the previous call.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            count++;
        }
        return count;
    }

    private LoadingDialog loadingDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoadingDialog) {
                return (LoadingDialog) fragment;
            }
        }
        return null;
    }

    private static void config(int mode, int clicks, long minLoadingMillis, long timeoutMillis) {
        // Tests vary only the mode, click count, minimum loading time and timeout; the other
        // arguments stay as written.
        AdvertViewer.instance = new AdConfigHolder(new AdConfig(mode, "interstitial", "rewardedInterstitial", "appOpen",
                "banner", "rewarded", Collections.<String>emptyList(), clicks, 3, 50, 2, minLoadingMillis, timeoutMillis, 60000L));
    }

    private static SharedPreferences.Editor adPreferences() {
        // The editor comes back uncommitted; callers commit it before the ad code next reads these
        // values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ADS_PREFERENCES847", 0).edit();
    }

    @Test
    public void bannerFillsTheAdContainerReloadsOnResumeAfterAFailureAndGoesWithTheScreen() {
        start();
        RelativeLayout container = activity.findViewById(R.id.adContainer);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(container.getChildAt(0).getHeight() > 0);
        BannerAdController banner = (BannerAdController) ((AdvertViewerImpl) activity.getAdManager()).banner;
        // The ad service reports that it had no banner to serve.
        banner.adListener.onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));

        // Resuming after the failure reloads the banner, which clears the failed flag.
        controller.pause().resume();
        Dashboard.run(10);
        assertFalse(banner.adFailed);

        // Destroying the activity removes the banner view and unregisters its ad viewer from the
        // registry.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
        assertFalse(((AdvertViewerRegistry) Instances.Holder.registry).aliveViewers().contains(activity.getAdManager()));
    }

    @Test
    public void everyThirdMenuActionWaitsForAnInterstitialBehindTheLoadingDialogAndTheNextForTheInterval() {
        start();
        int shown = screens("InterstitialAd");
        menu();
        menu();
        // With the default config the first two actions run at once; the third is held behind the
        // loading dialog.
        assertEquals(2, started());

        menu();
        assertEquals(0, started());
        assertEquals("Loading advert…", ((TextView) loadingDialog().getDialog().findViewById(R.id.loadingText)).getText().toString());
        // After a second the interstitial has shown, the held share has started and the dialog is
        // gone.
        Dashboard.run(1000);
        assertEquals(shown + 1, screens("InterstitialAd"));
        assertEquals(1, started());
        assertNull(loadingDialog());

        // The count starts again only when an ad shows, and the next ad waits for the interval since the last one.
        menu();
        menu();
        menu();
        assertEquals(3, started());
        assertNull(loadingDialog());
        // 55 seconds after the last ad is still too soon, and at 65 seconds the gate opens again,
        // so the interval lies between the two.
        AppState.lastShownTime -= 55000;
        menu();
        assertNull(loadingDialog());
        AppState.lastShownTime -= 10000;
        menu();
        assertNotNull(loadingDialog());
    }

    @Test
    public void everyThirdInterstitialIsRewardedAndItsRewardGivesTwoHoursOfFewerAds() {
        start();
        int shown = screens("RewardedInterstitialAd");
        // Each round clears the interval and makes three actions, so the third action of each
        // round is gated; the third gated action gets a rewarded interstitial.
        for (int interstitial = 1; interstitial <= 3; interstitial++) {
            AppState.lastShownTime = 0;
            menu();
            menu();
            menu();
            Dashboard.run(1000);
        }
        // Nine actions but only eight started: the last one waits until the success dialog is
        // confirmed.
        assertEquals(8, started());
        assertEquals(shown + 1, screens("RewardedInterstitialAd"));
        assertEquals("Thank you! For the next 2 hours you will see fewer adverts.",
                shadowOf(dialog(activity, "rewardedInterstitialSuccess")).getMessage().toString());

        press(activity, "rewardedInterstitialSuccess", BUTTON_POSITIVE);
        assertEquals(1, started());
        // A factor of 1.5 is what the next test shows as half again as many actions and as much
        // time between ads.
        assertEquals(1.5, AdvertViewer.instance.getAdReductionFactor(), 0);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForegroundAgainThenWaitsForItsCooldown() {
        int shown = screens("OpenAd");
        start();
        // The cold start itself shows no app-open ad.
        assertEquals(shown, screens("OpenAd"));
        toBackgroundAndBack();
        assertEquals(shown + 1, screens("OpenAd"));
        toBackgroundAndBack();
        toBackgroundAndBack();
        assertEquals(shown + 1, screens("OpenAd"));
        // Moving the last show back 61 seconds ends the cooldown, so the next return shows an ad.
        AppState.lastShownTime -= 61000;
        toBackgroundAndBack();
        assertEquals(shown + 2, screens("OpenAd"));
    }

    @Test
    public void reducedAdsWindowAsksHalfAgainAsManyClicksAndTimeBetweenAds() {
        // A reduced-ads window that starts now and ends in two hours (7,200,000 ms).
        adPreferences().putLong("ReducedAdsHelperStartDate", System.currentTimeMillis())
                .putLong("ReducedAdsHelperEndDate", System.currentTimeMillis() + 7200000L).commit();
        start();
        for (int click = 1; click <= 4; click++) {
            menu();
        }
        // Four actions pass without an ad and the fifth is gated, where the default gates the
        // third.
        assertNull(loadingDialog());
        menu();
        assertNotNull(loadingDialog());
        Dashboard.run(1000);

        // 61 seconds is past the normal interval, yet five actions bring no ad; at 91 seconds one
        // is requested, so the longer interval lies between the two.
        AppState.lastShownTime -= 61000;
        for (int click = 1; click <= 5; click++) {
            menu();
        }
        assertNull(loadingDialog());
        AppState.lastShownTime -= 30000;
        menu();
        assertNotNull(loadingDialog());
    }

    @Test
    public void openAdNotReadyForTheNewOrientationGivesWayToAnInterstitial() {
        start();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change recreates the activity, so the new instance is taken from the
        // controller.
        controller.configurationChange(landscape);
        activity = controller.get();
        int openAds = screens("OpenAd");
        int interstitials = screens("InterstitialAd");
        controller.pause().stop();
        Dashboard.run(1000);
        controller.restart().resume();
        Dashboard.run(10);
        // Coming back in landscape finds no app-open ad for that orientation, so the loading
        // dialog appears for an interstitial instead.
        assertNotNull(loadingDialog());
        Dashboard.run(1000);
        assertEquals(openAds, screens("OpenAd"));
        assertEquals(interstitials + 1, screens("InterstitialAd"));
    }

    @Test
    public void mode2ShowsNoAdsAndLocksNothing() {
        // Mode 2 turns every ad off, whatever the click count and timings.
        config(2, 3, 1000L, 10000L);
        start();
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.adContainer)).getChildCount());
        menu();
        menu();
        menu();
        exportCsv();
        assertEquals(4, started());
        assertNull(loadingDialog());
        assertNull(dialog(activity, "RewardedDialog"));
    }

    @Test
    public void loadingDialogTimesOutWithAnErrorAndTheActionRuns() {
        config(1, 1, 20000L, 10000L);
        start();
        ShadowLog.clear();
        menu();
        // The 20 s minimum loading time is longer than the 10 s timeout, so the timeout ends the
        // wait: the dialog is still up at 9.9 s and gone by 10.1 s.
        Dashboard.run(9900);
        assertNotNull(loadingDialog());
        assertEquals(0, started());

        Dashboard.run(200);
        assertNull(loadingDialog());
        assertEquals(1, started());
        assertEquals("Interstitial finish, AdError, AdError(code=0, message=timeout, domain=LoadingDialogCompat)",
                ShadowLog.getLogsForTag("halo_ads_lib").get(0).msg);
    }

    @Test
    public void anInterstitialThatLoadsOnlyAfterTheTimeoutIsNotShown() {
        config(1, 1, 1000L, 10000L);
        // The interstitial's load takes 15 s, by which time the 10 s timeout has already let the
        // action run.
        FullScreenAd.loadMillis = 15000;
        start();
        int shown = screens("InterstitialAd");
        menu();
        Dashboard.run(10100);
        assertEquals(1, started());
        Dashboard.run(10000);
        assertEquals(shown, screens("InterstitialAd"));
    }

    @Test
    public void theDefaultArgumentHelperKeepsAGivenClickLimit() {
        start();
        // This is Kotlin's $default helper: mask 1 marks only the first argument as defaulted, so
        // the given click limit of 1 is kept and the gate shows the loading dialog at once.
        AdvertViewer.requestAd$default(activity.getAdManager(), null, 1, () -> Unit.INSTANCE, 1, null);
        Dashboard.run(10);
        assertNotNull(loadingDialog());
    }

    @Test
    public void anAppOpenRequestWhileAnOpenAdShowsRunsAtOnceAndTheFirstAfterTheAd() {
        start();
        int[] done = new int[2];
        // With no open ad showing yet, the first call starts one, returns 1 and holds its action
        // until the ad is done.
        assertEquals(1, ((AppOpenManager) AppOpenManager.instance).execute(activity, () -> { done[0]++; return Unit.INSTANCE; }));
        // While that ad shows, a second call returns 0 and runs its action immediately.
        assertEquals(0, ((AppOpenManager) AppOpenManager.instance).execute(activity, () -> { done[1]++; return Unit.INSTANCE; }));
        assertEquals(0, done[0]);
        assertEquals(1, done[1]);
        Dashboard.run(1000);
        assertEquals(1, done[0]);
    }

    @Test
    public void theLoaderFactoryBuildsTheRewardedInterstitialLoader() {
        start();
        assertTrue(new AdLoaderFactory(new FullScreenContentCallback() { }, error -> Unit.INSTANCE)
                .createLoader(new AdType.RewardedInterstitial(activity, () -> Unit.INSTANCE)) instanceof RewardedInterstitialLoader);
    }

    @Test
    public void secondActionWhileAnAdIsPendingRunsAtOnceAndTheFirstOnceAfterTheAd() {
        config(1, 1, 1000L, 10000L);
        start();
        menu();
        // With the interval cleared, only the pending ad keeps the second action from being gated
        // itself.
        AppState.lastShownTime = 0;
        menu();
        assertEquals(1, started());
        Dashboard.run(1000);
        assertEquals(1, started());
        // After the ad the first action has started, and nothing more runs later.
        Dashboard.run(5000);
        assertEquals(0, started());
    }

    @Test
    public void rewardedAdTimingOutHandsTheShareOverWithTheUnlockedMessageButStoresNoUnlock() {
        config(1, 3, 20000L, 10000L);
        start();
        exportCsv();
        // Agreeing to watch starts the rewarded ad behind the loading dialog; after the timeout
        // the success message appears even though no ad was seen.
        press(activity, "RewardedDialog", BUTTON_POSITIVE);
        Dashboard.run(10100);
        assertNull(loadingDialog());
        assertEquals("Unlocked for the next 24 hours.", shadowOf(dialog(activity, "rewardedSuccess")).getMessage().toString());
        press(activity, "rewardedSuccess", BUTTON_POSITIVE);
        assertEquals(1, started());

        // No unlock was stored, so the next export asks again.
        exportCsv();
        assertNotNull(dialog(activity, "RewardedDialog"));
    }

    @Test
    public void decliningTheAdvertSharesButKeepsTheLockAsDoesAnUnlockThatRanOut() {
        start();
        exportCsv();
        press(activity, "RewardedDialog", BUTTON_NEGATIVE);
        assertEquals(1, started());
        exportCsv();
        assertNotNull(dialog(activity, "RewardedDialog"));
        press(activity, "RewardedDialog", BUTTON_NEGATIVE);

        // Both stored dates lie a day or more in the past, so the 24-hour unlock has run out and
        // the export is locked again.
        adPreferences().putLong("rewardedKeycurrentDateKeyInt", System.currentTimeMillis() - 2 * 86400000L)
                .putLong("rewardedKeylockedDateKeyInt", System.currentTimeMillis() - 86400000L).commit();
        exportCsv();
        Dashboard.run(1000);
        assertNotNull(dialog(activity, "RewardedDialog"));
    }
}
