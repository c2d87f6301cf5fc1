// Stand-in for Lucas Rocha's org.lucasr.twowayview.TwoWayView, a list view that scrolls
// horizontally or vertically. The app only binds it and never gives it an adapter, so here it is
// a plain row of whatever children it has.
package org.lucasr.twowayview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TwoWayView extends LinearLayout {

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
