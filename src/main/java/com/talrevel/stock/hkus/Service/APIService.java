/*
 * Declares Retrofit endpoints for the Hong Kong IPO tools, submitted and subscribed listings,
 * per-stock IPO details and timelines, broker account function lists and F10 data. Each returns
 * the response body as an RxJava Observable of String, so each caller parses its own JSON. Nothing
 * is requested until a caller subscribes to the returned Observable.
 */
package com.talrevel.stock.hkus.Service;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface APIService {

    String BASE_URL = "https://api.stockapp.example";

    @GET("/ipoapi/api/hk/HKIPOTool")
    Observable<String> getHKIPOTool();

    @GET("/ipoapi/api/hk/HKSubmitted")
    Observable<String> getHKSubmitted(@Query("page") int page, @Query("pageSize") int pageSize,
                                      @Query("board") int boardType, @Query("status") int statusFilter, @Query("isDesc") int descending);

    @GET("/ipoapi/api/hk/HKIPORecord")
    Observable<String> getHKIPORecord(@Query("userToken") String userToken, @Query("brokerType") int brokerType,
                                      @Query("type") int reqType,@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/ipoapi/api/hk/HKIPOList")
    Observable<String> getHKIPOList(@Query("userToken") String userToken, @Query("listType") int listType,
                                    @Query("brokertype") int brokerType);

    /** Issue information, cornerstone investors and managers of one IPO stock. */
    @GET("/ipoapi/api/hk/IPOInformation")
    Observable<String> getIPOInformation(@Query("symbol") String symbol);

    @GET("/ipoapi/api/hk/TimeLine/GetRationAndTimeLine")
    Observable<String> getRationAndTimeLine(@Query("symbol") String symbol);

    @GET("/trade/getfunclist4tjz.ashx")
    Observable<String> getTjzAccountPage();

    @GET("/trade/getfunclist4tjz_a.ashx")
    Observable<String> getTjzHSAccountPage();

    @GET("/trade/getfunclist4tjz_us.ashx")
    Observable<String> getTjzUSAccountPage();

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path; with
     * this host-only base it reaches the same /f10/api route as getQuotationMark, and each map
     * entry becomes one query parameter.
     */
    @GET("f10/api/{firstPath}/{secondPath}")
    Observable<String> getFundFlowData(@Path("firstPath") String firstPath, @Path("secondPath") String secondPath, @QueryMap Map<String, Object> params);

    @GET("/f10/api/{firstPath}/{secondPath}")
    Observable<String> getQuotationMark(@Path("firstPath") String firstPath, @Path("secondPath") String secondPath, @QueryMap Map<String, Object> params);
}
