package com.talrevel.stock.ui.component.stretch;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可伸缩的竖排布局: 收起时只显示第一个子视图, 展开时显示全部; toggle 切换(带布局动画).
 */
public class StretchView extends LinearLayout {

    private boolean expanded = false;

    public StretchView(Context context) {
        this(context, null);
    }

    public StretchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutTransition(new LayoutTransition());
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        expanded = !expanded;
        applyState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyState();
    }

    private void applyState() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
