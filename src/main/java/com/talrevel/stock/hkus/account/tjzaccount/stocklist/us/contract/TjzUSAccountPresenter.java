/*
 * Lets the account model and view reach the presenter: load requests go out, and JSON results or
 * failures come back.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract;

public interface TjzUSAccountPresenter {

    void detach();

    void onPositionLoaded(String json);

    void onEntrustLoaded(String json);

    void onEntrustFailed(Throwable throwable);

    void onPositionFailed(Throwable throwable);

    void loadPositions(String fundAccountId);

    void loadEntrusts(String fundAccountId);

}
