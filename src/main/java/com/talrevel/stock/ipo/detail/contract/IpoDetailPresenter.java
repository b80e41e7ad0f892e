/*
 * Callbacks the detail model reports into, paired with load methods: each load starts a fetch
 * whose outcome returns as a raw string or a Throwable.
 */
package com.talrevel.stock.ipo.detail.contract;

public interface IpoDetailPresenter {
    void onFinanceError(Throwable e);

    void loadFinance(String symbol);

    void onFinanceLoaded(String s);

    void loadOptionalWarn(String innerCode);

    void onOptionalWarnError(Throwable e);

    void onDetailLoaded(String result);

    void onOptionalWarnLoaded(String result);

    void loadDetail(String symbol, int brokerType);

    void onDetailError(Throwable e);
}
