package app.ads.loader;

import e.k;
import e.o.b.j;

/**
 * Closes the dialog, then shows the loaded ad. showLoaded throws if the ad was dropped in between.
 */
public final class LoadTimeoutAction extends j implements e.o.a.a_2 {
    public final AdLoadController controller;

    @Override
    public Object a() {
        this.controller.timeoutTimer.dismiss();
        AdLoadController adLoadController = this.controller;
        adLoadController.adLoader.showLoaded(adLoadController.getActivity());
        return k.a;
    }

    public LoadTimeoutAction(AdLoadController adLoadController) {
        super(0);
        this.controller = adLoadController;
    }
}
