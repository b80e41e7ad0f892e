package com.talrevel.stock.ipo.finance.contract;

/**
 * onFinanceLoaded receives the raw JSON string; parsing is left to the implementation.
 */
public interface IpoFinancePresenter {
    void onFinanceError(Throwable e);

    void loadFinance(String symbol);

    void onFinanceLoaded(String stringResult);
}
