/*
 * Row holder for the recycle lists that supplies the views GestureViewHolder needs for gestures: a
 * drag handle, a foreground that moves on swipe and a ViewStub background. Drag and swipe are
 * always allowed. Selecting a row fades the foreground toward the highlight color, and clearing it
 * fades back. Each fade runs through a new ValueAnimator whose updates go to
 * ColorAnimationListener.
 */
package app.recycle.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanoria.android.apps.sensortoolbox.R;
import com.thesurix.gesturerecycler.GestureViewHolder;

import kotlin.jvm.internal.Intrinsics;

/** Holder for a particular sensor in the view. */
public final class SensorViewHolder extends GestureViewHolder<SensorItem>
{

    /**
     * Filled by SensorAdapter.onBindViewHolder, which sets the name text and the white-tinted
     * icon.
     */
    public TextView nameView;
    public ImageView iconView;
    /**
     * May be null when the row layout has no foreground view; both getForegroundView and the constructor check for
     * that.
     */
    public final View foreground;
    /**
     * Only this handle starts a drag, since getDraggableView returns it.
     */
    public final ImageView dragView;
    public final ViewStub backgroundStub;
    /**
     * Color resource ids, resolved against the item view's context each time an animation starts.
     */
    public final int normalColor;
    public final int highlightColor;

    @Override
    public View getDraggableView() {
        return this.dragView;
    }

    @Override
    public boolean canDrag() {
        return true;
    }

    @Override
    public boolean canSwipe() {
        return true;
    }

    @Override
    public View getForegroundView() {
        View foreground = this.foreground;
        // When the layout has no foreground, the base class's default view is returned instead of
        // null.
        return foreground == null ? super.getForegroundView() : foreground;
    }

    @Override
    public View getBackgroundView() {
        // The stub is returned as is; its layout resource was set in the constructor.
        return this.backgroundStub;
    }

    public SensorViewHolder(View view, int normalColor, int highlightColor, int stubLayout) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;

        // Each required view is looked up and null-checked before the cast, so a row layout
        // missing the name, image, drag handle or background stub fails here with a message naming
        // the lookup.
        View nameRef = view.findViewById(R.id.name);
        Intrinsics.checkNotNullExpressionValue(nameRef, "view.findViewById(R.id.name)");
        this.nameView = (TextView)nameRef;

        View imageRef = view.findViewById(R.id.image);
        Intrinsics.checkNotNullExpressionValue(imageRef, "view.findViewById(R.id.image)");
        this.iconView = (ImageView)imageRef;
        this.foreground = view.findViewById(R.id.foreground);

        View dragRef = view.findViewById(R.id.mont_drag);
        Intrinsics.checkNotNullExpressionValue(dragRef, "view.findViewById(R.id.mont_drag)");
        this.dragView = (ImageView)dragRef;

        View stubRef = view.findViewById(R.id.month_background_stub);
        Intrinsics.checkNotNullExpressionValue(stubRef, "view.findViewById(R.id.month_background_stub)");
        this.backgroundStub = (ViewStub)stubRef;
        if (this.foreground != null) {
            // Starts the foreground at the normal color, which is the color the first select
            // animation fades from.
            this.foreground.setBackgroundColor(ContextCompat.getColor(view.getContext(), normalColor));
        }
        // The stub's layout must be set before the stub is inflated; here it is set once per
        // holder.
        this.backgroundStub.setLayoutResource(stubLayout);
    }

    /**
     * Fades from the normal color to the highlight color over 250 ms. onItemClear runs the same fade in
     * reverse.
     */
    @Override
    public void onItemSelect() {
        int startColor = ContextCompat.getColor(this.itemView.getContext(), this.normalColor);
        int endColor = ContextCompat.getColor(this.itemView.getContext(), this.highlightColor);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, startColor, endColor);
        animator.setDuration(250L);
        // The listener gets the foreground field itself, not the fallback from getForegroundView,
        // together with the animator.
        animator.addUpdateListener(new ColorAnimationListener(this.foreground, animator));
        animator.start();
    }

    @Override
    public void onItemClear() {

        // Start and end are swapped relative to onItemSelect, so the fade ends at the normal color
        // set in the constructor.
        int startColor = ContextCompat.getColor(this.itemView.getContext(), this.highlightColor);
        int endColor = ContextCompat.getColor(this.itemView.getContext(), this.normalColor);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, startColor, endColor);
        animator.setDuration(250L);
        animator.addUpdateListener(new ColorAnimationListener(foreground, animator));
        animator.start();
    }
}
