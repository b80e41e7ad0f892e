/*
 * Loads paged news for one contract into a MarketNewsFragment through a single restartable
 * request, ID 36. The factory reads contract ID, page and page size from requestContext each time
 * it runs. Errors are mapped by ErrorResumeFunction, and the chain only switches threads through
 * toThreadSwitch instead of the toTransformer used elsewhere. An empty page after the first
 * signals the end of the list. Other results go to onData, and errors go to onError with their
 * message.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.http.ErrorResumeFunction;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.MarketNewsBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.MarketNewsFragment;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 产经新闻Presenter
 */

public class MarketNewsPresenter extends BaseRequestPresenter<MarketNewsFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // ID 36 is the handle used to start this request. The context's contract ID, page and page
        // size must be set first.
        restartableFirst(36,
                new Factory<Observable<MarketNewsBean>>() {
                    @Override
                    public Observable<MarketNewsBean> apply() {
                        return HttpRetrofitClient.getInstance("https://quotes.api.example/").
                                createMarketHttpApi()
                                .getMarketNews(requestContext.getContractID(), requestContext.getPage()
                                        , requestContext.getPageSize())
                                .onErrorResumeNext(new ErrorResumeFunction())
                                .compose(HttpRetrofitClient.<MarketNewsBean>toThreadSwitch());
                    }
                },
                new BiConsumer<MarketNewsFragment, MarketNewsBean>() {
                    @Override
                    public void accept(MarketNewsFragment marketNewsFragment, MarketNewsBean marketNewBeen) throws Exception {
                        // An empty list on page 2 or later ends paging: page 3 empty calls
                        // requestEnd and skips onData. Page 1 empty still goes to onData, so the
                        // fragment receives the empty first page.
                        if (marketNewBeen.datas.isEmpty() && requestContext.getPage() > 1) {
                            marketNewsFragment.requestEnd();
                            return;
                        }
                        marketNewsFragment.onData(marketNewBeen.datas);
                    }
                },
                new BiConsumer<MarketNewsFragment, ResponeThrowable>() {
                    @Override
                    public void accept(MarketNewsFragment marketNewsFragment, ResponeThrowable responseThrowable) throws Exception {
                        // Only the error's message reaches the fragment.
                        marketNewsFragment.onError(responseThrowable.message);
                    }
                });
    }

}
