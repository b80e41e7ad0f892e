/*
 * Loads ranking details for one variety through restartable request 183 and delivers the list to a
 * VarietyRankBottomFragment. Symbol and vid are read from requestContext when the factory runs, so
 * they must be set before the request starts. The loading indicator is hidden on both success and
 * failure. Success passes the list to onData, and failure shows the error message as a toast.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.VarietyRankBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.VarietyRankBottomFragment;
import com.zentalia.futures.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * 品种排行底部Presenter
 */

public class VarietyRankBottomPresenter extends BaseRequestPresenter<VarietyRankBottomFragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // ID 183 is the handle used to start this request.
        restartableFirst(183,
                new Factory<Observable<List<VarietyRankBean>>>() {
                    @Override
                    public Observable<List<VarietyRankBean>> apply() {
                        return HttpRetrofitClient.getInstance("https://quotes.api.example/").
                                createMarketHttpApi()
                                .getVarietyRankInfo(requestContext.getSymbol(),
                                        requestContext.getVid())
                                .compose(HttpRetrofitClient.<List<VarietyRankBean>>toTransformer());
                    }
                },
                new BiConsumer<VarietyRankBottomFragment, List<VarietyRankBean>>() {
                    @Override
                    public void accept(VarietyRankBottomFragment varietyRankBottomFragment, List<VarietyRankBean> varietyRankBeen) throws Exception {
                        // The loading view is hidden before the data is handed over.
                        varietyRankBottomFragment.getTipsHelper().hideLoading();
                        varietyRankBottomFragment.onData(varietyRankBeen);
                    }
                },
                new BiConsumer<VarietyRankBottomFragment, ResponeThrowable>() {
                    @Override
                    public void accept(VarietyRankBottomFragment varietyRankBottomFragment, ResponeThrowable responseThrowable) throws Exception {
                        // The loading view is also hidden on error, and no data call is made.
                        varietyRankBottomFragment.getTipsHelper().hideLoading();
                        ToastUtils.failToast(responseThrowable.message);
                    }
                });
    }

}
