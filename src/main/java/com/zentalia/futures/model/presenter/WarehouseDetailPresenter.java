/*
 * Loads warehouse receipt detail for one vid through restartable request 179 and hands it to a
 * WarehouseDetailActivity. The chain uses toTransformerResult, so the consumer receives the whole
 * ResultBean wrapper and takes its data field itself. Both outcomes first call requestComplete.
 * Success passes the data to onData, and failure shows the message as a toast.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.teldavan.library.data.model.ResultBean;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.WarehouseBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.activity.WarehouseDetailActivity;
import com.zentalia.futures.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 仓单详情Presenter
 */

public class WarehouseDetailPresenter extends BaseRequestPresenter<WarehouseDetailActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // ID 179 is the handle used to start this request; the context's vid must be set first.
        restartableFirst(179,
                new Factory<Observable<ResultBean<WarehouseBean>>>() {
                    @Override
                    public Observable<ResultBean<WarehouseBean>> apply() {
                        return HttpRetrofitClient.getInstance("https://quotes.api.example/").
                                createMarketHttpApi()
                                .getDailyStockDetail(requestContext.getVid())
                                .compose(HttpRetrofitClient.<WarehouseBean>toTransformerResult());
                    }
                },
                new BiConsumer<WarehouseDetailActivity, ResultBean<WarehouseBean>>() {
                    @Override
                    public void accept(WarehouseDetailActivity warehouseDetailActivity, ResultBean<WarehouseBean> warehouseBeanResultBean) throws Exception {
                        warehouseDetailActivity.requestComplete();
                        // Only the wrapper's data field is forwarded; the rest of ResultBean is
                        // not used here.
                        warehouseDetailActivity.onData(warehouseBeanResultBean.data);
                    }
                },
                new BiConsumer<WarehouseDetailActivity, ResponeThrowable>() {
                    @Override
                    public void accept(WarehouseDetailActivity warehouseDetailActivity, ResponeThrowable responseThrowable) throws Exception {
                        warehouseDetailActivity.requestComplete();
                        // On failure the activity gets no data call, only the toast after
                        // completion.
                        ToastUtils.failToast(responseThrowable.message);
                    }
                });
    }
}
