/*
 * Registers one request, ID 407, that fetches stock index futures data for the request context's
 * stock code and hands the inner data to IndexSpotCompareFragment. It uses a separate base path,
 * the futures stock API creator and toTransformers, so the whole StockIndexFuturesBean reaches the
 * success handler and only getData() is forwarded. requestComplete is called on both success and
 * failure, so the view can end its loading or refresh state either way. A failure passes nothing
 * else to the view.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.StockIndexFuturesBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.IndexSpotCompareFragment;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class IndexSpotComparePresenter extends BaseRequestPresenter<IndexSpotCompareFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(407,
                new Factory<Observable<StockIndexFuturesBean>>() {
                    @Override
                    public Observable<StockIndexFuturesBean> apply() {
                        return HttpRetrofitClient.getInstance("https://market.futures.example/futures/stock/")
                                .createNiuguFuturesHttpApi()
                                .stockIndexFutures(requestContext.getStockCode())
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },  new BiConsumer<IndexSpotCompareFragment, StockIndexFuturesBean>() {
                    @Override
                    public void accept(IndexSpotCompareFragment view, StockIndexFuturesBean stockIndexFuturesBean) throws Exception {
                        // requestComplete runs before onData, so the loading state ends before the
                        // new data is rendered.
                        view.requestComplete();
                        view.onData(stockIndexFuturesBean.getData());
                    }
                }, new BiConsumer<IndexSpotCompareFragment, ResponeThrowable>() {
                    @Override
                    public void accept(IndexSpotCompareFragment view, ResponeThrowable e) throws Exception {
                        // No message or error code reaches the view; the failure is only seen as a
                        // completed request with no new data.
                        view.requestComplete();
                    }
                });
    }
}
