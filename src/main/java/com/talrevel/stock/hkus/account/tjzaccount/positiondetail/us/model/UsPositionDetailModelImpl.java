/*
 * Fetches US position detail from the query service and forwards either the raw JSON reply or the
 * failure to the presenter passed in at construction. It keeps no state besides that presenter,
 * and each call subscribes a fresh observer.
 */
package com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract.UsPositionDetailModel;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract.UsPositionDetailPresenter;
import com.talrevel.stock.network.ApiObserver;

public class UsPositionDetailModelImpl implements UsPositionDetailModel {

    private UsPositionDetailPresenter presenter;

    public UsPositionDetailModelImpl(UsPositionDetailPresenter iTjzPositionDetailPresenter) {
        this.presenter = iTjzPositionDetailPresenter;
    }

    @Override
    public void requestPositionDetail(String market, String symbol, String fundAccountId) {
        // The service call takes the session token or device value first, then the fund account,
        // market and symbol. This order differs from the method's own parameters, so keep it when
        // editing the call.
        DayTradeApi.getQueryService().getTjzUSPositionDetail(UserSessionManager.getUserTokenOrDevice(), fundAccountId, market, symbol)
                .compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void handleError(Throwable throwable) {
                presenter.onRequestError(throwable);
            }

            @Override
            public void handleResult(String json) {
                presenter.onRequestSuccess(json);
            }
        });
    }
}
