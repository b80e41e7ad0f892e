/*
 * Registers request 34, which polls market detail rows for a contract ID and a row count and
 * delivers each list to MarketDetailsFragment.onData. It is registered with restartableLatestCache
 * rather than the restartableFirst used by the other presenters here, and the polled source can
 * emit repeatedly. Error code 1008 is treated as an empty result through onData(null). Any other
 * error goes to onError with its message.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.MarketDetailsFragment;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * @title 行情详情页面的 P
 */
public class MarketDetailsPresenter extends BaseRequestPresenter<MarketDetailsFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(34,
        new Factory<Observable<List<MarketBean>>>() {
            @Override
            public Observable<List<MarketBean>> apply() {
                return HttpRetrofitClient.getInstance("https://market.futures.example/")
                        .createMarketHttpApi()
                        .getMarketDetail(requestContext.getContractID(), requestContext.getCount())
                        .compose(HttpRetrofitClient.toPollRequest(2L))
                        .compose(HttpRetrofitClient.toTransformer());
            }
        },  new BiConsumer<MarketDetailsFragment, List<MarketBean>>() {
            @Override
            public void accept(MarketDetailsFragment view, List<MarketBean> marketBean) throws Exception {
                view.onData(marketBean);
            }
        }, new BiConsumer<MarketDetailsFragment, ResponeThrowable>() {
            @Override
            public void accept(MarketDetailsFragment view, ResponeThrowable e) throws Exception {
                // 1008 is reported as "no data" rather than as a failure, so onData must accept
                // null.
                if (e.code == 1008){
                    view.onData(null);
                }else {
                    view.onError(e.message);
                }
            }
        });
    }


}
