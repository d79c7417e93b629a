package app.sensor.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;

import app.sensor.AverageAccumulator;
import app.sensor.TextViewHolder;
import app.sensor.model.SensorItem;
import app.text.ViewStrings;

import com.quanoria.android.apps.sensortoolbox.R;

import kotlin.jvm.internal.Intrinsics;

public final class BatteryReceiver extends BroadcastReceiver
{
    public final SharedPreferences preferences;
    /**
     * May be null; then nothing is accumulated and no text is written, but lastTemperature is
     * still updated.
     */
    public final SensorItem presenter;


    public BatteryReceiver(SensorItem presenter, SharedPreferences sharedPreferences)
    {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");

        preferences=sharedPreferences;
        this.presenter = presenter;
    }

    /**
     * Last temperature in the unit the preference check chose, Celsius or Fahrenheit; it is
     * written only in onReceive.
     */
    public float lastTemperature;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        boolean isPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        Bundle extra = intent.getExtras();
        // An intent without extras is ignored before any work, since temperature, voltage, health
        // and technology are read from this bundle.
        if (extra == null) return;
        TextViewHolder view = presenter == null ? null : presenter.summaryView;
        if (isPresent)
        {
            // Multiplying before dividing keeps precision: level 45 and scale 50 give 4500 / 50 =
            // 90, while 45 / 50 * 100 would give 0 in integer math.
            int percent = level * 100 / scale;
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 300 is 30.0 °C.
            float temperature = extra.getInt(BatteryManager.EXTRA_TEMPERATURE) / 10f;

            if (ViewStrings.prefEquals(preferences, "sharedPreferences", "TEMPERATURE", "0", "1")) {
                // Celsius to Fahrenheit, so 30.0 °C becomes 30 * 1.8 + 32 = 86.0 °F.
                temperature = temperature * 1.8f + 32;
            }
            if (presenter != null) {
                AverageAccumulator values = presenter.sensorValues;
                if (values != null) {
                    // Each reading is added as a one-element sample holding only the temperature.
                    values.add(new float[]{temperature});
                }
            }
            lastTemperature = temperature;

            if (view != null)
                view.updateText(1, context.getString(R.string.battery2) + ": " + percent + " %");
            if (view != null)
                view.updateText(2, context.getString(R.string.battery3) + ": " + extra.getInt(BatteryManager.EXTRA_VOLTAGE) + " " + "mV");

            if (view != null) {
                String status;
                // A missing status reads as -1 and takes the fallback string. The status and plug
                // source are joined as "status (source)".
                switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1))
                {
                    case BatteryManager.BATTERY_STATUS_CHARGING: status = context.getString(R.string.battery15); break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING: status = context.getString(R.string.battery16); break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING: status = context.getString(R.string.battery18); break;
                    case BatteryManager.BATTERY_STATUS_FULL: status = context.getString(R.string.battery17); break;
                    default: status = context.getString(R.string.battery7);
                }
                status += " (";
                // Only AC and USB have their own strings; any other plug value, including a
                // missing extra, uses the same fallback string as an unknown status.
                switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                    case BatteryManager.BATTERY_PLUGGED_AC: status += context.getString(R.string.battery8); break;
                    case BatteryManager.BATTERY_PLUGGED_USB: status += context.getString(R.string.battery9); break;
                    default: status += context.getString(R.string.battery7);
                }
                status += ")";
                view.updateText(3, context.getString(R.string.battery4) + ": " + status);
            }

            if (view != null) {
                String health;
                // A missing health reads as 0 through getInt; 0 and any unlisted health value take
                // the fallback string.
                switch (extra.getInt(BatteryManager.EXTRA_HEALTH)) {
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: health = context.getString(R.string.battery14); break;
                    case BatteryManager.BATTERY_HEALTH_DEAD: health = context.getString(R.string.battery10); break;
                    case BatteryManager.BATTERY_HEALTH_GOOD: health = context.getString(R.string.battery11); break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: health = context.getString(R.string.battery12); break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT: health = context.getString(R.string.battery13); break;
                    default: health = context.getString(R.string.battery7);
                }
                view.updateText(4, context.getString(R.string.battery5) + ": " + health);
            }

            if (view != null)
                view.updateText(5, context.getString(R.string.battery6) + ": " + extra.getString(BatteryManager.EXTRA_TECHNOLOGY));

        } else {
            if (view != null)
                view.updateText(0, context.getString(R.string.battery9));
        }

    }
}
