/*
 * Runs the IPO detail screen's three network requests and forwards each outcome, unparsed, to the
 * presenter it was built with. Every request is composed with the shared scheduler transformer and
 * subscribed with an ApiObserver. That observer's error and success hooks map one to one onto the
 * presenter's error and loaded callbacks. The model holds no result state, so parsing and the
 * choice of view state stay in the presenter.
 */
package com.talrevel.stock.ipo.detail.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.ipo.detail.contract.IpoDataModel;
import com.talrevel.stock.ipo.detail.contract.IpoDetailPresenter;
import com.talrevel.stock.network.ApiObserver;

public class IpoDataModelImpl implements IpoDataModel {
    /**
     * Receives every callback; it is set once in the constructor, which IpoDetailPresenterImpl
     * calls with itself.
     */
    private IpoDetailPresenter presenter;

    public IpoDataModelImpl(IpoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetchIpoFinance(String symbol) {
        // The finance request sends only the symbol, with no session value, unlike the two
        // requests below.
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

    @Override
    public void fetchIpoDetail(String symbol, int brokerType) {
        // The detail request carries the value from UserSessionManager.getUserTokenOrDevice()
        // along with the symbol and broker type.
        DayTradeApi.detailService()
                .getIPODetail(UserSessionManager.getUserTokenOrDevice(), symbol, brokerType)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onRequestError(final Throwable e) {
                        presenter.onDetailError(e);
                    }

                    @Override
                    public void onRequestSuccess(final String result) {
                        presenter.onDetailLoaded(result);
                    }
                });
    }

    @Override
    public void fetchOptionalWarn(int innerCode) {
        // Optional-warn takes the numeric inner code; IpoDetailPresenterImpl passes 0 when the
        // text it was given does not parse.
        DayTradeApi.optionalService()
                .getUserOptionalAndWarn(UserSessionManager.getUserTokenOrDevice(), innerCode)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onRequestError(final Throwable e) {
                        presenter.onOptionalWarnError(e);
                    }

                    @Override
                    public void onRequestSuccess(final String result) {
                        presenter.onOptionalWarnLoaded(result);
                    }
                });
    }
}
