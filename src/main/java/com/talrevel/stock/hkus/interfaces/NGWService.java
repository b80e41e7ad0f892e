/*
 * Declares Retrofit endpoints for quote and Hong Kong IPO data; most return the raw response body
 * as an RxJava Observable<String> for the caller to parse. Each Observable is cold, so no request
 * is sent until something subscribes. Every path starts with "/", so Retrofit resolves it against
 * the host root of the base URL, dropping any path that base URL carries.
 */
package com.talrevel.stock.hkus.interfaces;

import com.teldavan.library.data.model.HKVIPTipVIewData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NGWService {
    /**
     * Interface fields are implicitly public static final, so this constant is readable without an
     * instance.
     */
    String hqApiBaseUrl = "https://hqapi.stockapp.example";

    /**
     * The inner code goes out as an integer query parameter named "innercode".
     */
    @GET("/api/stock/price")
    Observable<String> getTargetPrice(@Query("innercode") int innerCode);

    /**
     * 请求预约信息
     */
    @GET("/api/HKIPO/IPOBasicInfo")
    Observable<String> getIPOBasicInfo(@Query("symbol") String criteria, @Query("brokerType") int brokerType);

    /**
     * 获取 Extension 数据
     */
    @POST("/api/StockExtension")
    Observable<String> requestStockExtension(@Body RequestBody requestBody);

    /**
     * 查找打新状态、新股代码等整体信息
     */
    @GET("/api/HKIPO/IPOList")
    Observable<String> getIPOList(@Query("brokerType") int brokerType, @Query("listType") int listType);

    /**
     * 新股详情：认购时间、各券商认购信息及该用户的认购记录
     */
    @GET("/api/HKIPO/IPODetail")
    Observable<String> getIPODetail(@Query("userToken") String userToken, @Query("symbol") String symbol, @Query("brokerType") int brokerType);

    /**
     * Unlike the other HKIPO calls here, only the symbol is sent, with no broker type.
     */
    @GET("/api/HKIPO/IPOEndTime")
    Observable<String> requestIPOEndTime(@Query("symbol") String symbol);

    @GET("/api/IPO/GetDetail")
    Observable<String> getIdentifyStock(@Query("symbol") String symbol);

    /**
     * The market parameter is sent as a string, unlike the integer brokerType used elsewhere.
     */
    @GET("/api/IPO/IPOInfoExt")
    Observable<String> getIPOInfoExt(@Query("symbol") String symbol, @Query("market") String market);

    @GET("/api/IPO/Finance")
    Observable<String> getIPOFinance(@Query("symbol") String symbol);

    @GET("/api/TradeUnit")
    Observable<String> getStockQuoteData(@Query("symbol") String symbol, @Query("market") String market);

    /**
     * Only this call returns a typed object, so the Retrofit instance needs a converter able to
     * build HKVIPTipVIewData.
     */
    @GET("/api/LevelTwoAdvertising")
    Observable<HKVIPTipVIewData> getHKVIPTipStatus(@Query("type") int sceneType);
}
