/*
 * Zero-argument callback bound to one AdLoadController. All its work goes through that
 * controller's timeoutTimer, adLoader and activity, and it always returns Unit.
 */
package app.ads.loader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the dialog, then shows the loaded ad. showLoaded throws if the ad was dropped in between.
 */
public final class ShowLoadedAction extends Lambda implements Function0 {
    public final AdLoadController controller;

    @Override
    public Object invoke() {
        // Runs before showLoaded, so the dialog is closed even when showLoaded then throws.
        this.controller.timeoutTimer.dismiss();
        AdLoadController adLoadController = this.controller;
        adLoadController.adLoader.showLoaded(adLoadController.getActivity());
        return Unit.INSTANCE;
    }

    public ShowLoadedAction(AdLoadController adLoadController) {
        super(0);
        this.controller = adLoadController;
    }
}
