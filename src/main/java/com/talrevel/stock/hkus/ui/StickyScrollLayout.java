package com.talrevel.stock.hkus.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Vertical scroll container of the risk pages; its content scrolls as one block.
 */
public class StickyScrollLayout extends NestedScrollView {

    public StickyScrollLayout(Context context) {
        super(context);
    }

    public StickyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
