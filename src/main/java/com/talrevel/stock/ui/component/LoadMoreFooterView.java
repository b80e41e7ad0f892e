package com.talrevel.stock.ui.component;

/**
 * 视频列表底部的加载更多行
 */
public class LoadMoreFooterView extends LoadMoreView {

    @Override
    protected CharSequence getEndText() {
        return "没有更多视频了";
    }
}
