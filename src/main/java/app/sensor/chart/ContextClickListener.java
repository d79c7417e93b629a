/*
 * Turns a click into an advert request that carries a CSV export of one sensor item as its
 * follow-up action; every click builds a new CsvExportTask from the stored viewer, item and
 * Activity, so no export state is kept between clicks.
 */
package app.sensor.chart;

import android.app.Activity;
import android.view.View;

import app.advert.AdvertViewer;
import app.sensor.model.SensorItem;

public final class ContextClickListener implements View.OnClickListener {
    public final AdvertViewer advertViewer;
    public final Activity context;
    public final SensorItem sensorItem;

    public ContextClickListener(AdvertViewer advertViewer, SensorItem sensorItem, Activity context) {
        this.advertViewer = advertViewer;
        this.sensorItem = sensorItem;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AdvertViewer.requestAd$default(this.advertViewer, null, null, new CsvExportTask(this.sensorItem, this.context, this.advertViewer), 3, null);
    }
}
