/*
 * Loads the market page for a MarketFuturesFragment: ranking lists, a banner, and a home page
 * merged with its button configuration. Every public request first runs initRequest, which stamps
 * pack type, app version code, user token and S value onto the passed QihuoRequestContext. Calls
 * go through two lazily created HTTP services, one for ads and buttons and one for quotes.
 * Requests are subscribed directly rather than registered as restartables, and results go to the
 * fragment argument. Ranking and home-page calls end the fragment's refresh on both success and
 * failure.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.teldavan.library.UserHelper;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.network.exception.ErrorHandleObserver;
import com.bramevan.library.utils.AppUtils;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.AdvertiseDialogBean;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.data.MarketFuturesHomeBean;
import com.zentalia.futures.data.MarketFuturesHomeBtnBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.http.NiuguFuturesHttpService;
import com.zentalia.futures.model.fragment.MarketFuturesFragment;
import com.zentalia.futures.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * 行情页面 Presenter
 */

public class MarketFuturesPresenter extends BaseRequestPresenter<MarketFuturesFragment> {

    /**
     * Service for the ad and button-configuration calls, built on first use by initBannereService
     * and reused afterwards.
     */
    private NiuguFuturesHttpService mBannerHttpApi;
    /**
     * Service for the ranking and home-page calls, built on first use by initNiuguFutureService
     * and reused afterwards.
     */
    private NiuguFuturesHttpService mNiuguFuturesHttpApi;


    /**
     * Lazy getter: the first call builds the service from the client for its base URL, and later
     * calls return the cached field.
     */
    private NiuguFuturesHttpService initBannereService() {
        if (mBannerHttpApi == null) {
            mBannerHttpApi = HttpRetrofitClient.getInstance
                    ("https://user.api.example/").createNiuguFuturesHttpApi();
        }
        return mBannerHttpApi;
    }

    /**
     * Same lazy pattern as initBannereService, for the quotes base URL.
     */
    private NiuguFuturesHttpService initNiuguFutureService() {
        if (mNiuguFuturesHttpApi == null) {
            mNiuguFuturesHttpApi = HttpRetrofitClient.getInstance
                    ("https://quotes.api.example/hqfut/app/").createNiuguFuturesHttpApi();
        }
        return mNiuguFuturesHttpApi;
    }

    /**
     * Must run before any request is built, because getAdInfo and getFuturesBtnConfig parse
     * getPackType() and pass getVersion(). Pack type is always "1", so Integer.parseInt on it
     * yields 1. The version is the app's version code written as a decimal string.
     */
    private void initRequest(QihuoRequestContext requestContext) {
        requestContext.setPackType("1");
        requestContext.setVersion(String.valueOf(AppUtils.getVersionCode(BaseApplication.getContext())));
        // 用户Token
        requestContext.setUserToken(UserHelper.getUserToken());
        requestContext.setS("ngw");
    }

