package app.ads.loader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the dialog, then shows the loaded ad. showLoaded throws if the ad was dropped in between.
 */
public final class LoadTimeoutAction extends Lambda implements Function0 {
    public final AdLoadController controller;

    @Override
    public Object invoke() {
        this.controller.timeoutTimer.dismiss();
        AdLoadController adLoadController = this.controller;
        adLoadController.adLoader.showLoaded(adLoadController.getActivity());
        return Unit.INSTANCE;
    }

    public LoadTimeoutAction(AdLoadController adLoadController) {
        super(0);
        this.controller = adLoadController;
    }
}
