package com.lantarel.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the GE Dinar One Regular font.
 */
public class GEDinarOneRegularTextView extends TextView {

    // loaded once, from the assets
    private static Typeface typeface;

    public GEDinarOneRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typeface is static, so the asset is read once per process, by the first view built,
        // and then shared by every instance.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GE_Dinar_One_Regular.otf");
        }
        setTypeface(typeface);
    }
}
