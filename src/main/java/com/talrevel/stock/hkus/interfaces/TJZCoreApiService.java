/*
 * Single Retrofit endpoint fetching a client's risk rate by user token and fund account.
 */
package com.talrevel.stock.hkus.interfaces;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TJZCoreApiService {

    /**
     * Relative path appended after this trailing slash.
     */
    String coreApiBaseUrl = "https://coreapi.broker.example/";

    @GET("Client/RiskRate")
    Observable<String> getRiskRateTjz(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId);

}
