/*
 * Registers the bottom label request shared by the arbitrage list screens. Under ID 178 it calls
 * the market API with the request context's type and delivers the label list to the fragment's
 * onBottomData. On failure it delivers null instead, so onBottomData must accept null. Both
 * outcomes dismiss the activity's loading dialog before handing data to the view. Subclasses that
 * override onCreate must call super to keep this registration.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.teldavan.library.data.model.ResultBean;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.ArbitrageLableBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.BaseArbitrageListFragment;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * describe: 套利界面 base
 */
public class BaseArbitrageListPresenter<V extends BaseArbitrageListFragment> extends BaseRequestPresenter<V> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        /**
         * 底部标签的请求
         */
        restartableFirst(178,
                new Factory<Observable<ResultBean<List<ArbitrageLableBean>>>>() {
                    @Override
                    public Observable<ResultBean<List<ArbitrageLableBean>>> apply() {
                        return HttpRetrofitClient.getInstance("https://market.futures.example/")
                                .createMarketHttpApi()
                                .getArbitrageLable(Integer.parseInt(requestContext.getType()))
                                .compose(HttpRetrofitClient.toTransformerResult());
                    }
                },  new BiConsumer<V, ResultBean<List<ArbitrageLableBean>>>() {
                    @Override
                    public void accept(V view, ResultBean<List<ArbitrageLableBean>> result) throws Exception {
                        view.getBaseActivity().hideLoadingDialog();
                        // result.data is passed unchanged, so an empty or null label list from the
                        // server reaches the view as is.
                        view.onBottomData(result.data);
                    }
                }, new BiConsumer<V, ResponeThrowable>() {
                    @Override
                    public void accept(V view, ResponeThrowable e) throws Exception {
                        view.getBaseActivity().hideLoadingDialog();
                        // Passing null rather than an empty list is how the fragment learns that
                        // the label request failed.
                        view.onBottomData(null);
                    }
                });
    }
}
