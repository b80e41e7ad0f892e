/*
 * Loads the mashup banner for MashupActivity: onCreate registers restartable request 28 with
 * restartableFirst. It passes a factory that builds the banner request and a success handler that
 * gives the result to the activity. The factory makes a new client and service each time it is
 * invoked, so the base presenter can rebuild the request whenever it restarts it.
 */
package com.teldavan.library.mashup;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.teldavan.library.base.BaseRequestPresenter2;
import com.teldavan.library.data.model.MashupBanner;
import com.teldavan.library.data.remote.DefaultHttpService;
import com.teldavan.library.network.AutoApiClient;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.http.ErrorResumeFunction;
import com.bramevan.library.network.exception.ResponeThrowable;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class MashupBannerLoader extends BaseRequestPresenter2<MashupActivity> {

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        // 28 is the id this request is registered under in the base presenter.
        restartableFirst(28,

                new Factory<Observable<MashupBanner>>() {
                    @Override
                    public Observable<MashupBanner> apply() {
                        // ErrorResumeFunction is applied before the ioToMainScheduler transformer,
                        // so it receives errors from the getMashupBanner call itself.
                        return AutoApiClient.createWithUrl("https://tr.example/").createService(DefaultHttpService.class)
                                .getMashupBanner()
                                .onErrorResumeNext(new ErrorResumeFunction<MashupBanner>())
                                .compose(AutoApiClient.<MashupBanner>ioToMainScheduler());
                    }
                },

                new BiConsumer<MashupActivity, MashupBanner>() {
                    @Override
                    public void accept(MashupActivity activity, MashupBanner response) throws Exception {
                        activity.onBannerData(response);
                    }
                },

                new BiConsumer<MashupActivity, ResponeThrowable>() {
                    @Override
                    public void accept(MashupActivity activity, ResponeThrowable responeThrowable) throws Exception {

                    }

                });

    }
}
