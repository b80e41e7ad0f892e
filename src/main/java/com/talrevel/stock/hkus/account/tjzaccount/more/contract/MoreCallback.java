/*
 * Model-to-presenter callbacks, plus the statement request entry point.
 */
package com.talrevel.stock.hkus.account.tjzaccount.more.contract;

public interface MoreCallback {

    void onLoadSuccess(String response);

    void onLoadError(Throwable error);

    void requestStatement(int mMarketType);

}
