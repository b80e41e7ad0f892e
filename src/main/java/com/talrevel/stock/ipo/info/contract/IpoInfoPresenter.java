/*
 * Starts the info load and receives its raw JSON or error.
 */
package com.talrevel.stock.ipo.info.contract;

public interface IpoInfoPresenter {
    void loadIpoInfo(String symbol);

    void onInfoError(Throwable e);

    void onInfoLoaded(String result);
}
