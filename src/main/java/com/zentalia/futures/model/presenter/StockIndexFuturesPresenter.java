/*
 * Fetches stock index futures quotes through one restartable request, ID 400, and pushes the list
 * to a StockIndexFuturesFragment. The factory takes no values from requestContext, so starting it
 * needs no context setup. Both outcomes first call requestComplete. Success then hands the list to
 * onMarketData, and failure shows a toast.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.StockIndexFuturesFragment;
import com.zentalia.futures.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * 股指期货 Presenter
 */

public class StockIndexFuturesPresenter extends BaseRequestPresenter<StockIndexFuturesFragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // ID 400 is the handle the fragment uses to start this request.
        restartableFirst(400,
                new Factory<Observable<List<MarketBean>>>() {
                    @Override
                    public Observable<List<MarketBean>> apply() {
                        // A new client and service are built on each factory run, with no
                        // parameters sent.
                        return HttpRetrofitClient.getInstance("https://quotes.api.example/hqfut/app/")
                                .createNiuguFuturesHttpApi()
                                .stockIndexPx()
                                .compose(HttpRetrofitClient.<List<MarketBean>>toTransformer());
                    }
                },
                new BiConsumer<StockIndexFuturesFragment, List<MarketBean>>() {
                    @Override
                    public void accept(StockIndexFuturesFragment stockIndexFuturesFragment,
                                       List<MarketBean> marketBeans) throws Exception {
                        // requestComplete comes before onMarketData on success, and before the
                        // toast on failure.
                        stockIndexFuturesFragment.requestComplete();
                        stockIndexFuturesFragment.onMarketData(marketBeans);
                    }
                },
                new BiConsumer<StockIndexFuturesFragment, ResponeThrowable>() {
                    @Override
                    public void accept(StockIndexFuturesFragment stockIndexFuturesFragment,
                                       ResponeThrowable responeThrowable) throws Exception {
                        stockIndexFuturesFragment.requestComplete();
                        // On failure no data method is called; only the message is shown.
                        ToastUtils.failToast(responeThrowable.message);
                    }
                });
    }
}
