/*
 * Starts the two loads behind the open-account screen: account status and broker introduction.
 */
package com.talrevel.stock.hkus.tjz.openaccount.contract;

public interface OpenAccountModel {
    void loadOpenAccountData();
    void loadBrokerIntro();
}
