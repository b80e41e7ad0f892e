/*
 * Sends the position detail request with the session token, the capital account, the market and
 * the symbol. It hands the raw outcome back to the presenter passed to the constructor. The
 * presenter is the only consumer: failures go to onError, and successful responses go unparsed to
 * onSuccess.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApiClient;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract.PositionDetailModel;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract.PositionDetailPresenter;
import com.talrevel.stock.network.ApiObserver;

public class PositionDetailModelImpl implements PositionDetailModel {

    /**
     * Callback target for both outcomes of every request this model starts.
     */
    private PositionDetailPresenter presenter;

    public PositionDetailModelImpl(PositionDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadPositionDetail(String detailMarket, String symbol, String capitalAccount) {
        // The token is read from the session each time a load starts. The argument order sent to
        // the API differs from this method's own parameter order.
        DayTradeApiClient.getApi().getTjzPositionDetail(UserSessionManager.getToken(), capitalAccount, detailMarket, symbol)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onFailure(Throwable e) {
                        // The failure is forwarded unchanged; the presenter decides how to show
                        // it.
                        presenter.onError(e);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The response string is passed on as is; parsing happens in the
                        // presenter.
                        presenter.onSuccess(data);
                    }
                });
    }
}
