package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超过最大行数时末尾显示省略号的文字; 每次排版后回调 EllipsizeListener 告知是否被省略.
 */
public class EllipsizeTextView extends TextView {

    public interface EllipsizeListener {
        void onEllipsized(boolean ellipsized);
    }

    private EllipsizeListener ellipsizeListener;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setEllipsizeListener(EllipsizeListener ellipsizeListener) {
        this.ellipsizeListener = ellipsizeListener;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (ellipsizeListener == null || layout == null) {
            return;
        }
        int lines = layout.getLineCount();
        boolean ellipsized = lines > 0 && (layout.getEllipsisCount(lines - 1) > 0
                || (lines >= getMaxLines() && layout.getLineEnd(lines - 1) < getText().length()));
        ellipsizeListener.onEllipsized(ellipsized);
    }
}
