package com.lantarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView of the catch-up list (ProgramsFragment); the fragment never expands it, so it
 * scrolls as a ListView does.
 */
public class ExpandableHeightListView extends ListView {

    /**
     * This adds nothing to ListView. It has only the constructor used when inflating from layout
     * XML.
     */
    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
