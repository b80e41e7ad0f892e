/*
 * Contract for loading position and entrust lists by fund account, market and symbol, with
 * cancelRequests stopping pending loads.
 */
package com.talrevel.stock.hkus.account.tjzaccount.mvp.contract;

public interface StockListModel {

    /**
     * 加载持仓列表
     */
    void loadPositions(String fundAccountId, String market, String symbol);

    /**
     * 加载委托列表
     */
    void loadEntrusts(String fundAccountId, String market, String symbol);

    /**
     * 取消所有请求
     */
    void cancelRequests();
}
