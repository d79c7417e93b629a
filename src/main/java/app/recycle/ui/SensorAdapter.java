/*
 * Gesture-enabled RecyclerView adapter for SensorItem rows. Each row is inflated from the
 * sensor_recycle layout and wrapped in a SensorViewHolder. The holder receives the adapter's two
 * color resources and the swipe-background layout. Binding then fills the name and icon from the
 * item at that position in the adapter's data.
 */
package app.recycle.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.android.apps.sensortoolbox.R;
import com.thesurix.gesturerecycler.GestureAdapter;
import com.thesurix.gesturerecycler.GestureViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class SensorAdapter extends GestureAdapter<SensorItem, GestureViewHolder<SensorItem>>
{
    public final Context context;
    /**
     * Color resource ids, not color values; the holder resolves them with ContextCompat.getColor.
     */
    public final int normalColor;
    public final int highlightColor;
    /**
     * Layout resource id handed to each holder's background ViewStub for the swipe background.
     */
    public final int stubLayout;

    public SensorAdapter(
            Context context,
            int normalColor,
            int highlightColor,
            int stubLayout
    ) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.stubLayout = stubLayout;

    }

    @Override
    public GestureViewHolder<SensorItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View itemView = inflater.inflate(R.layout.sensor_recycle, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");

        return new SensorViewHolder(itemView, this.normalColor, this.highlightColor, this.stubLayout);
    }

    @Override
    public void onBindViewHolder(GestureViewHolder<SensorItem> holder, int position)
    {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(holder, position);
        SensorItem sensorItem = getData().get(position);
        // The cast holds because onCreateViewHolder only ever creates SensorViewHolder instances.
        SensorViewHolder sensorHolder =  (SensorViewHolder) holder;
        TextView textView = sensorHolder.nameView;
        textView.setText(sensorItem.name);
        ImageView imageView = sensorHolder.iconView;
        imageView.setImageDrawable(ContextCompat.getDrawable(this.context, sensorItem.iconRes));
        // SRC_IN keeps the drawable's alpha shape and replaces its colors, so every icon appears
        // white whatever colors its source has.
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
    }

}
