/*
 * Keeps TextViews in a list. The append methods set a view's text and add that view to the list.
 * The update methods set the text of the row at a given index. The String variants delegate to the
 * CharSequence ones.
 */
package app.sensor;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The summary rows of one card, in the order they were appended; later updates address a row by
 * that position.
 */
public final class TextViewHolder {
    private final ArrayList<TextView> rows;

    public TextViewHolder(int size) {
        // Only presizes the list; more rows than size can still be appended.
        rows = new ArrayList<>(size);
    }

    public final void appendText(View view, String text) {
        appendSpannable(view, text);
    }

    public final void appendSpannable(View view, CharSequence text) {
        // The view must be a TextView, or the cast throws.
        TextView row = (TextView) view;
        row.setText(text);
        rows.add(row);
    }

    public final void updateText(int index, String text) {
        updateSpannable(index, text);
    }

    public final void updateSpannable(int index, CharSequence text) {
        // The index is the append position, so the first row appended is 0. An index past the last
        // row throws.
        rows.get(index).setText(text);
    }

    // Sets the text of a view that belongs to no holder.
    public static void setViewText(View view, String text) {
        ((TextView) view).setText(text);
    }
}
