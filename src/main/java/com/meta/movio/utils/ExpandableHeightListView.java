/*
 * A ListView that, once setExpanded(true) is called, measures every row and grows to their total
 * height instead of scrolling inside itself.
 */
package com.meta.movio.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView che, se espansa, prende l'altezza di tutte le righe: serve dentro un contenitore che
 * scorre (menu, storie).
 */
public class ExpandableHeightListView extends ListView {

    /**
     * Defaults to false, so until setExpanded is called the view measures exactly like a plain
     * ListView.
     */
    private boolean expanded = false;

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // AT_MOST with a huge size makes ListView measure every row.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            // Copying the measured height into the layout params makes the parent lay the list out
            // at its full height on later passes; getLayoutParams() is non-null only once the view
            // is attached to a parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
