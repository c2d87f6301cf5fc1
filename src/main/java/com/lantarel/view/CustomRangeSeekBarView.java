package com.lantarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The range seek bar view that CustomOnRangeSeekBarListener reports about.
 */
public class CustomRangeSeekBarView extends View {

    /**
     * There is only the layout-inflation constructor, so the view cannot be built from code with a
     * Context alone.
     */
    public CustomRangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
