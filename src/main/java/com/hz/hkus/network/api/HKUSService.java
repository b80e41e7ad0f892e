/*
 * Retrofit interface for the main broker host, returning RxJava Observables or the library's
 * ApiCall. It covers day-trade interaction lists per market, a stock's user info, user up/down
 * predictions, the discovery home page, and strategy list, detail and subscription. Form-encoded
 * POSTs send their arguments as named fields, and GETs send them as query parameters. Most calls
 * carry a cache:true header. The up/down prediction and subscription calls do not.
 */
package com.hz.hkus.network.api;

import com.hz.hkus.entity.DayTradeEntity;
import com.hz.hkus.entity.DiscoveryHomeEntity;
import com.hz.hkus.entity.JsonEntity;
import com.hz.hkus.entity.StockUserEntity;
import com.hz.hkus.entity.StockUserPredictEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.teldavan.library.network.call.ApiCall;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HKUSService {
    /**
     * Interface fields are implicitly public static final, so callers can read these HTTPS and
     * HTTP base addresses without an instance. Paths below are relative and resolve against
     * whichever base the Retrofit instance was built with.
     */
    String baseUrl = "https://api.broker.example/";
    String baseUrlHttp = "http://api.broker.example/";

    /**
     * The market is fixed in the path's query string, so the HK and US calls differ only in that
     * value and share the DayTradeEntity response.
     */
    @GET("dlp/dlpuserinteraction.ashx?market=hk")
    @Headers("cache:true")
    Observable<DayTradeEntity> getHKDayTrade();

    @GET("dlp/dlpuserinteraction.ashx?market=us")
    @Headers("cache:true")
    Observable<DayTradeEntity> getUSDayTrade();

    @FormUrlEncoded
    @POST("hq/individualpage2.ashx")
    @Headers("cache:true")
    Observable<StockUserEntity> getStockDetailOfUserInfo(@Field("stockCode") String stockCode, @Field("innerCode") String innerCode, @Field("detailedMarket") String market);

    /**
     * Returns the library's ApiCall type rather than an Observable, so callers consume it
     * differently from the Observable methods.
     */
    @GET("hq/getinteractionlist.ashx")
    @Headers("cache:true")
    ApiCall<DiscoveryHomeEntity> getInteractionList();

    /**
     * 用户预测
     *
     * @param detailedMarket 详细市场
     */
    @POST("hq/predictupdown.ashx")
    @FormUrlEncoded
    Observable<StockUserPredictEntity> predictUpDown(@Field("direction") int direction, @Field("stockCode") String stockCode, @Field("innerCode") String innerCode, @Field("detailedMarket") String detailedMarket);

    //发现--首页
    @Headers("cache:true")
    @GET("tabs/discovertab2.ashx")
    ApiCall<DiscoveryHomeEntity> getDiscoveryHomeData(@Query("vt") int isVisitor);

    /**
     * 获取策略列表
     *
     * @param page 页数
     * @param size 页显示条数
     */
    //获取策略列表
    @Headers("cache:true")
    @GET("strategy/strategystock.ashx")
    Observable<JsonEntity<List<StrategyEntity>>> getStrategyList(@Query("type") int type, @Query("page") int page, @Query("size") int size);

    /**
     * 获取策略详情
     *
     * @param sid 策略id
     */
    @GET("strategy/strategydetail2.ashx")
    @Headers("cache:true")
    Observable<JsonEntity<StrategyEntity>> getStrategyDetail(@Query("sid") String sid);

    /**
     * 更新订阅情况
     *
     * @param sid  策略id
     */
    @FormUrlEncoded
    @POST("strategy/strategysubscribe.ashx")
    Observable<JsonEntity<StrategyEntity>> subsrcibeStrategy(@Field("usertoken") String userToken,
                                                             @Field("sid") String sid, @Field("type") int type);

    //用户订阅的策略
    @FormUrlEncoded
    @POST("strategy/userstrategy.ashx")
    @Headers("cache:true")
    Observable<JsonEntity<List<StrategyEntity>>> getMineStrategyList(@Field("usertoken") String userToken);
}
