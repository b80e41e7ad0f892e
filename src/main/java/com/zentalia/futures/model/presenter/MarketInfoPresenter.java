/*
 * Drives the contract detail screen through three restartable requests registered in onCreate:
 * bottom buttons (410), a polled minute chart (32) and a K-line chart (33). Chart responses are
 * turned back into JSON with Gson and parsed into an IEntityData. The activity's image manager
 * then draws it, and the entity is kept in mImageEntity. After an error, the minute request
 * restarts itself with a five-second delay through the minuteRestartAfterError flag. Factories
 * read requestContext when they run, so it must be filled before each start. onTakeView stores the
 * activity for screenChange.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.MarketFuturesHomeBtnBean;
import com.zentalia.futures.data.MarketInfoBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.activity.MarketInfoActivity;
import com.zentalia.futures.norsatra.common.TargetManager;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.data.ImageDataParseUtil;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 个股页面业务层逻辑
 */

public class MarketInfoPresenter extends BaseRequestPresenter<MarketInfoActivity> {
    /**
     * Set only in onTakeView. screenChange dereferences it, so calling screenChange before a view
     * is taken throws NullPointerException.
     */
    private MarketInfoActivity mMarketInfoActivity;
    /**
     * Fallback contract ID for the minute request, used only when requestContext.getContractID()
     * is null.
     */
    private String contractId;
    /**
     * 图片绘制数据
     */
    private IEntityData mImageEntity;
    /**
     * Set when the minute request is started again after an error, so that start is delayed.
     */
    private boolean minuteRestartAfterError;

