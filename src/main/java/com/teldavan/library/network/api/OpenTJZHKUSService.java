/*
 * Retrofit interface declaring endpoints relative to BASE_URL: a multipart upload returned as an
 * unexecuted Call, and two GET requests returned as RxJava Observables. Every method sends the
 * user token as a query parameter, and all bodies come back as String.
 */
package com.teldavan.library.network.api;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface OpenTJZHKUSService {
    String BASE_URL = "https://openaccount.example/";

    /**
     * Each map entry becomes one multipart part named by its key, and fileType travels in the
     * query string.
     */
    @POST("api/kh/UploadMultifile")
    @Multipart
    Call<String> uploadImages(@PartMap HashMap<String, RequestBody> fileMap,
                              @Query("userToken") String userToken, @Query("fileType") int fileType);


    /**
     * @param userToken  token
     */
    @GET("api/account/info")
    Observable<String> getAccountInfoTJZ(@Query("userToken") String userToken);

    /**
     * @param userToken  token
     */
    @GET("api/kh/GetRiskInfo")
    Observable<String> getRiskInfo(@Query("userToken") String userToken, @Query("detailMarket") String market);

}
