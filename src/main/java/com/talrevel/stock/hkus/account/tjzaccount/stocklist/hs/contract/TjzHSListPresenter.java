/*
 * The screen calls the load methods and cancel; the model reports back raw response strings or
 * Throwables through the on* callbacks.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract;

public interface TjzHSListPresenter {
    void cancel();

    void onEntrustSuccess(String response);

    void onPositionSuccess(String response);

    void onEntrustError(Throwable e);

    void onPositionError(Throwable e);

    void loadPositions(String account);

    void loadEntrusts(String account);
}
