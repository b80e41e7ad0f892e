/*
 * Loads one market's account page; results are reported through MoreCallback.
 */
package com.talrevel.stock.hkus.account.tjzaccount.more.contract;

public interface MoreModel {

    void loadStatement(int marketType);

}
