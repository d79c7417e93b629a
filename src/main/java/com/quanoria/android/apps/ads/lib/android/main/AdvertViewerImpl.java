/*
 * Connects a FragmentActivity's lifecycle to banner, interstitial, rewarded-interstitial and
 * rewarded ad controllers. The constructor wraps each controller in a lazy factory and registers
 * this object as a lifecycle observer. onStateChanged routes create, resume, pause and destroy
 * events to the matching handlers. onCreate builds the banner in the configured container, starts
 * the interstitial and rewarded-interstitial controllers, and routes fragment-result and dialog
 * callbacks back into the rewarded managers. Resume and pause drive the banner's AdView, and
 * onDestroy tears the banner down, drops this viewer from the shared registry and unregisters the
 * observer.
 */
package com.quanoria.android.apps.ads.lib.android.main;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.advert.AdvertViewer;
import app.advert.AdvertViewerParameters;
import app.advert.LayoutChangeListener;
import app.ads.banner.BannerAdController;
import app.ads.banner.BannerListener;
import app.ads.dialog.MessageDialog;
import app.ads.dialog.ResultListener;
import ads.helpers.AdvertViewerRegistry;
import ads.helpers.Instances;
import ads.helpers.ViewerRemovalFilter;
import ads.lib.interstitial.InterstitialController;
import ads.lib.interstitial.InterstitialAdApi;
import ads.rewardedinterstitial.RewardedInterstitialController;
import ads.rewardedinterstitial.RewardedInterstitialManager;
import app.rewarded.RewardedAdApi;
import app.rewarded.RewardedAdManager;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdvertViewerImpl extends AdvertViewer implements LifecycleEventObserver {
    /**
     * Set by onCreate when a container id is configured and null until then; the resume, pause and
     * destroy handlers cast it to BannerAdController.
     */
    public BannerListener banner;

    public final FragmentActivity activity;

    public final AdvertViewerParameters adParameters;

    /**
     * Built on the first getValue(); its InterstitialController receives the rewarded-interstitial
     * controller, so resolving this one also builds that one.
     */
    public final Lazy interstitialController;

    public final Lazy rewardedInterstitialController;

    /**
     * Its factory passes getInterstitialController(), so the first rewarded access also builds the
     * interstitial and rewarded-interstitial controllers, in that chain.
     */
    public final Lazy rewardedAdManager;

    public AdvertViewerImpl(FragmentActivity activity, AdvertViewerParameters parameters) {
        // The null checks run before any field is assigned, so a null argument fails before the
        // observer is ever registered.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        this.activity = activity;
        this.adParameters = parameters;
        // The factory reads rewardedInterstitialController, which is assigned below, so
        // interstitialController must not be resolved before the constructor finishes.
        interstitialController = LazyKt.lazy(new Function0<InterstitialController>() {
            @Override
            public InterstitialController invoke() {
                return new InterstitialController(AdvertViewerImpl.this.activity,
                        (RewardedInterstitialController) AdvertViewerImpl.this.rewardedInterstitialController.getValue());
            }
        });
        rewardedInterstitialController = LazyKt.lazy(new Function0<RewardedInterstitialController>() {
            @Override
            public RewardedInterstitialController invoke() {
                return new RewardedInterstitialManager(AdvertViewerImpl.this.activity);
            }
        });
        rewardedAdManager = LazyKt.lazy(new Function0<RewardedAdManager>() {
            @Override
            public RewardedAdManager invoke() {
                return new RewardedAdManager(AdvertViewerImpl.this.activity, getInterstitialController());
            }
        });
        // Registers this on the activity's lifecycle at construction; onDestroy removes it again.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Static accessor used by the rewarded-interstitial dialog callback in onCreate; it builds the
     * controller on its first call and returns the same instance afterwards.
     */
    public static final RewardedInterstitialController getRewardedInterstitialController(AdvertViewerImpl impl) {
        return (RewardedInterstitialController) impl.rewardedInterstitialController.getValue();
    }

    /**
     * Only create, resume, pause and destroy are routed; start, stop and any other event fall
     * through with no effect.
     */
    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate(owner);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResume(owner);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause(owner);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy(owner);
        }
    }

    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        BannerListener banner = this.banner;
        if (banner != null) {
            BannerAdController bannerController = (BannerAdController) banner;
            // A new request is sent only after an earlier load failed; the resume() call below
            // runs for every banner.
            if (bannerController.adFailed) {
                AdView bannerView = bannerController.bannerView;
                if (bannerView != null) {
                    // A fresh default request is built on each retry, and only when the banner
                    // view exists.
                    AdRequest request = new AdRequest.Builder().build();
                    Intrinsics.checkNotNullExpressionValue(request, "builder.build()");
                    bannerView.loadAd(request);
                }
            }
            AdView bannerView = bannerController.bannerView;
            if (bannerView != null) {
                bannerView.resume();
            }
        }
    }


    /**
     * Steps run in order: the banner is destroyed, this viewer is removed from the registry, the
     * remaining count is logged, and finally the observer is removed.
     */
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        BannerListener banner = this.banner;
        if (banner != null) {
            ((BannerAdController) banner).destroyBanner();
        }
        AdvertViewerRegistry registry = (AdvertViewerRegistry) Instances.Holder.registry;
        Intrinsics.checkNotNullParameter(this, "advertViewerImpl");
        // Removes every registry entry that the filter built for this viewer matches, so the count
        // below excludes it.
        CollectionsKt.removeAll(registry.viewers, new ViewerRemovalFilter(this));
        // The log message is a single string, so joinToString with a limit of -1 yields just that
        // string.
        Object[] values = {Intrinsics.stringPlus("Number of ad instances is ", registry.aliveViewers().size())};
        Intrinsics.checkNotNullParameter(values, "values");
        Log.d("halo_ads_lib", ArraysKt.joinToString(values, ", ", "", "", -1, "...", null));
        Lifecycle lifecycle = activity.getLifecycle();
        // Once unregistered, no later lifecycle event reaches this object.
        lifecycle.removeObserver(this);
    }

    public void onCreate(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Number containerId = this.adParameters.adContainerId;
        // With no container id, no banner is created and banner keeps its earlier value.
        if (containerId != null) {
            int intValue = containerId.intValue();
            // The container must exist and be a RelativeLayout; the not-null check and the cast
            // throw if the id is missing or names another view type.
            View view = this.activity.findViewById(intValue);
            Intrinsics.checkNotNullExpressionValue(view, "activity.findViewById(it)");
            RelativeLayout relativeLayout = (RelativeLayout) view;
            BannerAdController bannerController = new BannerAdController(this.activity);
            // Loads at once when the container already has a settled layout; otherwise the
            // listener defers loading until the next layout change.
            if (ViewCompat.isLaidOut(relativeLayout) && !relativeLayout.isLayoutRequested()) {
                bannerController.loadBanner(relativeLayout);
            } else {
                relativeLayout.addOnLayoutChangeListener(new LayoutChangeListener(bannerController, relativeLayout));
            }
            this.banner = bannerController;
        }
        // Resolving the interstitial controller here also builds the rewarded-interstitial
        // controller, which the next line then resets.
        getInterstitialController().showIfReady();
        ((RewardedInterstitialController) this.rewardedInterstitialController.getValue()).reset();
        // The rewarded manager is shown only when the parameters enable rewarded ads, but the
        // callbacks registered below still resolve it on use.
        if (this.adParameters.usesRewarded) {
            getRewardedAdManager().showAd();
        }
        // Adapts the boxed Boolean fragment result to the primitive overload, which forwards it to
        // onRewardResult.
        final class RewardResultCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
            @Override
            public Unit invoke(Boolean result) {
                this.invoke(result.booleanValue());
                return Unit.INSTANCE;
            }

            public void invoke(boolean reward) {
                getRewardedAdManager().onRewardResult(reward);
            }

            public RewardResultCallback() {
                // Arity 1, matching the single Boolean argument of Function1.
                super(1);
            }
        }
        RewardResultCallback callback = new RewardResultCallback();
        final FragmentActivity hostActivity = this.activity;
        Intrinsics.checkNotNullParameter(hostActivity, "activity");
        Intrinsics.checkNotNullParameter(callback, "result");
        final String key = "RewardedDialog";
        // Results posted under the RewardedDialog key reach the callback only while the activity's
        // lifecycle is at least started.
        hostActivity.getSupportFragmentManager().setFragmentResultListener(key, hostActivity, new ResultListener(callback));
        final Function0<Unit> onRewardedSuccess = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                getRewardedAdManager().dismissAd();
                return Unit.INSTANCE;
            }
        };
        // The rewardedSuccess dialog's callback dismisses the rewarded ad; the next registration
        // does the same for the rewarded-interstitial controller.
        MessageDialog.Factory.showWithResult(this.activity, "rewardedSuccess", onRewardedSuccess);
        final Function0<Unit> onRewardedInterstitialSuccess = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AdvertViewerImpl.getRewardedInterstitialController(AdvertViewerImpl.this).dismiss();
                return Unit.INSTANCE;
            }

        };
        MessageDialog.Factory.showWithResult(this.activity, "rewardedInterstitialSuccess", onRewardedInterstitialSuccess);
    }


    public void onPause(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        BannerListener banner = this.banner;
        if (banner != null) {
            AdView bannerView = ((BannerAdController) banner).bannerView;
            if (bannerView != null) {
                // Mirrors the resume() call in onResume.
                bannerView.pause();
            }
        }
    }

    @Override
    public Object loadAdSuspend(String key, Integer limit, Continuation<? super Unit> continuation) {
        // Wrapping the intercepted continuation lets the completion resume it either before or
        // after getOrThrow is reached.
        final SafeContinuation<Unit> safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted((Continuation<Unit>) continuation));
        loadAdCallback(key, limit, new Function0<Unit>() {

            @Override
            public Unit invoke() {
                safeContinuation.resumeWith(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
        });

        // Yields COROUTINE_SUSPENDED if the completion has not run yet, otherwise the stored
        // result.
        final Object object = safeContinuation.getOrThrow();
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            Intrinsics.checkNotNullParameter(continuation, "frame");
        }

        // If the completion already ran synchronously, getOrThrow() returns a value and Unit is returned
        // without suspending.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public void loadAdCallback(String key, Integer limit, Function0<Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The key and limit pass straight through; the interstitial controller decides when
        // completion is invoked.
        getInterstitialController().requestShow(key, limit, completion);
    }

    @Override
    public void showAdAndReport(final String key, boolean withDialog, boolean unlocked, final Function1<? super Boolean, Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        final RewardedAdApi manager = getRewardedAdManager();
        final Function0<Unit> onRequestDone = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The reported Boolean is canShowAd for the same key, checked when the request
                // finishes rather than when showAdAndReport was called.
                completion.invoke(getRewardedAdManager().canShowAd(key));
                return Unit.INSTANCE;
            }

        };
        // The dialog and unlock flags are passed unchanged to the rewarded manager.
        manager.requestAd(key, withDialog, unlocked, onRequestDone);
    }

    public final InterstitialAdApi getInterstitialController() {
        // interstitialController holds an InterstitialController, so this cast requires it to also
        // be an InterstitialAdApi.
        return (InterstitialAdApi) (this.interstitialController.getValue());
    }

    public final RewardedAdApi getRewardedAdManager() {
        // The lazy factory builds a RewardedAdManager, so this cast requires it to implement
        // RewardedAdApi.
        return (RewardedAdApi) (this.rewardedAdManager.getValue());
    }

}
