/*
 * Serves a VarietyRankFragment with two independent restartable requests. Request 184 fetches
 * filter criteria, and request 185 fetches chart data for a top count, symbol and vid read from
 * requestContext. Neither request starts the other, so the fragment controls when each runs. Every
 * success or failure first calls requestComplete, so running both calls it twice. Filter results
 * go to onVarietyListData, chart results to onChartData, and failures show a toast.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.VarietyChartBean;
import com.zentalia.futures.data.VarietyFilterBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.VarietyRankFragment;
import com.zentalia.futures.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * 品种排行Presenter
 */

public class VarietyRankPresenter extends BaseRequestPresenter<VarietyRankFragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // ID 184 needs no context fields. It uses toTransformers because it returns a single bean
        // rather than a list.
        restartableFirst(184,
                new Factory<Observable<VarietyFilterBean>>() {
                    @Override
                    public Observable<VarietyFilterBean> apply() {
                        return HttpRetrofitClient.getInstance("https://quotes.api.example/").
                                createMarketHttpApi()
                                .getFilterCriteria()
                                .compose(HttpRetrofitClient.<VarietyFilterBean>toTransformers());
                    }
                },
                new BiConsumer<VarietyRankFragment, VarietyFilterBean>() {
                    @Override
                    public void accept(VarietyRankFragment varietyRankFragment, VarietyFilterBean varietyBeans) throws Exception {
                        // requestComplete comes first on both paths of both requests.
                        varietyRankFragment.requestComplete();
                        varietyRankFragment.onVarietyListData(varietyBeans);
                    }
                },
                new BiConsumer<VarietyRankFragment, ResponeThrowable>() {
                    @Override
                    public void accept(VarietyRankFragment varietyRankFragment, ResponeThrowable responseThrowable) throws Exception {
                        varietyRankFragment.requestComplete();
                        ToastUtils.failToast(responseThrowable.message);
                    }
                });

        // ID 185 must start only after top, symbol and vid are set on the context, since the
        // factory reads them when it runs.
        restartableFirst(185,
                new Factory<Observable<List<VarietyChartBean>>>() {
                    @Override
                    public Observable<List<VarietyChartBean>> apply() {
                        return HttpRetrofitClient.getInstance("https://quotes.api.example/").
                                createMarketHttpApi()
                                .getVarietyChartData(requestContext.getTop(),
                                        requestContext.getSymbol(),
                                        requestContext.getVid())
                                .compose(HttpRetrofitClient.<List<VarietyChartBean>>toTransformer());
                    }
                },
                new BiConsumer<VarietyRankFragment, List<VarietyChartBean>>() {
                    @Override
                    public void accept(VarietyRankFragment varietyRankFragment, List<VarietyChartBean> varietyChartBeen) throws Exception {
                        varietyRankFragment.requestComplete();
                        // The chart list goes to onChartData, separate from the filter handler.
                        varietyRankFragment.onChartData(varietyChartBeen);
                    }
                },
                new BiConsumer<VarietyRankFragment, ResponeThrowable>() {
                    @Override
                    public void accept(VarietyRankFragment varietyRankFragment, ResponeThrowable responseThrowable) throws Exception {
                        varietyRankFragment.requestComplete();
                        // Same failure handling as request 184: complete, then toast the message.
                        ToastUtils.failToast(responseThrowable.message);
                    }
                });
    }
}
