/*
 * Routes a click through an advert request whose follow-up action shows or hides a detail view,
 * tints its icon and switches chart redrawing; the five fields are set once at construction and
 * passed unchanged into a fresh VisibilityColorToggleAction on each click.
 */
package app.sensor.chart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.advert.AdvertViewer;
import app.sensor.ChartPlot;

public final class DetailClickListener implements View.OnClickListener {
    public final AdvertViewer advertViewer;
    public final ImageView clickable;
    public final Context context;
    /**
     * May be null; the toggle action then only changes visibility and tint.
     */
    public final ChartPlot plot;
    public final View switchable;

    public DetailClickListener(AdvertViewer advertViewer, View switchable, ChartPlot plot, ImageView clickable, Context context) {
        this.advertViewer = advertViewer;
        this.switchable = switchable;
        this.plot = plot;
        this.clickable = clickable;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AdvertViewer.requestAd$default(this.advertViewer, null, null, new VisibilityColorToggleAction(this.switchable, this.plot, this.clickable, this.context), 3, null);
    }
}
