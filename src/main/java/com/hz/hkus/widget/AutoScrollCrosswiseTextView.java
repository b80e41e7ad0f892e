package com.hz.hkus.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The HK/US pages' one-line scrolling notice; same behaviour as the app's
 * {@link com.talrevel.stock.ui.component.AutoScrollCrosswiseTextView}.
 */
public class AutoScrollCrosswiseTextView extends com.talrevel.stock.ui.component.AutoScrollCrosswiseTextView {

    public AutoScrollCrosswiseTextView(Context context) {
        super(context);
    }

    public AutoScrollCrosswiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
