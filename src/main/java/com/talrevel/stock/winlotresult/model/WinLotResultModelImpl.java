package com.talrevel.stock.winlotresult.model;

import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.winlotresult.contract.WinLotResultModel;
import com.talrevel.stock.winlotresult.contract.WinLotResultPresenter;
import com.talrevel.stock.network.ApiObserver;

/**
 * Fetches the lot-result publish list for a broker type through RequestManager2.loadHkIpoPublish
 * and relays the outcome to the presenter: failures reach onError with the throwable, successes
 * reach onResult with the raw response string for the presenter to parse.
 */
public class WinLotResultModelImpl implements WinLotResultModel {
    private WinLotResultPresenter presenter;

    public WinLotResultModelImpl(WinLotResultPresenter iWinLotResultPresenter) {
        presenter = iWinLotResultPresenter;
    }

    @Override
    public void requestPublishList(int assignBrokertype) {
        RequestManager2.loadHkIpoPublish(new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable throwable) {
                presenter.onError(throwable);
            }

            @Override
            public void onSuccess(String s) {
                presenter.onResult(s);
            }
        }, assignBrokertype);
    }
}
