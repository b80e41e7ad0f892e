/*
 * Fetches the account page text for one market and passes the raw string, or the error, to the
 * callback given at construction. The market type picks the request: 2 is A shares, 0 is Hong Kong
 * and 1 is US. The Hong Kong request goes through the tjz service and the other two through the
 * general service. Any other type sends no request, so the callback is never called.
 */
package com.talrevel.stock.hkus.account.tjzaccount.more.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.more.contract.MoreCallback;
import com.talrevel.stock.hkus.account.tjzaccount.more.contract.MoreModel;
import com.talrevel.stock.network.ApiObserver;

import io.reactivex.Observable;

public class MoreModelImpl implements MoreModel {

    private MoreCallback presenter;

    /**
     * The callback is held for every later load; each result is passed to it unchanged.
     */
    public MoreModelImpl(MoreCallback presenter) {
        this.presenter = presenter;
    }


    @Override
    public void loadStatement(int mMarketType) {
        Observable<String> observable = null;
        if (2 == mMarketType) {
            //A股
            observable = DayTradeApi.getService().getTjzHSAccountPage();
        } else if (0 == mMarketType) {
            observable = DayTradeApi.getTjzService().getTjzAccountPage();
        } else if (1 == mMarketType) {
            observable = DayTradeApi.getService().getTjzUSAccountPage();
        }

        if (observable != null) {
            // The string is not parsed here; the callback does the parsing.
            observable.compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
                @Override
                public void onFailure(Throwable e) {
                    presenter.onLoadError(e);

                }

                @Override
                public void onSuccess(String s) {
                    presenter.onLoadSuccess(s);

                }
            });
        }

    }

}