    /**
     * Only delegates to the base class; no restartable requests are registered here, unlike the
     * other presenters.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * 请求行情底部的列表数据
     */
    public void requestData(QihuoRequestContext requestContext, final MarketFuturesFragment
            marketFuturesFragment) {
        // Stamps the context before the switch so the ad branch can parse the pack type it sets.
        initRequest(requestContext);
        // IDs 401 and 402 share the up/down ranking call. Any ID not listed reaches default, and
        // nothing is sent.
        switch (requestContext.getRequestID()) {
            case 401:// 涨跌幅排行
            case 402:
                // The order type must be a numeric string. Integer.parseInt throws
                // NumberFormatException otherwise, before any request is made.
                initNiuguFutureService().upDownRank(Integer.parseInt(requestContext.getOrderType()))
                        .compose(HttpRetrofitClient.<List<MarketBean>>toTransformer())
                        .subscribe(new ErrorHandleObserver<List<MarketBean>>() {
                            @Override
                            public void onError(ResponeThrowable e) {
                                // Refresh is ended on failure as well as success, so the
                                // fragment's refresh state always closes. The error message is
                                // shown as a toast.
                                marketFuturesFragment.finishRefresh();
                                ToastUtils.failToast(e.getMessage());
                            }

                            @Override
                            public void onNext(List<MarketBean> marketBeans) {
                                marketFuturesFragment.finishRefresh();
                                // All three ranking branches deliver through onUpDownData, so
                                // position and volume rankings share the fragment's up/down list
                                // handler.
                                marketFuturesFragment.onUpDownData(marketBeans);
                            }
                        });
                break;
            case 403:// 增仓排行
                initNiuguFutureService().dayAddPosRank()
                        .compose(HttpRetrofitClient.<List<MarketBean>>toTransformer())
                        .subscribe(new ErrorHandleObserver<List<MarketBean>>() {
                            @Override
                            public void onError(ResponeThrowable e) {
                                marketFuturesFragment.finishRefresh();
                                ToastUtils.failToast(e.getMessage());
                            }

                            @Override
                            public void onNext(List<MarketBean> marketBeans) {
                                marketFuturesFragment.finishRefresh();
                                marketFuturesFragment.onUpDownData(marketBeans);
                            }
                        });
                break;
            case 404:// 成交量排行
                initNiuguFutureService().volumeRank()
                        .compose(HttpRetrofitClient.<List<MarketBean>>toTransformer())
                        .subscribe(new ErrorHandleObserver<List<MarketBean>>() {
                            @Override
                            public void onError(ResponeThrowable e) {
                                marketFuturesFragment.finishRefresh();
                                ToastUtils.failToast(e.getMessage());
                            }

                            @Override
                            public void onNext(List<MarketBean> marketBeans) {
                                marketFuturesFragment.finishRefresh();
                                marketFuturesFragment.onUpDownData(marketBeans);
                            }
                        });
                break;
            case 409:// 广告
                // Uses the banner service and toTransformers, where the ranking branches use
                // toTransformer. The pack type parsed here is the fixed 1 from initRequest.
                initBannereService().getAdInfo(Integer.parseInt(requestContext.getPackType()),
                        requestContext.getBusType(), requestContext.getVersion())
                        .compose(HttpRetrofitClient.<AdvertiseDialogBean>toTransformers())
                        .subscribe(new ErrorHandleObserver<AdvertiseDialogBean>() {
                            @Override
                            public void onError(ResponeThrowable e) {
                                // On failure the fragment gets null instead of a toast, so
                                // onBannerData must accept null. This branch never calls
                                // finishRefresh.
                                marketFuturesFragment.onBannerData(null);
                            }

                            @Override
                            public void onNext(AdvertiseDialogBean advertiseDialogBean) {
                                // Only the bean's data part reaches the fragment.
                                marketFuturesFragment.onBannerData(advertiseDialogBean.getData());
                            }
                        });
                break;
            default:
                break;
        }

    }

    /**
     * 首页接口，包含按钮配置
     */
    public void requestHomePage(QihuoRequestContext requestContext, final MarketFuturesFragment
            marketFuturesFragment, boolean isLight) {
        // Keeps the context in the inherited requestContext field.
        this.requestContext = requestContext;
        initRequest(requestContext);

        // zip emits only after both calls return, pairing one home bean with one button list. If
        // either call fails, onError runs and no top data is delivered.
        Observable.zip(
                // 首页内容 1
                initNiuguFutureService().homePage()
                        .compose(HttpRetrofitClient.<MarketFuturesHomeBean>toTransformers()),
                // 按钮配置 2
                initBannereService().getFuturesBtnConfig(1, isLight ? 1 : 2, requestContext.getVersion(),
                        Integer.parseInt(requestContext.getPackType()))
                        .compose(HttpRetrofitClient.<List<MarketFuturesHomeBtnBean>>toTransformer()),
                new BiFunction<MarketFuturesHomeBean, List<MarketFuturesHomeBtnBean>, MarketFuturesHomeBean>() {
                    @Override
                    public MarketFuturesHomeBean apply(MarketFuturesHomeBean marketFuturesHomeBean, List<MarketFuturesHomeBtnBean>
                            marketFuturesHomeBtnBeans) throws Exception {
                        // Attaches the button list to the home bean so a single value carries both
                        // to onNext.
                        marketFuturesHomeBean.setBtnBeans(marketFuturesHomeBtnBeans);
                        return marketFuturesHomeBean;
                    }
                }
        ).subscribe(new ErrorHandleObserver<MarketFuturesHomeBean>() {
            @Override
            public void onError(ResponeThrowable e) {
                marketFuturesFragment.finishRefresh();
                ToastUtils.failToast(e.getMessage());
            }

            @Override
            public void onNext(MarketFuturesHomeBean marketFuturesHomeBean) {
                marketFuturesFragment.finishRefresh();
                // The home data and the attached buttons are handed over together after the
                // refresh ends.
                marketFuturesFragment.onTopData(marketFuturesHomeBean.getData(),
                        marketFuturesHomeBean.getBtnBeans());
            }
        });
    }
}
