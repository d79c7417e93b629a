/*
 * Shows a list of AppInfo in a RecyclerView, one row per entry, and reports taps on a row's open
 * button through onItemClick. onCreateViewHolder inflates the row layout into an AppViewHolder,
 * and onBindViewHolder fills it with the entry's text, rating and icon.
 */
package app.recommendation.ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.android.apps.sensortoolbox.R;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.recommendation.model.AppInfo;

import java.util.List;

public final class AppsAdapter extends RecyclerView.Adapter {
    public final List<AppInfo> appsInfo;
    public final Function1<AppInfo, Unit> onItemClick;

    @Override
    public int getItemCount() {
        return this.appsInfo.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        AppInfo appInfo = this.appsInfo.get(position);
        // The cast holds because every holder here is built by onCreateViewHolder as an
        // AppViewHolder.
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.openButton.setOnClickListener(new AppItemClickListener(this, appInfo));
        viewHolder.descriptionView.setText(appInfo.description);
        viewHolder.nameView.setText(appInfo.name);
        TextView ratingView = viewHolder.ratingView;
        String ratingText;
        if (appInfo.rating != null) {
            ratingText = appInfo.rating.toString();
        } else {
            ratingText = null;
        }

        // A rating of 4.5 shows "4.5", and 4.0 shows "4.0" as Double.toString gives it. A null
        // rating shows the mNew string instead.
        ratingView.setText(ratingText == null ? viewHolder.itemView.getContext().getString(R.string.mNew) : ratingText);

        // The shared Picasso instance loads the icon, with a placeholder until it arrives
        Picasso picasso = Picasso.with(viewHolder.itemView.getContext());
        Uri uri = Uri.parse(appInfo.imageUrl);
        Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(this)");
        picasso.load(Intrinsics.stringPlus("https://", uri)).placeholder(R.drawable.ic_baseline_image_112).fit().into(viewHolder.icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so the parent's layout params apply while RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommendatation_recycler_view_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new AppViewHolder(view);
    }

    public AppsAdapter(List<AppInfo> appsInfo, Function1<? super AppInfo, Unit> onItemClick) {
        super();
        Intrinsics.checkNotNullParameter(appsInfo, "appsInfo");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.appsInfo = appsInfo;
        this.onItemClick = (Function1<AppInfo, Unit>) onItemClick;
    }
}
