package com.talrevel.stock.ipo.finance.contract;

/**
 * The same single-symbol fetch as IpoDataModel.fetchIpoFinance, but reporting to
 * IpoFinancePresenter.
 */
public interface IpoFinanceModel {
    void fetchIpoFinance(String symbol);
}
