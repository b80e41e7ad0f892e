package com.teldavan.library.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view these layouts name: the tree's com.zentalia.futures.widget.StickyScrollView.
 */
public class StickyScrollView extends com.zentalia.futures.widget.StickyScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
