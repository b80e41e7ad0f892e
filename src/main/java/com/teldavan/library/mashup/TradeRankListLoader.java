/*
 * Loads the HK/US trade-ranking list for TradeRankFragment through restartable request 31. Each
 * time the factory builds the request, it reads the sort type and rise type from the presenter's
 * requestContext, so new values take effect the next time the request is started. Both the success
 * handler and the error handler end by calling requestComplete on the fragment.
 */
package com.teldavan.library.mashup;

import android.os.Bundle;

import com.teldavan.library.base.BaseRequestPresenter2;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.data.remote.DefaultHttpService;
import com.teldavan.library.network.AutoApiClient;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.http.ErrorResumeFunction;
import com.bramevan.library.network.exception.ResponeThrowable;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradeRankListLoader extends BaseRequestPresenter2<TradeRankFragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(31,

                new Factory<Observable<MashupDLP>>() {
                    @Override
                    public Observable<MashupDLP> apply() {
                        return AutoApiClient.createWithUrl("https://shqus.example/")
                                .createService(DefaultHttpService.class)
                                .getHKUSDLPList(requestContext.getSortType(), requestContext.getRiseType())
                                .onErrorResumeNext(new ErrorResumeFunction<MashupDLP>())
                                .compose(AutoApiClient.<MashupDLP>ioToMainScheduler());
                    }
                },
                new BiConsumer<TradeRankFragment, MashupDLP>() {
                    @Override
                    public void accept(TradeRankFragment fragment, MashupDLP response) throws Exception {
                        // The flag is true only when requestContext's start is 0, and
                        // requestComplete is called after the data has been handed over.
                        fragment.onDataLoaded(response, requestContext.getStart() == 0);
                        fragment.requestComplete();
                    }
                },
                new BiConsumer<TradeRankFragment, ResponeThrowable>() {
                    @Override
                    public void accept(TradeRankFragment fragment, ResponeThrowable responeThrowable) throws Exception {
                        // On failure, requestComplete is still called, so the fragment's
                        // completion step runs on both outcomes.
                        fragment.requestComplete();
                    }

                });
    }
}
