/*
 * Declares Retrofit endpoints for the trading account backend: login with a device check and an
 * SMS second step, verification codes, password reset and change, trade token checks, logout, and
 * listing or deleting a user's bound devices. BASE_URL ends with a slash and no path starts with
 * one, so the v2 paths and the plain api paths are both appended to it. Every call except the
 * device list posts a RequestBody built by the caller.
 */
package com.talrevel.stock.hkus.Service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaoJinService {

    String BASE_URL = "https://account.tradeapp.example/";

    /**
     * 登录
     */
    @POST("v2/api/Account/Login")
    Observable<String> postLogin(@Body RequestBody requestBody);

    /**
     * 设备验证
     */
    @POST("api/Device/Verify")
    Observable<String> verifyDevice(@Body RequestBody requestBody);

    /**
     * 登录经过短信验证
     */
    @POST("v2/api/Account/SecondLogin")
    Observable<String> postSecondLogin(@Body RequestBody requestBody);

    /**
     * 验证码
     */
    @POST("api/Account/SendVerifyCode")
    Observable<String> sendVerifyCode(@Body RequestBody requestBody);

    /**
     * 检验第一次验证结果
     */
    @POST("api/Account/Auth")
    Observable<String> acccountAuth(@Body RequestBody requestBody);

    /**
     * 重置密码
     */
    @POST("api/Account/ResetPwd")
    Observable<String> postResetPwd(@Body RequestBody requestBody);

    /**
     * 修改密码
     */
    @POST("api/Account/ChangePwd")
    Observable<String> postChangePwd(@Body RequestBody requestBody);

    /**
     * 检验验证结果
     */
    @POST("api/Account/CheckTradeToken")
    Observable<String> postCheckTradeToken(@Body RequestBody requestBody);

    /**
     * 注销登录
     */
    @POST("api/Account/Logout")
    Observable<String> postTjzLogout(@Body RequestBody requestBody);

    @GET("api/Device/List")
    Observable<String> getDeviceList(@Query("userToken") String userToken,
                                     @Query("fundAccountId") String fundAccountId,
                                     @Query("fundAccountType") String type);

    @POST("api/Device/Delete")
    Observable<String> postDeleteDevice(@Body RequestBody requestBody);


}
