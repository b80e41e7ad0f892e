/*
 * Declares the single fetch of IPO issue information by symbol.
 */
package com.talrevel.stock.ipo.info.contract;

public interface IpoInfoModel {
    void fetchIpoInfo(String symbol);
}
