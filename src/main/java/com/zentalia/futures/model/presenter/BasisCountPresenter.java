/*
 * Registers four restartable requests that all feed BasisCountFragment.onData with a
 * List<SpotGoodsCountBean>, so one fragment code path renders whichever statistic is started.
 * Requests 156 and 177 parse the contract ID to an int for basis difference and arbitrage variety
 * statistics. Request 157 passes the contract ID as a string for spot statistics. Request 180
 * fetches warehouse bottom rows by vid and trading day and converts them into the same bean type.
 * Every success and error handler hides the tips helper's loading state first. Errors only show a
 * failure toast with the exception message and never call onData, so the previously shown data
 * stays on screen.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.teldavan.library.data.model.ResultBean;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.SpotGoodsCountBean;
import com.zentalia.futures.data.WarehouseBottomBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.BasisCountFragment;
import com.zentalia.futures.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 基差统计
 */
public class BasisCountPresenter extends BaseRequestPresenter<BasisCountFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Basis difference statistics. Integer.parseInt throws NumberFormatException inside the
        // factory if the contract ID is null or non-numeric.
        restartableFirst(156,
                new Factory<Observable<List<SpotGoodsCountBean>>>() {
                    @Override
                    public Observable<List<SpotGoodsCountBean>> apply() {
                        return HttpRetrofitClient.getInstance("https://market.futures.example/")
                                .createMarketHttpApi()
                                .getBaseDifferenceStatistics(Integer.parseInt(requestContext.getContractID()))
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                },  new BiConsumer<BasisCountFragment, List<SpotGoodsCountBean>>() {
                    @Override
                    public void accept(BasisCountFragment view, List<SpotGoodsCountBean> spotGoodsCountBeans) throws Exception {
                        view.getTipsHelper().hideLoading();
                        view.onData(spotGoodsCountBeans);
                    }
                }, new BiConsumer<BasisCountFragment, ResponeThrowable>() {
                    @Override
                    public void accept(BasisCountFragment view, ResponeThrowable e) throws Exception {
                        view.getTipsHelper().hideLoading();
                        // The fragment receives no callback besides hideLoading, so its current
                        // list is left as it was.
                        ToastUtils.failToast(e.message);
                    }
                });

        // Same shape and handlers as 156, but it asks for arbitrage variety statistics with the
        // parsed contract ID.
        restartableFirst(177,
                new Factory<Observable<List<SpotGoodsCountBean>>>() {
                    @Override
                    public Observable<List<SpotGoodsCountBean>> apply() {
                        return HttpRetrofitClient.getInstance("https://market.futures.example/")
                                .createMarketHttpApi()
                                .getArbitrageVarietyStatistics(Integer.parseInt(requestContext.getContractID()))
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                },  new BiConsumer<BasisCountFragment, List<SpotGoodsCountBean>>() {
                    @Override
                    public void accept(BasisCountFragment view, List<SpotGoodsCountBean> spotGoodsCountBeans) throws Exception {
                        view.getTipsHelper().hideLoading();
                        view.onData(spotGoodsCountBeans);
                    }
                }, new BiConsumer<BasisCountFragment, ResponeThrowable>() {
                    @Override
                    public void accept(BasisCountFragment view, ResponeThrowable e) throws Exception {
                        view.getTipsHelper().hideLoading();
                        ToastUtils.failToast(e.message);
                    }
                });

        // Spot statistics. Unlike 156 and 177, the contract ID is passed as a String without
        // integer parsing, so a non-numeric ID does not throw here.
        restartableFirst(157,
                new Factory<Observable<List<SpotGoodsCountBean>>>() {
                    @Override
                    public Observable<List<SpotGoodsCountBean>> apply() {
                        return HttpRetrofitClient.getInstance("https://market.futures.example/")
                                .createMarketHttpApi()
                                .getSpotStatistics(requestContext.getContractID())
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                },  new BiConsumer<BasisCountFragment, List<SpotGoodsCountBean>>() {
                    @Override
                    public void accept(BasisCountFragment view, List<SpotGoodsCountBean> spotGoodsCountBeans) throws Exception {
                        view.getTipsHelper().hideLoading();
                        view.onData(spotGoodsCountBeans);
                    }
                }, new BiConsumer<BasisCountFragment, ResponeThrowable>() {
                    @Override
                    public void accept(BasisCountFragment view, ResponeThrowable e) throws Exception {
                        view.getTipsHelper().hideLoading();
                        ToastUtils.failToast(e.message);
                    }
                });

        restartableFirst(180,
                new Factory<Observable<List<SpotGoodsCountBean>>>() {
                    @Override
                    public Observable<List<SpotGoodsCountBean>> apply() {
                        return HttpRetrofitClient.getInstance("https://market.futures.example/")
                                .createMarketHttpApi()
                                .getWarehouseBottomList(requestContext.getVid(),requestContext.getTradingDay())
                                .compose(HttpRetrofitClient.toTransformerResult())
                                .flatMap(new Function<ResultBean<List<WarehouseBottomBean>>, ObservableSource<List<SpotGoodsCountBean>>>() {
                                    @Override
                                    public ObservableSource<List<SpotGoodsCountBean>> apply(ResultBean<List<WarehouseBottomBean>> result) throws Exception {
                                        List<SpotGoodsCountBean> beans = new ArrayList<>();
                                        // Null data yields an empty list rather than an error, so
                                        // the fragment gets onData with zero rows.
                                        if (result.data != null){
                                            for (WarehouseBottomBean bean : result.data){
                                                // Each row maps warehouse, volume and up/down into
                                                // the bean's three constructor arguments in source
                                                // order. For example, two warehouse rows become two
                                                // beans in the same order.
                                                beans.add(new SpotGoodsCountBean(bean.getWarehouse(),bean.getVolume(),bean.getUpDown()));
                                            }
                                        }
                                        // Observable.just emits exactly one list per response, so
                                        // this flatMap behaves like a map.
                                        return Observable.just(beans);
                                    }
                                });
                    }
                },  new BiConsumer<BasisCountFragment, List<SpotGoodsCountBean>>() {
                    @Override
                    public void accept(BasisCountFragment view, List<SpotGoodsCountBean> spotGoodsCountBeans) throws Exception {
                        view.getTipsHelper().hideLoading();
                        view.onData(spotGoodsCountBeans);
                    }
                }, new BiConsumer<BasisCountFragment, ResponeThrowable>() {
                    @Override
                    public void accept(BasisCountFragment view, ResponeThrowable e) throws Exception {
                        view.getTipsHelper().hideLoading();
                        ToastUtils.failToast(e.message);
                    }
                });
    }
}
