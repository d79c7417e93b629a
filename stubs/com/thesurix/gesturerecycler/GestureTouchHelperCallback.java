// Stand-in for the gesture recycler's GestureTouchHelperCallback: an ItemTouchHelper callback that drags and swipes a GestureAdapter's rows.
package com.thesurix.gesturerecycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GestureTouchHelperCallback extends ItemTouchHelper.Callback {
    private final GestureAdapter<?, ?> adapter;
    private boolean swipeEnabled;
    private boolean longPressDragEnabled;
    private int swipeFlags;
    private int dragFlags;
    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    public GestureTouchHelperCallback(GestureAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    /** Lets a touch on a row's draggable view start a drag. */
    public void setManualDragEnabled(boolean enabled) {
        adapter.manualDragAllowed = enabled;
        adapter.notifyDataSetChanged();
    }

    public void setSwipeFlags(int flags) {
        swipeFlags = flags;
    }

    public void setDragFlags(int flags) {
        dragFlags = flags;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        GestureViewHolder<?> holder = (GestureViewHolder<?>) viewHolder;
        if (adapter.gesturesLocked) {
            return 0;
        }
        return makeMovementFlags(holder.canDrag() ? dragFlags : 0, holder.canSwipe() ? swipeFlags : 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (!adapter.onItemMove(from, to)) {
            return false;
        }
        if (dragFrom == RecyclerView.NO_POSITION) {
            dragFrom = from;
        }
        dragTo = to;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder.getAdapterPosition(), direction);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ((GestureViewHolder<?>) viewHolder).onItemSelect();
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        // A swipe moves only the foreground and uncovers the background behind it.
        GestureViewHolder<?> holder = (GestureViewHolder<?>) viewHolder;
        holder.setBackgroundVisible(dX != 0f);
        getDefaultUIUtil().onDraw(canvas, recyclerView, holder.getForegroundView(), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        GestureViewHolder<?> holder = (GestureViewHolder<?>) viewHolder;
        getDefaultUIUtil().clearView(holder.getForegroundView());
        holder.setBackgroundVisible(false);
        holder.onItemClear();
        // A finished drag is reported once, from where it started to where it was dropped.
        if (dragFrom != RecyclerView.NO_POSITION) {
            adapter.onItemMoved(dragFrom, dragTo);
        }
        dragFrom = RecyclerView.NO_POSITION;
        dragTo = RecyclerView.NO_POSITION;
    }
}
