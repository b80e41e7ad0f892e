package com.talrevel.stock.ui.component.lrecyclerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 列表底部的加载状态视图：加载中显示进度圈，其余状态不占位
 */
public class LoadingFooter extends FrameLayout {

    public enum State {
        /** 正常，可以加载 */
        Normal,
        /** 没有更多数据 */
        TheEnd,
        /** 加载中 */
        Loading,
        /** 网络异常 */
        NetWorkError
    }

    private State state = State.Normal;
    private final ProgressBar progressBar;

    public LoadingFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
    }
}
