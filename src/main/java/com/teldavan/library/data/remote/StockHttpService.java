/*
 * Declares Retrofit endpoints for US, HK and A-share quotes: order-book depth, minute charts,
 * K-lines, warrant lines, and one POST that sends a risk confirmation. Each call returns an RxJava
 * Observable, so no request is sent until it is subscribed. The depth calls are converted into
 * DetailFiveData, while the others return the raw body as a String and leave parsing to callers,
 * which needs a Retrofit converter able to yield String. Paths without a leading slash resolve
 * under the base URL's path; those with one replace it.
 */
package com.teldavan.library.data.remote;

import com.talrevel.stock.data.entity.DetailFiveData;
import com.teldavan.library.network.RequestContext;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getUSDetailFiveData and getHKDetailFiveData take the same parameters and differ only in path;
 * getUSLine and getHkKLine likewise send the same query names count, code, type, ex and start.
 */
public interface StockHttpService {

    /**
     * 美股盘口数据
     *
     * @param strictDevice 权限
     * @param deviceId     设备号
     */
    @GET("usquote/quotedata/getdishbystep.ashx")
    Observable<DetailFiveData> getUSDetailFiveData(@Query("code") String stockCode, @Query("step") int depth
            , @Query("start") int start, @Query("end") int end, @Query("stockMarket") String stockMarkets, @Query("strictDevice") int strictDevice, @Query("deviceid") String deviceId);


    /**
     * 美股分时线数据
     *
     * @param stockCode 股票代码
     * @param type      行情类型
     */
    @GET("/us/api/StockShare")
    Observable<String> getUSChartMinute(@Query("code") String stockCode, @Query("type") int type, @Query("deviceid") String deviceId, @Query("strictDevice") int strictDevice, @Query("auto") int auto);


    /**
     * 美股K线数据
     *
     * @param klineCount 请求k线数量
     * @param stockCode  股票代码
     * @param klineType  k线类型，请根据实际需求画面设计来处理此请求参数
     * @param dateTime 当得到k线数据后，需要保存dateTime，并每次用户切换画面进行下一页面进行持续数据更新或用户又
     * 重新回到此画面时，需要加上传值来进行参数定位
     */
    @GET("/us/api/KLine")
    Observable<String> getUSLine(
            @Query("count") int klineCount,
            @Query("code") String stockCode,
            @Query("type") int klineType,
            @Query("ex") int strictDevice,
            @Query("start") String dateTime
    );

    /**
     * 港股盘口数据
     *
     * @param strictDevice 权限
     * @param deviceId     设备号
     */
    @GET("hkquote/quotedata/getdishbystep.ashx")
    Observable<DetailFiveData> getHKDetailFiveData(@Query("code") String stockCode, @Query("step") int depth
            , @Query("start") int start, @Query("end") int end, @Query("stockMarket") String stockMarkets, @Query("strictDevice") int strictDevice, @Query("deviceid") String deviceId);


    /**
     * 获取港股分时线，最新成交
     */
    @GET("hkquote/quotedata/stockshare.ashx")
    Observable<String> getHkChartMinute(@Query("code") String code, @Query("type") int kind, @Query("deviceid") String deviceid, @Query("strictDevice") int strictDevice);


    /**
     * 港股K线数据
     *
     * @param number 单页请求条数
     * @param code   股票代码
     * @param type   k线类型
     */
    @GET("hkquote/quotedata/kline.ashx")
    Observable<String> getHkKLine(@Query("count") int number, @Query("code") String code, @Query("type") int type, @Query("ex") int ex, @Query("start") String time);


    /**
     * A股K线数据
     */
    @GET("/aquote/quotedata/kline.ashx")
    Observable<String> getKLine();

    /**
     * 美股K线数据
     */
    @GET("/us/api/KLine")
    Observable<String> getUSKLine();


    ////======================窝轮=================


    /**
     * 获取窝轮的分时线
     */
    @GET("/hkquote/quotedata/markkline.ashx")
    Observable<String> getHKMarkLine(@Query("count") int number, @Query("code") String code, @Query("type") int type);

    /**
     * 获取窝轮K线
     */
    @GET("hkquote/quotedata/warrantkline.ashx")
    Observable<String> getWarrantKLine();


    //  =======================================================港股交易部分==========================================

    /**
     * 确认风险
     */
    @POST("dlp/dlpriskconfirm.ashx")
    Observable<String> confirmRist(@Body RequestContext rc);

}
