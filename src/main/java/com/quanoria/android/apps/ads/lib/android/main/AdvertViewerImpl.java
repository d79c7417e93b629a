package com.quanoria.android.apps.ads.lib.android.main;

import android.os.RemoteException;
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
import ads.helpers.ViewerAliveFilter;
import ads.lib.interstitial.InterstitialController;
import ads.lib.interstitial.RewardedController;
import app.ads.interstitial.rewarded.RewardedInterstitialApi;
import ads.rewardedinterstitial.RewardedInterstitialController;
import app.rewarded.RewardedAdApi;
import app.rewarded.RewardedAdManager;

import b.l.b.p;
import b.o.c_2;

import c.c.b.b.a.f_2;
import c.c.b.b.a.k;
import c.c.b.b.g.a.r;
import c.c.b.b.g.a.y0;

import e.o.a.a_2;
import e.o.a.l;
import e.o.b.i_2;
import e.o.b.j;

public final class AdvertViewerImpl extends AdvertViewer implements c_2 {
    public BannerListener adHandle;

    public final p activity;

    public final AdvertViewerParameters adParameters;

    public final e.c_2 adLoader;

    public final e.c_2 rewardController;

    public final e.c_2 rewardedAdManager;

    public AdvertViewerImpl(p activity, AdvertViewerParameters parameters) {
        i_2.e(activity, "activity");
        i_2.e(parameters, "parameters");
        this.activity = activity;
        this.adParameters = parameters;
        // The factory reads rewardController, which is assigned below, so adLoader must not be
        // resolved before the constructor finishes.
        adLoader = c.c.b.c.a_2.r0(new a_2<InterstitialController>() {
            @Override
            public InterstitialController a() {
                return new InterstitialController(AdvertViewerImpl.this.activity,
                        (RewardedInterstitialApi) AdvertViewerImpl.this.rewardController.getValue());
            }
        });
        rewardController = c.c.b.c.a_2.r0(new a_2<RewardedInterstitialController>() {
            @Override
            public RewardedInterstitialController a() {
                return new RewardedInterstitialController(AdvertViewerImpl.this.activity);
            }
        });
        rewardedAdManager = c.c.b.c.a_2.r0(new a_2<RewardedAdManager>() {
            @Override
            public RewardedAdManager a() {
                return new RewardedAdManager(AdvertViewerImpl.this.activity, getAdLoader());
            }
        });
        // Registers this on activity.p_2 at construction; b removes it again through
        // lifecycle.b_4.f.
        activity.p_2.a(this);
    }

    public static final RewardedInterstitialApi getRewardController(AdvertViewerImpl impl) {
        return (RewardedInterstitialApi) impl.rewardController.getValue();
    }

    @Override
    public void a(b.o.p owner) {
        i_2.e(owner, "owner");
        // Copies the field to a local so the null check and the cast see the same value.
        BannerListener adHandle = this.adHandle;
        if (adHandle != null) {
            BannerAdController bAdController = (BannerAdController) adHandle;
            // A new request is sent only after an earlier load failed; the delegate.e() call below
            // runs for every banner.
            if (bAdController.adFailed) {
                k bannerView = bAdController.bannerView;
                if (bannerView != null) {
                    f_2.a_2 builder = new f_2.a_2();
                    f_2 request = new f_2(builder);
                    i_2.d(request, "builder.build()");
                    bannerView.a(request);
                }
            }
            k bannerView = bAdController.bannerView;
            if (bannerView != null) {
                y0 client = bannerView.n_2;
                client.getClass();
                // A RemoteException is logged and swallowed, so it never escapes this callback.
                try {
                    r delegate = client.i;
                    if (delegate != null) {
                        delegate.e();
                    }
                } catch (RemoteException remoteException) {
                    c.c.b.b.c.a_2.P0("#007 Could not call remote method.", remoteException);
                }
            }
        }
    }


    @Override
    public void b(b.o.p owner) {
        i_2.e(owner, "owner");
        BannerListener adHandle = this.adHandle;
        if (adHandle != null) {
            ((BannerAdController) adHandle).destroyBanner();
        }
        Instances.Companion.getClass();
        AdvertViewerRegistry registry = (AdvertViewerRegistry) Instances.Holder.registry;
        registry.getClass();
        i_2.e(this, "advertViewerImpl");
        // Prunes registry.viewers with a filter bound to this instance before the count is logged.
        c.c.b.c.a_2.D0(registry.viewers, new ViewerAliveFilter(this));
        Object[] values = {i_2.i("Number of ad instances is ", registry.getInstances().size())};
        i_2.e(values, "values");
        Log.d("halo_ads_lib", e.l.b_2.a(values, ", ", null, null, 0, null, null, 62));
        // The observer is removed last, after the banner is destroyed and the registry pruned.
        b.o.r lifecycle = activity.p_2;
        lifecycle.d("removeObserver");
        lifecycle.b_4.f(this);
    }

