/*
 * Model contract: starts a position detail load for one market, symbol and account.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract;

public interface PositionDetailModel {

    void loadPositionDetail(String detailMarket, String symbol, String capitalAccount);

}
