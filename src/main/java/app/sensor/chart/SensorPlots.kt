/*
 * Builds the live chart for each active sensor in the map and stores it on that sensor. For each
 * type, the method looks up the entry and acts only when it is present and active. For every type
 * except the microphone, it first gives the sensor a fresh AverageAccumulator whose size matches
 * the number of series added. It then creates a ChartPlot bound to that sensor's plot view by id,
 * adds one coloured series per channel, and assigns the chart to chartView. The microphone goes
 * through its own method, which skips the accumulator step. Every plot view must already be in the
 * activity's layout, because each one is found by id and cast to XYPlot.
 */
package app.sensor.chart

import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import androidx.core.content.ContextCompat
import app.sensor.model.SensorItem
import app.sensor.model.SensorType
import app.sensor.AverageAccumulator
import app.sensor.ChartPlot
import com.androidplot.xy.BoundaryMode
import com.androidplot.xy.XYPlot
import com.quanoria.android.apps.sensortoolbox.R
import java.util.LinkedHashMap

object SensorPlots {

    /**
     * Sensors that are absent from the map or inactive are left untouched, so their existing
     * sensorValues and chartView are not replaced. Every chart receives the same details6 string
     * as its second text argument.
     */
    fun setupPlots(
        context: Activity,
        sensors: LinkedHashMap<SensorType, SensorItem>,
        sharedPreferences: SharedPreferences
    ) {
        // The accelerometer chart starts with bounds 20 and -20 and passes BoundaryMode.AUTO. The
        // accumulator size of 3 matches the X, Y and Z series added below.
        sensors[SensorType.ACCELEROMETER]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(3)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.accelerometerPlot) as XYPlot,
                    context.getString(R.string.details7),
                    context.getString(R.string.details6),
                    20.0, -20.0,
                    BoundaryMode.AUTO
                )
                // The colours plot1, plot2 and plot3 are assigned in X, Y, Z order, the same order
                // every three-series chart below uses.
                chart.addSeries("X", ContextCompat.getColor(context, R.color.plot1))
                chart.addSeries("Y", ContextCompat.getColor(context, R.color.plot2))
                chart.addSeries("Z", ContextCompat.getColor(context, R.color.plot3))
                sensor.chartView = chart
            }
        }

        // The geomagnetic chart follows the accelerometer pattern with bounds 80 and -80.
        sensors[SensorType.GEOMAGNETIC_FIELD]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(3)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.geomagneticPlot) as XYPlot,
                    context.getString(R.string.details8),
                    context.getString(R.string.details6),
                    80.0, -80.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries("X", ContextCompat.getColor(context, R.color.plot1))
                chart.addSeries("Y", ContextCompat.getColor(context, R.color.plot2))
                chart.addSeries("Z", ContextCompat.getColor(context, R.color.plot3))
                sensor.chartView = chart
            }
        }

        // The orientation chart uses bounds 360 and -360, the widest of the three-axis charts.
        sensors[SensorType.ORIENTATION]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(3)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.orientationPlot) as XYPlot,
                    context.getString(R.string.details9),
                    context.getString(R.string.details6),
                    360.0, -360.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries("X", ContextCompat.getColor(context, R.color.plot1))
                chart.addSeries("Y", ContextCompat.getColor(context, R.color.plot2))
                chart.addSeries("Z", ContextCompat.getColor(context, R.color.plot3))
                sensor.chartView = chart
            }
        }

        // The gyroscope chart uses bounds 2 and -2 with the usual three series.
        sensors[SensorType.GYROSCOPE]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(3)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.gyroscopePlot) as XYPlot,
                    context.getString(R.string.details10),
                    context.getString(R.string.details6),
                    2.0, -2.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries("X", ContextCompat.getColor(context, R.color.plot1))
                chart.addSeries("Y", ContextCompat.getColor(context, R.color.plot2))
                chart.addSeries("Z", ContextCompat.getColor(context, R.color.plot3))
                sensor.chartView = chart
            }
        }

        // Light has a single channel, so its accumulator is sized 1 and it gets one series
        // labelled FC, with bounds 2 and 0.
        sensors[SensorType.LIGHT]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(1)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.lightPlot) as XYPlot,
                    context.getString(R.string.details11),
                    context.getString(R.string.details6),
                    2.0, 0.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries("FC", ContextCompat.getColor(context, R.color.plot1))
                sensor.chartView = chart
            }
        }

        // The gravity chart uses bounds 10 and -10 and the details12 title string.
        sensors[SensorType.GRAVITY]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(3)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.gravityPlot) as XYPlot,
                    context.getString(R.string.details12),
                    context.getString(R.string.details6),
                    10.0, -10.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries("X", ContextCompat.getColor(context, R.color.plot1))
                chart.addSeries("Y", ContextCompat.getColor(context, R.color.plot2))
                chart.addSeries("Z", ContextCompat.getColor(context, R.color.plot3))
                sensor.chartView = chart
            }
        }

        // The linear chart passes the same details12 title string as the gravity chart, with
        // bounds 1 and -1.
        sensors[SensorType.LINEAR]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(3)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.linearPlot) as XYPlot,
                    context.getString(R.string.details12),
                    context.getString(R.string.details6),
                    1.0, -1.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries("X", ContextCompat.getColor(context, R.color.plot1))
                chart.addSeries("Y", ContextCompat.getColor(context, R.color.plot2))
                chart.addSeries("Z", ContextCompat.getColor(context, R.color.plot3))
                sensor.chartView = chart
            }
        }

        // The rotation chart uses bounds 1 and -1 with three series.
        sensors[SensorType.ROTATION]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(3)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.rotationPlot) as XYPlot,
                    context.getString(R.string.details13),
                    context.getString(R.string.details6),
                    1.0, -1.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries("X", ContextCompat.getColor(context, R.color.plot1))
                chart.addSeries("Y", ContextCompat.getColor(context, R.color.plot2))
                chart.addSeries("Z", ContextCompat.getColor(context, R.color.plot3))
                sensor.chartView = chart
            }
        }

        // The TEMPERATURE preference is read three times with default "0", and only the value "1"
        // switches the bounds and label to Fahrenheit. For example, the upper bound 140 becomes
        // 140 × 1.8 + 32 = 284 and the lower bound -40 stays -40. Each bound is truncated to a
        // whole number before being widened to Double. Unlike most charts here, this one passes
        // BoundaryMode.FIXED.
        sensors[SensorType.BATTERY]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(1)
                // fixed temperature range, converted to Fahrenheit when that unit is selected
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.batteryPlot) as XYPlot,
                    context.getString(R.string.details14),
                    context.getString(R.string.details6),
                    (if (sharedPreferences.getString("TEMPERATURE", "0") == "1") 140f * 1.8f + 32 else 140f).toInt().toDouble(),
                    (if (sharedPreferences.getString("TEMPERATURE", "0") == "1") -40f * 1.8f + 32 else -40f).toInt().toDouble(),
                    BoundaryMode.FIXED
                )
                // The label joins the details0 string, a space, the battery1 string and the unit
                // in parentheses. For example, it ends in " (°C)" whenever the preference is
                // missing or holds anything other than "1".
                chart.addSeries(
                    context.getString(R.string.details0)
                            + " "
                            + context.getString(R.string.battery1)
                            + " ("
                            + (if (sharedPreferences.getString("TEMPERATURE", "0") == "1") "°F" else "°C") + ')',
                    ContextCompat.getColor(context, R.color.plot1)
                )
                sensor.chartView = chart
            }
        }

        // The lookup result may be null and is passed straight in, because the microphone method
        // does its own null and isActive checks.
        setupMicrophonePlot(context, sensors[SensorType.MICROPHONE])

        // Proximity is single-channel with bounds 3 and 0. Its one series label is the details0
        // string, a space and the title20 string.
        sensors[SensorType.PROXIMITY]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(1)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.proximityPlot) as XYPlot,
                    context.getString(R.string.details16),
                    context.getString(R.string.details6),
                    3.0, 0.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries(
                    context.getString(R.string.details0)
                            + " "
                            + context.getString(R.string.title20),
                    ContextCompat.getColor(context, R.color.plot1)
                )
                sensor.chartView = chart
            }
        }

        // Pressure uses details17 both as the chart title and after details0 in the series label,
        // with bounds 2 and 0.
        sensors[SensorType.PRESSURE]?.let { sensor ->
            if (sensor.isActive) {
                sensor.sensorValues = AverageAccumulator(1)
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.pressurePlot) as XYPlot,
                    context.getString(R.string.details17),
                    context.getString(R.string.details6),
                    2.0, 0.0,
                    BoundaryMode.AUTO
                )
                chart.addSeries(
                    context.getString(R.string.details0)
                            + " "
                            + context.getString(R.string.details17),
                    ContextCompat.getColor(context, R.color.plot1)
                )
                sensor.chartView = chart
            }
        }
    }

    /**
     * Does nothing for a null or inactive microphone item. Unlike setupPlots, it assigns no
     * sensorValues, and it creates its chart with bounds 100 and 0 under BoundaryMode.FIXED.
     */
    fun setupMicrophonePlot(context: Activity, microphone: SensorItem?) {
        microphone?.apply {
            if (isActive) {
                val chart = ChartPlot(
                    context.findViewById<View>(R.id.microphonePlot) as XYPlot,
                    context.getString(R.string.microphone1),
                    context.getString(R.string.details6),
                    100.0, 0.0,
                    BoundaryMode.FIXED
                )
                // The single series label is the details0 string, a space and the microphone1
                // string, which is also used as the chart title.
                chart.addSeries(
                    context.getString(R.string.details0) + " "
                            + context.getString(R.string.microphone1),
                    ContextCompat.getColor(context, R.color.plot1)
                )
                chartView = chart
            }
        }
    }

}
