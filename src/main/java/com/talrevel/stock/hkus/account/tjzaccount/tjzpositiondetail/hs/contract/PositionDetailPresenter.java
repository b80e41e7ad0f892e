/*
 * Presenter contract: the view requests a load, and the model reports its result back here.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract;

public interface PositionDetailPresenter {

    void requestPositionDetail(String detailMarket, String symbol, String capitalAccount);

    void onError(Throwable e);

    void onSuccess(String s);

}
