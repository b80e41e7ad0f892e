/*
 * loadResult starts a request; onError and onResult receive its outcome.
 */
package com.talrevel.stock.winlotresult.contract;

public interface WinLotResultPresenter {
    void onError(Throwable error);
    void onResult(String response);
    void loadResult(int assignBrokertype);
}
