package com.talrevel.stock.ui.component.lrecyclerview.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;

/**
 * 读写 LRecyclerView 加载更多底部的状态
 */
public class RecyclerViewStateUtils {

    private static LoadingFooter footerOf(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) {
            return null;
        }
        return ((LRecyclerViewAdapter) recyclerView.getAdapter()).getLoadingFooter();
    }

    /**
     * 设置底部状态；数据不足一页（少于 pageSize 条）时不显示底部
     */
    public static void setFooterViewState(Activity instance, LRecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        LoadingFooter footer = footerOf(recyclerView);
        if (footer == null) {
            return;
        }
        footer.setState(state);
        int count = ((LRecyclerViewAdapter) recyclerView.getAdapter()).getInnerAdapter().getItemCount();
        if (count < pageSize) {
            footer.setVisibility(View.GONE);
        }
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
    }

    public static void setFooterViewState(LRecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = footerOf(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    public static LoadingFooter.State getFooterViewState(LRecyclerView recyclerView) {
        LoadingFooter footer = footerOf(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }
}
