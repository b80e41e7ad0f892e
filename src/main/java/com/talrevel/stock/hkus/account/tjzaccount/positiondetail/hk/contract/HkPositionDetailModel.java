/*
 * Contract for fetching one position's detail by market, symbol and fund account.
 */
package com.talrevel.stock.hkus.account.tjzaccount.positiondetail.hk.contract;

public interface HkPositionDetailModel {

    void requestPositionDetail(String market, String symbol, String fundAccountId);
}
