/*
 * Wraps an XYPlot with a fixed x axis of 60 points and a list of series. addSeries registers each
 * line on the plot and in the list. addSample pushes one value to each line in that order.
 */
package app.sensor;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;

import java.util.ArrayList;

/**
 * A scrolling line chart on an XYPlot: each series keeps the last samples values, the oldest
 * dropping off the left edge. The range runs from lower to upper in the given boundary mode.
 */
public final class ChartPlot {
    /**
     * Also sets the x range: the domain runs from 0 to 59, one slot for each kept value.
     */
    public static final int samples = 60;

    public final XYPlot plot;
    public final ArrayList<SimpleXYSeries> series = new ArrayList<>();
    /**
     * While false, samples are still recorded but the plot is not redrawn. Starts false, as the
     * card's plot section starts hidden; showing it turns redraws on.
     */
    public boolean redrawEnabled;

    public ChartPlot(XYPlot plot, String title, String rangeLabel, Number upper, Number lower, BoundaryMode boundaryMode) {
        this.plot = plot;
        plot.setTitle(title);
        plot.setRangeLabel(rangeLabel);
        plot.setRangeBoundaries(lower, upper, boundaryMode);
        plot.setDomainBoundaries(0, samples - 1, BoundaryMode.FIXED);
    }

    public final void addSeries(String title, int color) {
        SimpleXYSeries line = new SimpleXYSeries(title);
        // Implicit x values are point indices, so after removeFirst every point moves one slot to
        // the left.
        line.useImplicitXVals();
        // Only the line color is given. The nulls leave out vertex points, fill and point labels.
        plot.addSeries(line, new LineAndPointFormatter(color, null, null, null));
        series.add(line);
    }

    // Value i goes to series i; values without a series are left out.
    public final void addSample(float[] values) {
        for (int i = 0; i < series.size() && i < values.length; i++) {
            SimpleXYSeries line = series.get(i);
            // Once 60 values are held, the oldest is removed before the new one is added, so a
            // line never holds more than 60.
            if (line.size() >= samples) line.removeFirst();
            line.addLast(null, values[i]);
        }
        // Samples arrive in all cases. Only the redraw depends on the flag.
        if (redrawEnabled) plot.redraw();
    }
}
