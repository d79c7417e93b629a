package app.sensor.monitor;

import android.content.Context;
import android.location.Location;

import app.location.model.GeoLocation;
import app.location.model.RequestParams;
import app.location.reader.FusedLocationSource;
import app.location.reader.LocationUpdates;
import app.config.Tracker;
import app.sensor.TextViewHolder;
import app.sensor.model.SensorItem;

import com.quanoria.android.apps.sensortoolbox.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LocationCallback implements LocationUpdates.Listener
{
    /**
     * Created once in the constructor with this object passed as listener; nothing in this class
     * starts or stops it.
     */
    public final LocationUpdates locationReader;
    public final SensorItem presenter;
    public final Context context;

    public LocationCallback(SensorItem presenter, Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");

        this.presenter = presenter;
        this.context = context;

        RequestParams requestParams = new RequestParams(context, false, false, false, 14);
        Intrinsics.checkNotNullParameter(requestParams, "requestParams");
        LocationUpdates.Quality.Fused type = new LocationUpdates.Quality.Fused(1);
        Intrinsics.checkNotNullParameter(type, "type");
        Tracker.Companion.tracker.setCustomKey("locationReaderType", ((Object) type instanceof LocationUpdates.Quality.Unspecified) ? "Bluetooth" : "Fused");
        this.locationReader = new FusedLocationSource(this, requestParams, 1);


    }

    @Override
    public void onLocation(LocationUpdates locationReader, GeoLocation location)
    {
        Intrinsics.checkNotNullParameter(locationReader, "locationReader");
        Intrinsics.checkNotNullParameter(location, "location");

        // The platform Location carries the coordinates, accuracy and provider read below.
        Location loc = location.legacyLocation;
        // A null row maps to null, which is not equal to TRUE, so a missing or inactive row skips
        // all output.
        if (Intrinsics.areEqual(presenter == null ? null : Boolean.valueOf(presenter.isActive()), Boolean.TRUE))
        {
            TextViewHolder view = this.presenter.summaryView;
            if (view != null)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(R.string.location2));
                builder.append(": ");
                // The cast to float keeps only about seven significant digits, so the last of the
                // five shown decimals can differ from the double value.
                float lat = (float)loc.getLatitude();
                String result = "";
                // ENGLISH symbols give a dot as the decimal separator whatever the device locale;
                // equal minimum and maximum fraction digits pad or round to exactly five places.
                DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance( Locale.ENGLISH));
                df.setMaximumFractionDigits(5);
                df.setMinimumFractionDigits(5);
                // Zero and positive values get an explicit plus sign, for example "+48.20000",
                // while negative values keep the minus sign from the formatter.
                if(lat >= 0) {
                    result = "+" + df.format(lat);
                } else {
                    result = df.format(lat);
                }
                builder.append(result);
                view.updateText(0, builder.toString());
            }

            if (view != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(R.string.location3));
                builder.append(": ");
                float lon = (float)loc.getLongitude();
                String result = "";
                DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance( Locale.ENGLISH));
                df.setMaximumFractionDigits(5);
                df.setMinimumFractionDigits(5);
                if(lon >= 0) {
                    result = "+" + df.format(lon);
                } else {
                    result = df.format(lon);
                }
                builder.append(result);
                view.updateText(1, builder.toString());
            }

            if (view != null) {
                String string = context.getString(R.string.location4);
                float accuracy = loc.getAccuracy();
                DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance( Locale.ENGLISH));
                // Two fixed decimals, so an accuracy of 12.5 is shown as "12.50 m".
                df.setMaximumFractionDigits(2);
                df.setMinimumFractionDigits(2);
                String result = df.format(accuracy);
                view.updateText(2, string + ": " + result + " " + "m");
            }

            if (view != null) {
                view.updateText(3,context.getString(R.string.location5) + ": " + loc.getProvider());
            }
        }
    }
}
