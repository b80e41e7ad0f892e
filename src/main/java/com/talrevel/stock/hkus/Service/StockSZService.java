/*
 * Declares Retrofit endpoints for the user's watchlist: reading optional stocks, warnings, signs
 * and groups, and creating, updating and deleting groups and their entries through POST bodies.
 * BASE_URL ends with a slash and no path here has a leading slash, so each path is appended to the
 * base path. POST calls take a prebuilt RequestBody, which leaves its content type and encoding to
 * the caller.
 */
package com.talrevel.stock.hkus.Service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface StockSZService {

    String BASE_URL = "https://stocksz.stockapp.example/";

    @GET("api/UserOptional/UserOptionalAndWarn")
    Observable<String> getUserOptionalAndWarn(@Query("userToken") String userToken,
                                              @Query("innerCode") int innerCode);

    @GET("api/UserOptional/GetOptionalSign")
    Observable<String> onGetOptionalSign();

    @GET("api/UserOptionalGroup")
    Observable<String> getUserOptionalGroup(@Query("userToken") String userToken);

    @GET("api/UserOptionalGroup/UserOptional")
    Observable<String> getUserOptionalGroupDetail(@Query("userToken") String userToken,
                                                  @Query("groupId") int groupId);

    @GET("api/UserOptional/getall")
    Observable<String> getAllOptional(@Query("userToken") String userToken);

    @POST("api/UserOptionalGroup/Delete")
    Observable<String> postDeleteGroup(@Body RequestBody requestBody);

    @POST("api/UserOptionalGroup/AddOrUpdate")
    Observable<String> postAddOrUpdateOptional(@Body RequestBody requestBody);

    @POST("api/GroupDetail/Add")
    Observable<String> postGroupDetailAdd(@Body RequestBody requestBody);

    @POST("api/GroupDetail/Delete")
    Observable<String> postGroupDetailDel(@Body RequestBody requestBody);

    @POST("api/GroupDetail/Update")
    Observable<String> postGroupDetailUpdate(@Body RequestBody requestBody);

    @POST("api/UserOptional/UpdateUserOptional")
    Observable<String> postUpdateUserOptional(@Body RequestBody requestBody);

    /**
     * Each map entry becomes one query parameter, so the caller defines the whole quotation
     * request.
     */
    @GET("api/Quotation")
    Observable<String> getQuotation(@QueryMap Map<String, Object> args);

}
