/*
 * Pushes the latest averaged sensor readings into a sensor item's chart, data log and summary
 * text, and fills in the current time and time zone details. Each update drains the item's
 * AverageAccumulator once and feeds the same array to ChartPlot.addSample, to DataLogger.logRow
 * through toFloatList, and to the first summary line. Any null part of the item is skipped without
 * error.
 */
package app.sensor.chart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.quanoria.android.apps.sensortoolbox.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.sensor.AverageAccumulator;
import app.sensor.ChartPlot;
import app.sensor.DataLogger;
import app.sensor.TextViewHolder;
import app.sensor.model.SensorItem;
import app.text.ViewStrings;

public final class SensorViews {
    /**
     * level is used only when the accumulator yields no averages or is absent; with a null item
     * nothing is updated at all.
     */
    public static final void updateBatteryView(SensorItem sensorItem, float level, Context context, SharedPreferences sharedPreferences) {
        AverageAccumulator sensorValues;
        float[] drainAverage;
        if (sensorItem != null && (sensorValues = sensorItem.sensorValues) != null) {
            drainAverage = sensorValues.drainAverage();
        } else {
            drainAverage = null;
        }
        // fall back to the given reading when nothing was collected
        if (drainAverage == null) {
            drainAverage = new float[]{level};
        }
        if (sensorItem != null) {
            ChartPlot chartView = sensorItem.chartView;
            if (chartView != null) {
                chartView.addSample(drainAverage);
            }
        }
        if (sensorItem != null) {
            // log data to file
            DataLogger dataLogger = sensorItem.dataLogger;
            if (dataLogger != null) {
                dataLogger.logRow(toFloatList(drainAverage));
            }
        }
        if (sensorItem != null) {
            TextViewHolder summaryView = sensorItem.summaryView;
            if (summaryView != null) {
                // The text is the battery1 label, ": ", the signed value and a unit from the
                // TEMPERATURE preference, which defaults to "0" and so to °C.
                StringBuilder stringBuilder = new StringBuilder().append(context.getString(R.string.battery1)).append(": ");
                // Only the first element is shown; the chart and the log get the whole array.
                float value = drainAverage[0];
                // A new formatter per update; Locale.ENGLISH symbols keep the dot as decimal
                // separator under any device locale.
                DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                decimalFormat.setMaximumFractionDigits(2);
                decimalFormat.setMinimumFractionDigits(2);
                String formatted = decimalFormat.format(value);
                // Zero and positive values get a plus sign: 3.456 becomes "+3.46" and -0.5 becomes
                // "-0.50".
                if (value >= 0.0f) {
                    formatted = "+" + formatted;
                }
                // "1" selects Fahrenheit
                summaryView.updateText(0, stringBuilder.append(formatted).append(' ')
                        .append("1".equals(sharedPreferences.getString("TEMPERATURE", "0")) ? "\u00b0F" : "\u00b0C").toString());
            }
        }
    }

    /**
     * Unlike the battery update there is no fallback value: when the accumulator yields nothing,
     * chart, log and summary stay as they were.
     */
    public static final void updatePressureView(SensorItem sensorItem) {
        float[] drainAverage = null;
        if (sensorItem != null) {
            AverageAccumulator sensorValues = sensorItem.sensorValues;
            if (sensorValues != null) {
                drainAverage = sensorValues.drainAverage();
            }
        }
        // A non-null array implies a non-null sensorItem, so the field reads below never meet a
        // null item.
        if (drainAverage != null) {
            ChartPlot chartView = sensorItem.chartView;
            if (chartView != null) {
                chartView.addSample(drainAverage);
            }

            // log data to file
            DataLogger dataLogger = sensorItem.dataLogger;
            if (dataLogger != null) {
                dataLogger.logRow(toFloatList(drainAverage));
            }

            TextViewHolder summaryView = sensorItem.summaryView;
            if (summaryView != null) {
                float pressure = drainAverage[0];
                DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                // Three fixed decimals and no sign: 1013.25 shows as "1013.250 hPa".
                decimalFormat.setMaximumFractionDigits(3);
                decimalFormat.setMinimumFractionDigits(3);
                summaryView.updateText(0, decimalFormat.format(pressure) + " hPa");
            }
        }
    }

    /**
     * Boxes each float as a Float in an ArrayList<Object>, keeping array order, for
     * DataLogger.logRow; an empty array gives an empty list.
     */
    public static final ArrayList<Object> toFloatList(float[] values) {
        ArrayList<Object> list = new ArrayList<>();
        for (float v : values) {
            list.add(v);
        }
        return list;
    }

    public static final void updateTimeZoneViews(Activity context, SensorItem sensorItem) {
        // Calendar and pattern both use Locale.US, so digits stay ASCII under any device locale;
        // the time shown is in the default time zone.
        Calendar calendar = Calendar.getInstance(Locale.US);
        // Milliseconds follow a colon, not a dot, in this pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);

        TextViewHolder summaryView;
        if (sensorItem != null && (summaryView = sensorItem.summaryView) != null) {
            summaryView.updateText(0, simpleDateFormat.format(calendar.getTime()));
        }

        // The GMT calendar only supplies the current instant; getOffset returns milliseconds for
        // that instant with daylight saving included, and integer division drops any half-hour
        // part, so +5:30 shows as +05:00.
        TimeZone timeZone = calendar.getTimeZone();
        // offset from GMT in whole hours
        int offset = timeZone.getOffset(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime().getTime()) / 3600000;

        View offsetView = context.findViewById(R.id.dataDetails1);
        // Pads to two digits: 11 gives "+11", -10 gives "-10", 5 gives "+05", 0 gives "+00" and -4
        // gives "-04", each followed by ":00".
        String offsetText = context.getString(R.string.data1) + ": GMT" + (offset > 9 ? "+" + offset : offset < -9 ? Integer.valueOf(offset) : offset >= 0 ? "+0" + offset : "-0" + Math.abs(offset)) + ":00";

        // offsetText is passed with the dataDetails1 view; each setTextAndFind result is cast to
        // TextView and receives the next value, the zone ID and then the display name.
        View zoneIdView = ViewStrings.setTextAndFind((TextView) offsetView, offsetText, context, R.id.dataDetails2, "context.findViewById(R.id.dataDetails2)");
        View zoneNameView = ViewStrings.setTextAndFind((TextView) zoneIdView, timeZone.getID(), context, R.id.dataDetails3, "context.findViewById(R.id.dataDetails3)");
        ((TextView) zoneNameView).setText(timeZone.getDisplayName());
    }
}
