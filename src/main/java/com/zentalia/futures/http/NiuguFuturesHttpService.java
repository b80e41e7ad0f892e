/*
 * Retrofit interface for the module's endpoints, reached through
 * HttpRetrofitClient.createNiuguFuturesHttpApi(). Every call returns an RxJava Observable. The
 * list endpoints come wrapped in ResultBean for the client's transformers, while
 * stockIndexFutures, homePage, tradeGuide and getAdInfo return their bean directly.
 */
package com.zentalia.futures.http;

import com.teldavan.library.data.model.ResultBean;
import com.zentalia.futures.data.AdvertiseDialogBean;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.data.MarketFuturesHomeBean;
import com.zentalia.futures.data.MarketFuturesHomeBtnBean;
import com.zentalia.futures.data.StockIndexFuturesBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NiuguFuturesHttpService {

    /**
     * The relative path is appended to the creating client's base URL, so the default singleton
     * sends it to the default host's root.
     */
    @GET("stockindexpx.ashx")
    Observable<ResultBean<List<MarketBean>>> stockIndexPx();

    /**
     * 股指期货-具体期货品种合约下单信息
     *
     * @param stockCode
     * @return
     */
    @GET("stockindexfuture.ashx")
    Observable<StockIndexFuturesBean> stockIndexFutures(@Query("stockCode") String stockCode);

    /**
     * Takes no arguments, so the only query entries on the request are the ones HttpIntercept
     * appends.
     */
    @GET("dayaddposrank.ashx")
    Observable<ResultBean<List<MarketBean>>> dayAddPosRank();

    @GET("volumerank.ashx")
    Observable<ResultBean<List<MarketBean>>> volumeRank();

    /**
     * 涨跌排行
     * @param orderType 1 涨 2 跌
     */
    @GET("updownrank.ashx")
    Observable<ResultBean<List<MarketBean>>> upDownRank(@Query("orderType")int orderType);

    /**
     * 期货首页
     */
    @POST("homepage.ashx")
    Observable<MarketFuturesHomeBean> homePage();

    /**
     * 交易指南
     */
    @GET("tradeguide.ashx")
    Observable<MarketFuturesHomeBean> tradeGuide();

    /**
     * Passes packType and version itself, so once HttpIntercept appends its own packType, version
     * and s, both names appear twice in the final URL.
     */
    @GET("apigateway/tjzhome/getbtnconfig")
    Observable<ResultBean<List<MarketFuturesHomeBtnBean>>> getFuturesBtnConfig(@Query("menuType")int menuType,
                                                                           @Query("themeType")int themeType,
                                                                           @Query("version")String version,
                                                                           @Query("packType")int packType);

    // 广告弹框
    @GET("apigateway/tjzhome/adinfo")
    Observable<AdvertiseDialogBean> getAdInfo(@Query("packType")int packType,
                                              @Query("busType")int busType,
                                              @Query("version")String version);


}
