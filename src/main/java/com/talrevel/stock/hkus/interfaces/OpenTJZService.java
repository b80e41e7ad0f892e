/*
 * Retrofit endpoints for account info, risk info and multipart image upload, each passing the user
 * token as a query parameter.
 */
package com.talrevel.stock.hkus.interfaces;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 账号信息 接口地址 配置
 */
public interface OpenTJZService {

    /**
     * Paths below have no leading slash, so Retrofit appends them after this trailing slash.
     */
    String openAccountBaseUrl = "https://openaccount.broker.example/";

    /**
     * 获取账号信息
     */
    @GET("api/account/info")
    Observable<String> getAccountInfoTJZ(@Query("userToken") String userToken);

    @GET("api/kh/GetRiskInfo")
    Observable<String> getRiskInfo(@Query("userToken") String userToken, @Query("detailMarket") String market);


    /**
     * Returns a Call, so nothing is sent until execute or enqueue; each map key names one part.
     */
    @Multipart
    @POST("api/kh/UploadMultifile")
    Call<String> uploadImages(@PartMap HashMap<String, RequestBody> images, @Query("userToken") String userToken, @Query("fileType") int fileType);
}
