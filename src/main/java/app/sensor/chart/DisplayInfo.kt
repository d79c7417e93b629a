/*
 * Fills an activity's display card and sets up its RAM chart. populateDisplayInfo reads metrics
 * from the default display. It derives the diagonal in inches and a density-based dpi, then writes
 * labelled text, including multitouch support, into fixed view ids. setupRamChart builds a chart
 * from the RAM size and attaches it to the optional sensor entry. It then tints a switch and gives
 * it a DetailClickListener.
 */
package app.sensor.chart

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.advert.AdvertViewer
import app.sensor.ChartPlot
import app.sensor.model.SensorItem
import com.androidplot.xy.BoundaryMode
import com.androidplot.xy.XYPlot
import com.quanoria.android.apps.sensortoolbox.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.sqrt

object DisplayInfo {

    /**
     * The suppression covers defaultDisplay and getMetrics, which newer API levels deprecate.
     */
    @Suppress("DEPRECATION")
    fun populateDisplayInfo(context: Activity) {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.windowManager
        val display = windowManager.defaultDisplay
        display.getMetrics(displayMetrics)
        val pixelWidth = displayMetrics.widthPixels
        val pixelHeight = displayMetrics.heightPixels
        // Each axis's size is its pixels over that axis's dots per inch; for example, 1080 px at
        // 400 xdpi gives 2.7 in.
        val xInches = pixelWidth.toDouble() / displayMetrics.xdpi
        val yInches = pixelHeight.toDouble() / displayMetrics.ydpi
        // The diagonal follows from Pythagoras: sides of 2.7 and 4.8 in give about 5.5 in.
        val diagonalInches = sqrt(xInches * xInches + yInches * yInches)
        // This takes the density bucket rather than the measured xdpi or ydpi; a density of 2.75
        // times 160 gives 440.
        val dpi = (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT).toInt()
        val titleView: TextView = context.findViewById(R.id.displayTitle)
        titleView.text = context.getString(R.string.title17)
        val detailsTitleView: TextView = context.findViewById(R.id.displayDetailsTitle)
        detailsTitleView.text = context.getString(R.string.details1)
        val resolutionView: TextView = context.findViewById(R.id.display1)
        resolutionView.text = "${context.getString(R.string.display1)}: ${pixelWidth}x$pixelHeight"
        val diagonalView: TextView = context.findViewById(R.id.display2)
        val screenDiagonalText = context.getString(R.string.display2)
        // English symbols keep a dot as the decimal separator in every locale, and with exactly
        // one fraction digit, 5.507 shows as 5.5.
        val displayFormat = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
        displayFormat.maximumFractionDigits = 1
        displayFormat.minimumFractionDigits = 1
        val diagonalText = displayFormat.format(diagonalInches.toFloat())
        val diagonalSuffix = context.getString(R.string.display5)
        diagonalView.text = "$screenDiagonalText: $diagonalText\"" + " ($diagonalSuffix)"
        val dpiView: TextView = context.findViewById(R.id.displayDetails2)
        val dpiText = context.getString(R.string.display4)
        dpiView.text = "$dpiText: $dpi dpi"
        val touchView: TextView = context.findViewById(R.id.displayDetails1)
        val touchLabel = context.getString(R.string.display3)
        val packageManager = context.packageManager
        // The checks run from the richest feature down, so the first one present picks the label:
        // 5+, 2+, 2, or no.
        val touchValue = if (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND)) "${context.getString(R.string.yes)}, 5+ ${context.getString(R.string.display6)}" else if (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT)) "${context.getString(R.string.yes)}, 2+ ${context.getString(R.string.display6)}" else if (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) "${context.getString(R.string.yes)}, 2 ${context.getString(R.string.display6)}" else context.getString(R.string.no)
        touchView.text = "$touchLabel: $touchValue"
    }

    fun setupRamChart(
        context: Activity,
        ramSize: Int,
        ramEntry: SensorItem?,
        advertViewer: AdvertViewer,
    ) {
        val plot = context.findViewById<View>(R.id.ramPlot) as XYPlot
        val titleString = context.getString(R.string.details15)
        val yLabel = context.getString(R.string.details6)
        // ramSize and 0.0 go to ChartPlot with BoundaryMode.FIXED, the androidplot mode for fixed
        // bounds.
        val chartPlot = ChartPlot(plot, titleString, yLabel, ramSize, 0.0, BoundaryMode.FIXED)
        val seriesTitle = "${context.getString(R.string.ram1)} ${context.getString(R.string.title13)}"
        val seriesColor = ContextCompat.getColor(context, R.color.plot1)
        chartPlot.addSeries(seriesTitle, seriesColor)
        val ramSummary = context.getString(R.string.ram2)
        // When ramEntry is null, both steps are skipped, but the chart is still built and the
        // switch still wired.
        ramEntry?.summaryView?.updateText(1, "$ramSummary: $ramSize MB")
        ramEntry?.chartView = chartPlot
        val plotSwitch = context.findViewById<View>(R.id.ramSwitch2) as ImageView
        val plotLayout: View = context.findViewById(R.id.ramVisible2)
        // SRC_IN recolours the icon's opaque pixels with the gray tint and keeps its shape.
        plotSwitch.setColorFilter(ContextCompat.getColor(context, R.color.grayTint), PorterDuff.Mode.SRC_IN)
        // The listener receives the layout, chart and switch together with the advert viewer.
        plotSwitch.setOnClickListener(DetailClickListener(advertViewer, plotLayout, chartPlot, plotSwitch, context))
    }
}
