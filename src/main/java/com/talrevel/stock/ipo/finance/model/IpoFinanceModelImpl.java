/*
 * Runs the single IPO finance request for the finance screen and hands the raw response string, or
 * the error, to the presenter passed in. It issues the same request, with the same callback
 * mapping, as IpoDataModelImpl.fetchIpoFinance, but reports to an IpoFinancePresenter.
 */
package com.talrevel.stock.ipo.finance.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.ipo.finance.contract.IpoFinanceModel;
import com.talrevel.stock.ipo.finance.contract.IpoFinancePresenter;
import com.talrevel.stock.network.ApiObserver;

public class IpoFinanceModelImpl implements IpoFinanceModel {
    private IpoFinancePresenter presenter;

    public IpoFinanceModelImpl(IpoFinancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetchIpoFinance(String symbol) {
        DayTradeApi.financeService().getIPOFinance(symbol)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onRequestError(final Throwable e) {
                        presenter.onFinanceError(e);
                    }

                    @Override
                    public void onRequestSuccess(final String s) {
                        presenter.onFinanceLoaded(s);
                    }
                });
    }
}
