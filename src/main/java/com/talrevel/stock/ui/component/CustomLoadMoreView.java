package com.talrevel.stock.ui.component;

/**
 * 加载更多行, 到底时提示"已经到底了".
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    protected CharSequence getEndText() {
        return "已经到底了";
    }
}
