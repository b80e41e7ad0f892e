/*
 * Callback contract with four void, no-argument page lifecycle methods, all of which an
 * implementer must provide.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page.callback;

public interface AllPageListener {
    // 页面展示
    void onPageShow();

    // 页面隐藏
    void onPageHide();

    // 页面刷新
    void onPageRefresh();

    // 页面销毁
    void onPageDestroy();
}
