package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice text. Too long a text is cut with "..." until setTxtIsNeedScroll(true), which
 * makes it scroll sideways (marquee) without needing focus.
 */
public class AutoScrollCrosswiseTextView extends TextView {

    /** Scroll mode 1: the text keeps scrolling; any other mode scrolls it once. */
    public static final int SCROLL_FOREVER = 1;

    private boolean needScroll;

    public AutoScrollCrosswiseTextView(Context context) {
        this(context, null);
    }

    public AutoScrollCrosswiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setScrollMode(int mode) {
        setMarqueeRepeatLimit(mode == SCROLL_FOREVER ? -1 : 1);
    }

    public void setTxtIsNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
        setEllipsize(needScroll ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(needScroll);
    }

    @Override
    public boolean isFocused() {
        return needScroll || super.isFocused();
    }
}
