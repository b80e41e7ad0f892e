/*
 * Presenter contract that starts a position detail request and receives its raw JSON reply or
 * failure.
 */
package com.talrevel.stock.hkus.account.tjzaccount.positiondetail.hk.contract;

public interface HkPositionDetailPresenter {

    void requestPositionDetail(String market, String symbol, String fundAccountId);

    void onRequestError(Throwable throwable);

    void onRequestSuccess(String json);
}
