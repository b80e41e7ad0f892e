/*
 * Declares Retrofit endpoints on the promotion host for ads, banners, module and tab
 * configuration, HK IPO center extras, H5 settings and statistics reporting. Most return the raw
 * body as an Observable of String. Two return the library's CacheObservable instead, and the two
 * popup calls return BaseRequest-wrapped results rather than bare strings.
 */
package com.talrevel.stock.hkus.Service;

import com.talrevel.stock.data.entity.PopuAdEntity;
import com.talrevel.stock.fragment.daytrade.entity.base.BaseRequest;
import com.teldavan.library.network.cache.CacheObservable;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface PromoteService {

    String BASE_URL = "https://promote.stockapp.example";

    /**
     * 自选股下面的广告
     */
    @GET("/api/UserOptionalAdvertise")
    Observable<String> getOptionalAD();

    @GET("/api/AppInfo/ModuleList")
    CacheObservable<String> getChanceModuleWithCache();

    @GET("/api/MyTab")
    @Headers("cache:true")
    CacheObservable<String> getMyTabEntry();

    /**
     * 港股新股中心
     */
    @GET("/api/HKIPO/Extensions")
    Observable<String> getHKIPOExtensions();

    /**
     * 港股新股中心有效公告
     */
    @GET("/api/HKIPO/ValidNotice")
    Observable<String> getValidNotice();

    /**
     * 券商账户页功能菜单
     */
    @GET("/api/homefunc4tjz")
    Observable<String> gethomefunc4tjz();

    @GET("/api/ShareOrder")
    Observable<String> getDryOrderCount();

    @GET("/api/securities/intro")
    Observable<String> getIntro();

    @GET("/api/securities/introduce")
    Observable<String> getTjzIntroduce();

    @GET("/api/h5config")
    Observable<String> getUserH5Config();

    /**
     * 外汇期货首页banner
     */
    @GET("/api/FutureMPAdvertisement")
    Observable<String> getFutureMPAdvertisement();

    /**
     * The catalogId argument is sent under the PointId query name.
     */
    @GET("/api/BuriedPoint/Statistical")
    Observable<String> statEvent(@Query("StatType") int StatType, @Query("PointId") String catalogId);

    @GET("/api/Popup/Stat")
    Observable<BaseRequest<String>> onCountAdData(@Query("popId") String popId, @Query("statType") int statType,
                                                  @Query("deviceid") String deviceid, @Query("notShow") int notShow);

    @GET("/api/Popup")
    Observable<BaseRequest<PopuAdEntity>> onGetAdData(@Query("userLoginToken") String userLoginToken);
}
