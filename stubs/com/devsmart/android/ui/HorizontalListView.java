// Stand-in for devsmart's com.devsmart.android.ui.HorizontalListView, a horizontally scrolling
// list. The app only binds it and reads getChildCount(); it never gives it an adapter, so here it
// is a plain row of whatever children it has.
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HorizontalListView extends LinearLayout {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
