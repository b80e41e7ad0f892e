/*
 * Runs the two network loads for the open-account screen and hands each result to the presenter
 * passed in at construction. The account status goes through RequestManager2.loadOpenStatus with a
 * callback object. The broker introduction is fetched from DayTradeApi as a raw string, composed
 * with RxTransformers.applyIoMainSchedulers, and passed to the presenter's success or failure
 * method. The subscription is not kept, so nothing here can cancel a load or stop repeat calls.
 */
package com.talrevel.stock.hkus.tjz.openaccount.model;

import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;
import com.talrevel.stock.hkus.tjz.openaccount.contract.OpenAccountModel;
import com.talrevel.stock.hkus.tjz.openaccount.contract.OpenAccountPresenter;
import com.talrevel.stock.network.ApiObserver;
import com.hz.hkus.network.RxTransformers;

public class OpenAccountModelImpl implements OpenAccountModel {

    private OpenAccountPresenter presenter;

    public OpenAccountModelImpl(OpenAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadOpenAccountData() {
        RequestManager2.loadOpenStatus(new OpenAccountCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDataLoaded(OpenAccountBaseData openAccountData) {
                presenter.onOpenAccountLoaded(openAccountData);
            }

            @Override
            public void onStart() {
                presenter.onOpenAccountFailed();
            }

            @Override
            public void onFailed() {
                OpenAccountCallbackHelper.notifyFinish(this);
            }
        }, false);
    }

    @Override
    public void loadBrokerIntro() {
        // Parsing is left to the presenter; only the raw body is passed on.
        DayTradeApi.getService().getTjzIntroduce()
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // Every error reported here becomes STATE_INTRO_NETWORK_FAILED in the
                        // presenter, whatever its type.
                        presenter.onBrokerIntroFailed(e);
                    }

                    @Override
                    public void onResult(String s) {
                        // The unparsed body; the presenter reports parse failures separately with
                        // their own state code.
                        presenter.onBrokerIntroLoaded(s);
                    }
                });
    }
}
