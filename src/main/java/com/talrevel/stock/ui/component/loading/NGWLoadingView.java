package com.talrevel.stock.ui.component.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下拉刷新头部的转圈加载指示
 */
public class NGWLoadingView extends ProgressBar {

    public NGWLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public NGWLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
