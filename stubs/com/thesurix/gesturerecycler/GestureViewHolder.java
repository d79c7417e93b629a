// Stand-in for the gesture recycler's GestureViewHolder: a row that names its drag handle, foreground and swipe background.
package com.thesurix.gesturerecycler;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GestureViewHolder<T> extends RecyclerView.ViewHolder {
    private View background;

    public GestureViewHolder(View itemView) {
        super(itemView);
    }

    /** View that starts a drag when touched; null for none. */
    public abstract View getDraggableView();

    public abstract boolean canDrag();

    public abstract boolean canSwipe();

    /** View moved by a swipe; the whole row unless a subclass names a part of it. */
    public View getForegroundView() {
        return itemView;
    }

    /** View uncovered by a swipe; a ViewStub is inflated the first time it is shown. */
    public View getBackgroundView() {
        return null;
    }

    public void onItemSelect() {
    }

    public void onItemClear() {
    }

    final void setBackgroundVisible(boolean visible) {
        if (background == null) {
            View view = getBackgroundView();
            if (view instanceof ViewStub) {
                if (!visible) {
                    return;
                }
                view = ((ViewStub) view).inflate();
            }
            background = view;
        }
        if (background != null) {
            background.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
