package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可折叠的文字: 收起时最多显示 COLLAPSED_LINES 行(末尾省略), 点击在展开与收起间切换,
 * 切换时回调 ExpandListener. 文字不超过该行数时点击不做任何事.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    public interface ExpandListener {
        void onExpandChanged(boolean isExpand);
    }

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded = true;
    private ExpandListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    /**
     * @param content  文字
     * @param expanded true 完整显示, false 收起
     */
    public void setContent(CharSequence content, boolean expanded) {
        setText(content);
        applyExpanded(expanded);
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    private void applyExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    private boolean isCollapsible() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        if (expanded) {
            return layout.getLineCount() > COLLAPSED_LINES;
        }
        int lines = layout.getLineCount();
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    @Override
    public void onClick(View v) {
        if (!isCollapsible()) {
            return;
        }
        applyExpanded(!expanded);
        if (listener != null) {
            listener.onExpandChanged(expanded);
        }
    }
}
