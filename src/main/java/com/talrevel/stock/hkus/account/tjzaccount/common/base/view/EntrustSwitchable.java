package com.talrevel.stock.hkus.account.tjzaccount.common.base.view;

/**
 * A page of the account tabs that can switch its list to the entrust (orders) part.
 */
public interface EntrustSwitchable {

    void switchToEntrust();
}
