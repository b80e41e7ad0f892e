/*
 * Contract for fetching one US position's detail by market, symbol and fund account.
 */
package com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract;

public interface UsPositionDetailModel {

    void requestPositionDetail(String market, String symbol, String fundAccountId);
}
