/*
 * Callbacks a presenter receives when entrust or position lists load, fail or update, plus
 * onDetach; data arrives as raw strings, and onPositionsUpdated takes a code.
 */
package com.talrevel.stock.hkus.account.tjzaccount.mvp.contract;

public interface StockListPresenter {

    /**
     * 委托列表加载完毕
     */
    void onEntrustsLoaded(String data);

    /**
     * 持仓列表加载完毕
     */
    void onPositionsLoaded(String data);

    /**
     * 委托列表加载失败
     */
    void onEntrustsError(Throwable error);

    /**
     * 持仓列表加载失败
     */
    void onPositionsError(Throwable error);

    /**
     * 委托列表更新
     */
    void onEntrustsUpdated(String data);

    /**
     * 持仓列表更新
     */
    void onPositionsUpdated(String code);

    /**
     * 解绑
     */
    void onDetach();
}
