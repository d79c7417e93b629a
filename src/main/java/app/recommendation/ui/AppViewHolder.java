/*
 * Finds the icon, name, description, open button and rating views of one inflated row once, when
 * the holder is created. Each later bind can then set them without searching the view tree again.
 */
package app.recommendation.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.android.apps.sensortoolbox.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView nameView;
    public final TextView descriptionView;
    public final Button openButton;
    public final TextView ratingView;

    public AppViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");

        // Each lookup is checked for null with a message naming the id, so a row layout that lacks
        // one of these ids fails here at creation. A view of the wrong class fails at the cast,
        // for example an openButton that is not a Button.
        View child = view.findViewById(R.id.image);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.image)");
        this.icon = (ImageView) child;
        child = view.findViewById(R.id.name);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.name)");
        this.nameView = (TextView) child;
        child = view.findViewById(R.id.description);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.description)");
        this.descriptionView = (TextView) child;
        child = view.findViewById(R.id.openButton);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.openButton)");
        this.openButton = (Button) child;
        child = view.findViewById(R.id.rating);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.rating)");
        this.ratingView = (TextView) child;
    }
}
