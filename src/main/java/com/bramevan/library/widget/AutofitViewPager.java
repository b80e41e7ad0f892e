package com.bramevan.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager as tall as its current page: the tree's auto-height pager
 * (com.zentalia.futures.widget.AutofitViewPager) under the name these layouts and screens use.
 */
public class AutofitViewPager extends com.zentalia.futures.widget.AutofitViewPager {

    public AutofitViewPager(Context context) {
        super(context);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