    @Override
    public void c(b.o.p owner) {
        i_2.e(owner, "owner");
        Number containerId = this.adParameters.adContainerId;
        // With no container id, no banner is created and adHandle keeps its earlier value.
        if (containerId != null) {
            int intValue = containerId.intValue();
            View view = this.activity.findViewById(intValue);
            i_2.d(view, "activity.findViewById(it)");
            // The container view must be a RelativeLayout, or this cast throws ClassCastException.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            BannerAdController bc = new BannerAdController(this.activity);
            // Loads at once only if the container is already laid out with no layout pending;
            // otherwise loading waits for the next layout change.
            if (b.h.j.r.q(relativeLayout) && !relativeLayout.isLayoutRequested()) {
                bc.loadBanner(relativeLayout);
            } else {
                relativeLayout.addOnLayoutChangeListener(new LayoutChangeListener(bc, relativeLayout));
            }
            // Set even when loading is deferred, so the other callbacks can reach the controller.
            this.adHandle = bc;
        }
        getAdLoader().showIfReady();
        ((RewardedInterstitialApi) this.rewardController.getValue()).reset();
        if (this.adParameters.usesRewarded) {
            getRewardedAdManager().showAd();
        }
        final class RewardResultCallback extends j implements l<Boolean, e.k> {
            @Override
            public e.k g(Boolean result) {
                this.g(result.booleanValue());
                return e.k.a;
            }

            public void g(boolean reward) {
                getRewardedAdManager().onRewardResult(reward);
            }

            public RewardResultCallback() {
                super(1);
            }
        }
        RewardResultCallback callback = new RewardResultCallback();
        final p hostActivity = this.activity;
        i_2.e(hostActivity, "activity");
        i_2.e(callback, "result");
        final String key = "RewardedDialog";
        // Results posted under "RewardedDialog" are routed to onRewardResult for as long as
        // hostActivity is alive.
        hostActivity.n().d0(key, hostActivity, new ResultListener(callback));
        final a_2<e.k> onRewardedSuccess = new a_2<e.k>() {
            @Override
            public e.k a() {
                getRewardedAdManager().dismissAd();
                return e.k.a;
            }
        };
        // "rewardedSuccess" dismisses the rewarded ad and "rewardedInterstitialSuccess" dismisses
        // the reward controller.
        MessageDialog.Factory.showWithResult(this.activity, "rewardedSuccess", onRewardedSuccess);
        final a_2<e.k> onRewardedInterstitialSuccess = new a_2<e.k>() {
            @Override
            public e.k a() {
                AdvertViewerImpl.getRewardController(AdvertViewerImpl.this).dismiss();
                return e.k.a;
            }

        };
        MessageDialog.Factory.showWithResult(this.activity, "rewardedInterstitialSuccess", onRewardedInterstitialSuccess);
    }


    @Override
    public void e(b.o.p owner) {
        i_2.e(owner, "owner");
        BannerListener adHandle = this.adHandle;
        if (adHandle != null) {
            k bannerView = ((BannerAdController) adHandle).bannerView;
            if (bannerView != null) {
                y0 client = bannerView.n_2;
                client.getClass();
                try {
                    r delegate = client.i;
                    if (delegate != null) {
                        // Mirrors the delegate.e() call in a, with the same RemoteException
                        // handling.
                        delegate.d();
                    }
                } catch (RemoteException remoteException) {
                    c.c.b.b.c.a_2.P0("#007 Could not call remote method.", remoteException);
                }
            }
        }
    }

    @Override
    public Object loadAdSuspend(String key, Integer slot, e.m.d_2<? super e.k> continuation) {
        // Bridges the callback-based loadAd into a suspend call. The continuation resumes when
        // loadAd invokes the completion.
        final e.m.i_2 safeContinuation = new e.m.i_2<>(c.c.b.c.a_2.h0(continuation));
        loadAd(key, slot, new a_2<e.k>() {

            @Override
            public e.k a() {
                safeContinuation.g(e.k.a);
                return e.k.a;
            }
        });

        final Object object = safeContinuation.b();
        // The null check on the frame has no other effect on the result.
        if (object == e.m.j.a_2.COROUTINE_SUSPENDED) {
            i_2.e(continuation, "frame");
        }

        // If the completion already ran synchronously, b() returns a value and e.k.a is returned
        // without suspending.
        return object == e.m.j.a_2.COROUTINE_SUSPENDED ? object : e.k.a;
    }

    @Override
    public void g(b.o.p owner) {
        b.o.b_2.f(this, owner);
    }

    @Override
    public void h(b.o.p owner) {
        b.o.b_2.e(this, owner);
    }

    @Override
    public void loadAdCallback(String key, Integer slot, a_2<e.k> completion) {
        i_2.e(completion, "completion");
        getAdLoader().requestShow(key, slot, completion);
    }

    @Override
    public void showAdAndReport(final String key, boolean skippable, boolean progressDialog, final l<? super Boolean, e.k> completion) {
        i_2.e(completion, "completion");
        final RewardedAdApi manager = getRewardedAdManager();
        final a_2<e.k> onRequestDone = new a_2<e.k>() {
            @Override
            public e.k a() {
                // Reports canShowAd at the moment the request finishes, not when it was issued.
                completion.g(getRewardedAdManager().canShowAd(key));
                return e.k.a;
            }

        };
        manager.requestAd(key, skippable, progressDialog, onRequestDone);
    }

    public final RewardedController getAdLoader() {
        // adLoader holds an InterstitialController, so this cast requires it to also be a
        // RewardedController.
        return (RewardedController) (this.adLoader.getValue());
    }

    public final RewardedAdApi getRewardedAdManager() {
        return (RewardedAdApi) (this.rewardedAdManager.getValue());
    }

}
