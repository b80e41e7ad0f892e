package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract;

public interface TjzUSAccountModel {

    /**
     * Cancels the requests the implementation is still tracking.
     */
    void cancelRequests();

    /**
     * 获取账户持仓
     *
     * @param fundAccountId 资金账号
     */
    void requestPositions(String fundAccountId, String market, String symbol);

    /**
     * 获取委托列表
     *
     * @param fundAccountId 资金账号
     */
    void requestEntrusts(String fundAccountId, String market, String symbol);

}