    /**
     * Registers the three requests once; the IDs 410, 32 and 33 are what start(...) refers to, as
     * the minute error handler does with 32.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // 获取对应合约的底部按钮
        restartableFirst(410,
                new Factory<Observable<List<MarketFuturesHomeBtnBean>>>() {
                    @Override
                    public Observable<List<MarketFuturesHomeBtnBean>> apply() {
                        // Builds a new client each time the factory runs. The first argument is 2
                        // here, where the market page passes 1. Pack type is parsed from the
                        // context, so it must be numeric.
                        return HttpRetrofitClient.getInstance("https://user.api.example/")
                                .createNiuguFuturesHttpApi()
                                .getFuturesBtnConfig(2, 1, requestContext.getVersion(), Integer
                                        .parseInt(requestContext.getPackType()))
                                .compose(HttpRetrofitClient.<List<MarketFuturesHomeBtnBean>>toTransformer());
                    }
                },
                new BiConsumer<MarketInfoActivity, List<MarketFuturesHomeBtnBean>>() {
                    @Override
                    public void accept(MarketInfoActivity marketInfoActivity, List<MarketFuturesHomeBtnBean> marketInfoButtonBeen) throws Exception {
                        // 初始化按钮
                        marketInfoActivity.initClBottomForNet(marketInfoButtonBeen);
                    }
                },
                new BiConsumer<MarketInfoActivity, ResponeThrowable>() {
                    // Failure passes null to the same initializer, so initClBottomForNet must
                    // handle null.
                    @Override
                    public void accept(MarketInfoActivity marketInfoActivity, ResponeThrowable responeThrowable) throws Exception {
                        // 初始化底部按钮
                        marketInfoActivity.initClBottomForNet(null);
                    }
                });

        // 分时
        restartableLatestCache(32, new Factory<Observable<MarketInfoBean>>() {
            @Override
            public Observable<MarketInfoBean> apply() {
                // Reads and clears the flag together, so only the first start after an error is
                // delayed. Trace: error sets true, start(32) runs this factory, afterError is
                // true, the flag goes back to false, and the subscription waits 5 seconds. Any
                // later start subscribes at once.
                final boolean afterError = minuteRestartAfterError;
                minuteRestartAfterError = false;
                // The contract ID comes from the context, or from the contractId field when the
                // context has none.
                Observable<MarketInfoBean> request = HttpRetrofitClient.getInstance("https://quotes.api.example/")
                        .createMarketHttpApi()
                        // 获取实时行情
                        .getChartMinute(requestContext.getContractID() == null
                                        ? contractId : requestContext.getContractID(),
                                requestContext.getVersion())
                        .compose(HttpRetrofitClient.toPollRequest(5L))
                        .compose(HttpRetrofitClient.<MarketInfoBean>toTransformer());
                // The 5-second delay matches the 5 passed to toPollRequest, so a restart after an
                // error waits one poll interval.
                return afterError ? request.delaySubscription(5L, TimeUnit.SECONDS) : request;
            }
        }, new BiConsumer<MarketInfoActivity, MarketInfoBean>() {
            @Override
            public void accept(MarketInfoActivity marketInfoActivity, MarketInfoBean marketInfoBean) throws Exception {
                // Marks the request complete before drawing, so this runs even if parsing fails
                // afterwards.
                marketInfoActivity.requestComplete();
                // The bean is serialized back to JSON because ImageDataParseUtil parses from a
                // string.
                String json = new Gson().toJson(marketInfoBean);
                // 重置画图状态
                marketInfoActivity.getImageManager().clearDrawState();
                // Passes 0 as the parse argument and again as the type to updateImage; the K-line
                // path passes the activity's type instead.
                mImageEntity = ImageDataParseUtil.parseRtImage(json, 0);
                // The image is keyed by the context's contract ID as it is, without the contractId
                // fallback the request used.
                marketInfoActivity.getImageManager().updateImage(mImageEntity,
                        requestContext.getContractID(), 0);
                // 实时行情头部数据处理
                marketInfoActivity.onData(marketInfoBean);
            }
        }, new BiConsumer<MarketInfoActivity, ResponeThrowable>() {
            @Override
            public void accept(MarketInfoActivity marketInfoActivity, ResponeThrowable responseThrowable) throws Exception {
                marketInfoActivity.requestComplete();
                marketInfoActivity.getTipsHelper().showError(responseThrowable.message);
                // After an error the minute request is started again after the poll interval, so
                // polling resumes, and every repeated failure shows the error again.
                minuteRestartAfterError = true;
                start(32);
            }
        });

        // k线 目前只用于画图
        restartableFirst(33,
                new Factory<Observable<MarketInfoBean>>() {
                    @Override
                    public Observable<MarketInfoBean> apply() {
                        // The bar count is read each time the factory runs, so a changed
                        // TargetManager value applies on the next start.
                        final int kChartCount = TargetManager.getKChartCount();
                        return HttpRetrofitClient.getInstance("https://quotes.api.example/")
                                .createMarketHttpApi()
                                .getChartKLine(kChartCount, requestContext.getContractID(),
                                        requestContext.getType(), requestContext.getTime(), 1,
                                        requestContext.getVersion(), requestContext.getUserToken())
                                .compose(HttpRetrofitClient.<MarketInfoBean>toTransformer());
                    }
                },
                new BiConsumer<MarketInfoActivity, MarketInfoBean>() {
                    @Override
                    public void accept(MarketInfoActivity activity, MarketInfoBean marketDetailsBean) throws Exception {
                        activity.requestComplete();
                        // Draw state is cleared only when the context has no time. With a
                        // non-empty time, the existing draw state is kept.
                        if (TextUtils.isEmpty(requestContext.getTime())) {
                            // 重置画图状态
                            activity.getImageManager().clearDrawState();
                        }
                        // 转成json传入解析类
                        final String json = new Gson().toJson(marketDetailsBean);
                        // Uses the activity's contractId and type, not requestContext. Both must
                        // be numeric strings, or Integer.valueOf and parseInt throw inside this
                        // consumer.
                        mImageEntity = ImageDataParseUtil.parseKLImage(json, Integer.valueOf(activity.contractId),
                                Integer.parseInt(activity.type));

                        activity.getImageManager().updateImage(mImageEntity,
                                activity.contractId, Integer.parseInt(activity.type));
                        // The first element's timestamp becomes the activity's last time, and only
                        // when that element exists.
                        if (mImageEntity.elementAt(0) != null) {
                            activity.setLastTime(mImageEntity.elementAt(0).getTimestamp());
                        }
                    }
                },
                new BiConsumer<MarketInfoActivity, ResponeThrowable>() {
                    @Override
                    public void accept(MarketInfoActivity marketInfoActivity, ResponeThrowable responseThrowable) throws Exception {
                        // Unlike the minute request, a K-line failure only shows the error and
                        // does not restart.
                        marketInfoActivity.requestComplete();
                        marketInfoActivity.getTipsHelper().showError(responseThrowable.message);
                    }
                });
    }


    @Override
    protected void onTakeView(MarketInfoActivity marketInfoActivity) {
        super.onTakeView(marketInfoActivity);
        mMarketInfoActivity = marketInfoActivity;
    }

    /**
     * Must be called before the minute request starts for the fallback ID to apply.
     */
    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * drawType must be a numeric string, or Integer.parseInt throws NumberFormatException.
     */
    public void screenChange(String drawType) {
        mMarketInfoActivity.getImageManager().screenChange(Integer.parseInt(drawType), mMarketInfoActivity);
    }

}
