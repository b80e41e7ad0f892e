/*
 * Data-side contract that fetches positions or entrusts for an account, market and stock code, and
 * cancels pending requests.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract;

public interface TjzHSListModel {
    void cancelAll();

    void fetchPositions(String account, String market, String stockCode);

    void fetchEntrusts(String account, String market, String stockCode);
}
