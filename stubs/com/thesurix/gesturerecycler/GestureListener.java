// Stand-in for the gesture recycler's GestureListener: hands a touched drag handle's row to ItemTouchHelper.
package com.thesurix.gesturerecycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GestureListener {
    private final ItemTouchHelper touchHelper;

    public GestureListener(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }
}
