/*
 * Requests IPO information for a stock code through `DayTradeApi` and hands the outcome to the
 * presenter given at construction. The call is composed with
 * `RxTransformers.applyIoMainSchedulers()` before subscribing. The model keeps no state beyond
 * that presenter reference and does not read the response itself.
 */
package com.talrevel.stock.ipo.impl;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.ipo.info.contract.IpoInfoModel;
import com.talrevel.stock.ipo.info.contract.IpoInfoPresenter;
import com.talrevel.stock.network.ApiObserver;

public class IpoModelImpl implements IpoInfoModel {

    /**
     * Sole receiver of results; `IpoPresenterImpl` passes itself here while its own fields are
     * still being initialised.
     */
    private IpoInfoPresenter presenter;

    public IpoModelImpl(IpoInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetchIpoInfo(String code) {

        // Every outcome goes to the presenter: a failure becomes onInfoError, a response string
        // goes to onInfoLoaded unparsed.
        DayTradeApi.getService().getIPOInformation(code)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        presenter.onInfoError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        presenter.onInfoLoaded(response);
                    }
                });
    }

}
