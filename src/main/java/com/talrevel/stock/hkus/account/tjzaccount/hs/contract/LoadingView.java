/*
 * Declares one no-argument callback, refresh, with no return value.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hs.contract;

public interface LoadingView {
    void refresh();
}
