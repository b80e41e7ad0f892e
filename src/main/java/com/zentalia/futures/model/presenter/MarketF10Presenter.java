/*
 * Registers request 37, which loads F10 data for a contract ID and passes its f10datas to
 * MarketF10Fragment.onData, or the error message to onError. Unlike the other market presenters it
 * does not go through toTransformer. Errors pass through ErrorResumeFunction and threads are
 * switched with toThreadSwitch, so the whole MarketNewsBean reaches the success handler.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.bramevan.library.http.ErrorResumeFunction;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.MarketNewsBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.MarketF10Fragment;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * @title 行情详情页面的 P
 */
public class MarketF10Presenter extends BaseRequestPresenter<MarketF10Fragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(37,
        new Factory<Observable<MarketNewsBean>>() {
            @Override
            public Observable<MarketNewsBean> apply() {
                return HttpRetrofitClient.getInstance("https://market.futures.example/")
                        .createMarketHttpApi()
                        .getMarketF10(requestContext.getContractID())
                        .onErrorResumeNext(new ErrorResumeFunction())
                        .compose(HttpRetrofitClient.toThreadSwitch());
            }
        },  new BiConsumer<MarketF10Fragment, MarketNewsBean>() {
            @Override
            public void accept(MarketF10Fragment view, MarketNewsBean marketNewsBean) throws Exception {
                // Only the f10datas field of the response is forwarded to the view.
                view.onData(marketNewsBean.f10datas);
            }
        }, new BiConsumer<MarketF10Fragment, ResponeThrowable>() {
            @Override
            public void accept(MarketF10Fragment view, ResponeThrowable e) throws Exception {
                view.onError(e.message);
            }
        });
    }


}
