/*
 * Retrofit interface for the second API host. Its single GET, marked with a cache:true header,
 * returns the trade page's tab settings as an RxJava Observable.
 */
package com.hz.hkus.network.api;

import com.hz.hkus.entity.TradeTabNeedOpenBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface API2Service {
    String api2BaseUrl = "https://api2.broker.example/";

    //交易页tab信息
    @Headers({"cache:true"})
    @GET("api/StockTendency/TabShow")
    Observable<TradeTabNeedOpenBean> getHKUSTradeTabInfo();


}
