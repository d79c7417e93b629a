/*
 * Turns a click into an advert request whose follow-up action shows or hides one view and tints
 * its icon to match; like DetailClickListener but with no chart, it builds a fresh
 * VisibilityToggleAction from its stored fields on each click.
 */
package app.sensor.chart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.advert.AdvertViewer;

public final class SwitchClickListener implements View.OnClickListener {
    public final AdvertViewer advertViewer;
    public final ImageView clickable;
    public final Context context;
    public final View switchable;

    public SwitchClickListener(AdvertViewer advertViewer, View switchable, ImageView clickable, Context context) {
        this.advertViewer = advertViewer;
        this.switchable = switchable;
        this.clickable = clickable;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AdvertViewer.requestAd$default(this.advertViewer, null, null, new VisibilityToggleAction(this.switchable, this.clickable, this.context), 3, null);
    }
}
