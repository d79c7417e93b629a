// Stand-in for the gesture recycler's GestureAdapter: keeps the rows' data, moves and removes rows for the touch callback and reports the changes.
package com.thesurix.gesturerecycler;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GestureAdapter<T, K extends GestureViewHolder<T>> extends RecyclerView.Adapter<K> {

    public interface OnDataChangeListener<T> {
        void onItemRemoved(T item, int position, int direction);

        void onItemReorder(T item, int fromPos, int toPos);
    }

    private List<T> data = new ArrayList<>();
    private OnDataChangeListener<? super T> dataChangeListener;
    private GestureListener gestureListener;
    /** Touching a row's draggable view starts a drag. */
    public boolean manualDragAllowed;
    /** Rows show no draggable view. */
    public boolean dragViewHidden;
    /** Rows can be neither dragged nor swiped. */
    public boolean gesturesLocked;

    /** Shows a copy of items; the caller's list is not changed by gestures. */
    public void setData(List<T> items) {
        data = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setDataChangeListener(OnDataChangeListener<? super T> listener) {
        dataChangeListener = listener;
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final K holder, int position) {
        View dragView = holder.getDraggableView();
        if (dragView == null) {
            return;
        }
        dragView.setVisibility(dragViewHidden ? View.GONE : View.VISIBLE);
        dragView.setOnTouchListener((view, event) -> {
            if (manualDragAllowed && gestureListener != null && holder.canDrag()
                    && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                gestureListener.startDrag(holder);
            }
            return false;
        });
    }

    final boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= data.size() || toPosition >= data.size()) {
            return false;
        }
        if (fromPosition < toPosition) {
            Collections.rotate(data.subList(fromPosition, toPosition + 1), -1);
        } else {
            Collections.rotate(data.subList(toPosition, fromPosition + 1), 1);
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    final void onItemMoved(int fromPosition, int toPosition) {
        if (dataChangeListener != null && toPosition >= 0 && toPosition < data.size()) {
            dataChangeListener.onItemReorder(data.get(toPosition), fromPosition, toPosition);
        }
    }

    final void onItemSwiped(int position, int direction) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        T item = data.remove(position);
        notifyItemRemoved(position);
        if (dataChangeListener != null) {
            dataChangeListener.onItemRemoved(item, position, direction);
        }
    }
}
