package com.talrevel.stock.ui.component.tips;

import android.view.View;

/**
 * 页面内容区上的提示: 加载中、空数据、加载失败(可点重试).
 */
public interface TipsHelper {

    /**
     * 开始加载; 只有首页加载才显示加载圈
     */
    void showLoading(boolean firstPage);

    /**
     * @param firstPage   是否首页加载
     * @param showSpinner 首页加载时是否显示加载圈
     */
    void showLoading(boolean firstPage, boolean showSpinner);

    void hideLoading();

    void showEmpty();

    /**
     * 空数据, 显示给定文字
     */
    void showEmpty(String text);

    void hideEmpty();

    void showError();

    /**
     * @param message 错误文字, 空时显示默认文字
     * @param retry   点击提示时调用, 可为 null
     */
    void showError(String message, View.OnClickListener retry);

    /**
     * 只在首页加载失败时显示错误提示
     */
    void showError(boolean firstPage, String message, View.OnClickListener retry);

    /**
     * 隐藏所有提示
     */
    void hideTips();

    /**
     * 关闭后不再显示任何提示
     */
    void setTipsEnabled(boolean enabled);
}
