/*
 * Declares three Retrofit POST endpoints that send a RequestContext as the request body and return
 * the raw response as a String Observable, leaving parsing to callers.
 */
package com.teldavan.library.data.remote;

import com.teldavan.library.network.RequestContext;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TradeForeignHttpService {

    /**
     * 密码登录
     */
    @POST("user/login.ashx")
    Observable<String> pwdLogin(@Body RequestContext body);

    /**
     * 提交订单
     */
    @POST("order/order.ashx")
    Observable<String> submitOrder(@Body RequestContext body);

    /**
     * 获取下单数据
     */
    @POST("dlp/dlpbuypage.ashx")
    Observable<String> getBuyDataNew(@Body RequestContext rc);

}
