/*
 * Declares Retrofit GET endpoints returning RxJava Observables, for quote-permission tips and HKUS
 * strategy data. Both VIP methods use absolute URLs on another host, so Retrofit ignores its base
 * URL for them; the HKUS paths start with "/", so they resolve against the host root and drop any
 * path in the base URL.
 */
package com.teldavan.library.data.remote;

import com.teldavan.library.base.BaseNetBean;
import com.teldavan.library.data.model.HKUSStrategyChartData;
import com.teldavan.library.data.model.HKUSStrategyData;
import com.teldavan.library.data.model.HKVIPTipVIewData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EmotionService {

    /**
     * Interface fields are implicitly public static final, so baseUrl is a constant; no method
     * here reads it.
     */
    String baseUrl = "https://signals.example/";

    //================VIP================

    /**
     * 美股一级行情权限
     */
    @GET("https://market-data.example/api/LevelOneAdvertising")
    Observable<HKVIPTipVIewData> getUsVIPTipStatus(@Query("type") int status);

    /**
     * 二级行情权限
     */
    @GET("https://market-data.example/api/LevelTwoAdvertising")
    Observable<HKVIPTipVIewData> getHKVIPTipStatus(@Query("type") int status);

    //===============HKUS====================

    @GET("/HKUSAPI/HKUS/GetReturnRateHistory.ashx")
    Observable<BaseNetBean<HKUSStrategyChartData.DataBean>> getReturnRateInfo(@Query("strategyId") int StrategyId, @Query("niuguId") String niuguId, @Query("period") int dateType);


    @GET("/HKUSAPI/HKUS/GetStrategyMainInfo.ashx")
    Observable<BaseNetBean<HKUSStrategyData.DataBean>> getDscribeInfo(@Query("strategyId") int StrategyId, @Query("niuguId") String niuguId);

}
