/*
 * Toggles a view between VISIBLE and GONE, tints a clickable icon black when shown and gray when
 * hidden, and switches a chart's redrawing off while its view is hidden. It runs as a no-argument
 * Kotlin function and always returns Unit; visibility is read afresh on each call, so repeated
 * calls alternate.
 */
package app.sensor.chart;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quanoria.android.apps.sensortoolbox.R;

import app.sensor.ChartPlot;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VisibilityColorToggleAction extends Lambda<Unit> implements Function0<Unit> {
    public final ImageView clickable;
    public final Context context;
    public final ChartPlot plot;
    public final View switchable;

    public VisibilityColorToggleAction(View switchable, ChartPlot plot, ImageView clickable, Context context) {
        super(0);
        this.switchable = switchable;
        this.plot = plot;
        this.clickable = clickable;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        // Only VISIBLE counts as shown; GONE or INVISIBLE leads to the showing branch below.
        if (this.switchable.getVisibility() == View.VISIBLE) {
            ChartPlot plot2 = this.plot;
            if (plot2 != null) {
                plot2.redrawEnabled = false;
            }
            // SRC_IN keeps the icon's shape and replaces its colors with the tint.
            this.clickable.setColorFilter(ContextCompat.getColor(this.context, R.color.grayTint), PorterDuff.Mode.SRC_IN);
            this.switchable.setVisibility(View.GONE);
            return Unit.INSTANCE;
        }
        ChartPlot plot3 = this.plot;
        if (plot3 != null) {
            // Redrawing is enabled before redraw() runs, so the chart is drawn in the same call
            // that shows the view; a null plot skips both steps.
            plot3.redrawEnabled = true;
            plot3.plot.redraw();
        }
        this.clickable.setColorFilter(ContextCompat.getColor(this.context, R.color.blackTint), PorterDuff.Mode.SRC_IN);
        this.switchable.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
