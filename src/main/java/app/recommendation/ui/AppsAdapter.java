package app.recommendation.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.f.a.Picasso;
import c.f.a.RequestCreator;
import c.f.a.n;
import c.f.a.r;
import c.f.a.u;
import c.f.a.z;

import com.quanoria.android.apps.sensortoolbox.R;
import com.squareup.picasso.PicassoProvider;

import e.Unit;
import e.o.a.Function1;
import e.o.b.Intrinsics;

import app.recommendation.model.AppInfo;

import java.util.List;

/**
 * Shows the given list as-is. The list is stored without copying, so changes made to it elsewhere
 * are what getItemCount reports.
 */
public final class AppsAdapter extends RecyclerView.Adapter {
    public final List<AppInfo> appsInfo;
    public final Function1<AppInfo, Unit> onItemClick;

    @Override
    public int getItemCount() {
        return this.appsInfo.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.e(holder, "holder");
        AppInfo appInfo = this.appsInfo.get(position);
        // The cast holds because onCreateViewHolder always returns an AppViewHolder.
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        // A new listener is set on every bind, so a recycled row reports its current item rather
        // than an earlier one.
        viewHolder.openButton.setOnClickListener(new AppItemClickListener(this, appInfo));
        viewHolder.descriptionView.setText(appInfo.description);
        viewHolder.nameView.setText(appInfo.name);
        TextView ratingView = viewHolder.ratingView;
        String ratingText;
        if (appInfo.rating != null) {
            Double rating = appInfo.rating;
            ratingText = rating.toString();
        } else {
            ratingText = null;
        }

        // A null rating shows the mNew string. Otherwise the rating appears as Double.toString
        // renders it, so 4.0 shows as "4.0".
        ratingView.setText(ratingText == null ? viewHolder.itemView.getContext().getString(R.string.mNew) : ratingText);

        // Lazily creates the shared Picasso instance
        if (Picasso.b_4 == null) {
            // The null check is repeated under the lock so that two threads racing past the first
            // check build only one instance.
            synchronized (Picasso.class) {
                if (Picasso.b_4 == null) {
                    Context providerContext = PicassoProvider.n;
                    // This fails if the provider has not yet stored a context.
                    if (providerContext == null) {
                        throw new IllegalStateException("context == null");
                    }
                    Context applicationContext = providerContext.getApplicationContext();
                    r downloader = new r(applicationContext);
                    n cache = new n(applicationContext);
                    u executor = new u();
                    Picasso.e_2 transformer = Picasso.e_2.a;
                    z stats = new z(cache);
                    c.f.a.i_2 dispatcher = new c.f.a.i_2(applicationContext, executor, Picasso.a, downloader, cache, stats);
                    Picasso.b_4 = new Picasso(applicationContext, dispatcher, cache, null, transformer, null, stats, null, false, false);
                }
            }
        }
        Picasso picasso = Picasso.b_4;
        Uri uri = Uri.parse(appInfo.imageUrl);
        Intrinsics.d(uri, "Uri.parse(this)");
        String path = Intrinsics.stringPlus("https://", uri);
        RequestCreator requestCreator;
        if (path == null) {
            requestCreator = new RequestCreator(picasso, null, 0);
        } else {
            if (path.trim().length() == 0) {
                throw new IllegalArgumentException("Path must not be empty.");
            }
            Uri imageUri = Uri.parse(path);
            requestCreator = new RequestCreator(picasso, imageUri, 0);
        }
        requestCreator.e = R.drawable.ic_baseline_image_112;
        requestCreator.d = true;
        requestCreator.into(viewHolder.icon, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.e(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommendatation_recycler_view_item, parent, false);
        Intrinsics.d(view, "view");
        return new AppViewHolder(view);
    }

    public AppsAdapter(List<AppInfo> appsInfo, Function1<? super AppInfo, Unit> onItemClick) {
        super();
        Intrinsics.e(appsInfo, "appsInfo");
        Intrinsics.e(onItemClick, "onItemClick");
        this.appsInfo = appsInfo;
        this.onItemClick = (Function1<AppInfo, Unit>) onItemClick;
    }
}
