package com.gallenia.libs.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A reusable section of a page (the "Block" element of a page layout): a container whose child
 * views are found by id or by tag, like a Page's.
 */
public class Block extends FrameLayout {

    public Block(Context context) {
        super(context);
    }

    public Block(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View findViewByTag(String tag) {
        return findViewWithTag(tag);
    }
}
