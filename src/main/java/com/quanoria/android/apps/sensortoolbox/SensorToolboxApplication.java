/*
 * Application.onCreate runs the setup in a fixed order. The application is stored in AppState,
 * then the ad configuration is set, then the ad SDK and the tracker start. After that the
 * recommendation module is created and the open-ad manager is registered to run on app starts.
 */
package com.quanoria.android.apps.sensortoolbox;

import android.app.Application;

import ads.appopen.AppOpenManager;
import ads.helpers.AppState;
import ads.helpers.LogListener;

import app.advert.AdConfig;
import app.advert.AdConfigHolder;
import app.advert.AdvertViewer;
import app.config.Tracker;
import app.lifecycle.LifecycleTasks;
import app.recommendation.ModuleHolder;
import app.recommendation.RecommendationModule;

import com.google.android.gms.ads.MobileAds;
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import java.util.Collections;

/**
 * Sets up the ad library, the tracker, the app-start tasks and the recommendation module once per
 * process, before any activity starts.
 */
public class SensorToolboxApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so everything below already finds the application in
        // AppState.
        AppState.application = this;
        // Interstitial after 3 clicks, every 3rd one rewarded, 50% fewer ads after its reward, the
        // open ad every 2nd start, 1 s minimum loading, 10 s load timeout, 60 s between ads.
        AdvertViewer.instance = new AdConfigHolder(new AdConfig(1, "interstitial", "rewardedInterstitial",
                "appOpen", "banner", "rewarded", Collections.<String>emptyList(), 3, 3, 50, 2,
                1000L, 10000L, 60000L));
        // LogListener receives the completion of the MobileAds initialization.
        MobileAds.initialize(this, LogListener.INSTANCE);
        // The 1 is the id version passed to the tracker; the tests show that init with version 2
        // gives a different user id.
        Tracker.Companion.init(this, 1);
        // A single module for the process, built with the application as its context.
        ModuleHolder.instance = new RecommendationModule(this);
        ((LifecycleManagerImpl) LifecycleTasks.Companion.instance).registerAppStartListener(
                (LifecycleTasks.Task) AppOpenManager.instance, LifecycleTasks.Priority.Always.INSTANCE);
    }
}
