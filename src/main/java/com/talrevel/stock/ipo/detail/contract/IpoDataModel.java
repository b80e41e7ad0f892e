/*
 * Declares the IPO detail screen's three fetches: finance, detail and optional-warn.
 */
package com.talrevel.stock.ipo.detail.contract;

public interface IpoDataModel {
    void fetchIpoFinance(String symbol);
    void fetchIpoDetail(String symbol,int brokerType);
    void fetchOptionalWarn(int innerCode);
}
