package com.talrevel.stock.hkus.account.tjzaccount.mvp.pwdentrance.contract;

/**
 * View side of the trade-password entrance page.
 */
public interface PwdEntranceView {
}
