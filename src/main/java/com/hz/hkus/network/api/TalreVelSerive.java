/*
 * Retrofit interface for the quote hosts, covering hot concept and industry boards, HK and US
 * market pages, ETF lists, mainland stock rankings, intraday movers and ETF details. Most methods
 * build absolute URLs by joining a host constant with a path, which Retrofit uses as given and not
 * against its configured base. The last two methods use relative paths and depend on the base of
 * the Retrofit instance that creates the service. Every method returns an RxJava Observable and
 * carries a cache:true header.
 */
package com.hz.hkus.network.api;

import com.hz.hkus.entity.ETFDetailListInfo;
import com.hz.hkus.entity.HKETFBean;
import com.hz.hkus.entity.HotIndustrySpecificData;
import com.hz.hkus.entity.MarketETFEntity;
import com.hz.hkus.entity.MarketHKEntity;
import com.hz.hkus.entity.MarketInnerStockEntity;
import com.hz.hkus.entity.MarketUSEntity;
import com.hz.hkus.entity.PanRisingEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Declares only constants and request methods. The implementation is generated by Retrofit at
 * runtime.
 */
public interface TalreVelSerive {
    /**
     * These are compile-time constants, which lets them be concatenated inside annotation values
     * below. An annotation value must be constant, so a non-final or computed field would not
     * compile there.
     */
    String hqApiBaseUrl = "https://hqapi.quote.example/";
    String shqBaseUrl = "https://shq.quote.example/";
    String shqHkBaseUrl = "https://shqhk.quote.example/";
    String shqUsBaseUrl = "https://shqus.quote.example/";
    String hqHkBaseUrl = "https://hqhk.quote.example/";


    /**
     * The full address comes from joining hqHkBaseUrl with the path. Because it is absolute, this
     * request goes to that host whatever base URL Retrofit was given. Each argument is appended as
     * its named query parameter.
     */
    @GET(hqHkBaseUrl + "hkquote/quotedata/quotepageconcept.ashx")
    @Headers("cache:true")
    Observable<HotIndustrySpecificData> getAllHotConcepts(@Query("plateid") String plateid,
                                                          @Query("dir") int dir,
                                                          @Query("promotenum") int promotenum,
                                                          @Query("page") int page,
                                                          @Query("pagesize") int pagesize

    );

    //美股概念行业
    @GET(hqApiBaseUrl + "us/api/QuotePage")
    @Headers("cache:true")
    Observable<HotIndustrySpecificData> getUSHotConcepts(@Query("type") int type,
                                                         @Query("plateid") String plateid, // 概念行业ID
                                                         @Query("dir") int dir,  // 排序方向
                                                         @Query("page") int page,   //分页号
                                                         @Query("pagesize") int pagesize
    );


    //港股更多概念行业
    @GET(hqApiBaseUrl + "api/BoardSecondaryPage/GetHotConceptStocks")
    @Headers("cache:true")
    Observable<HotIndustrySpecificData> getHKHotConcepts(@Query("type") int type,
                                                         @Query("plateid") String plateid, // 概念行业ID
                                                         @Query("dir") int dir,  // 排序方向
                                                         @Query("page") int page,   //分页号
                                                         @Query("pagesize") int pagesize
    );


    //港股行情
    @GET(hqApiBaseUrl + "api/QuotePage")
    @Headers("cache:true")
    Observable<MarketHKEntity> getMarketHKInfo(@Query("type") int type,
                                               @Query("dir") int dir,
                                               @Query("page") int page,
                                               @Query("pagesize") int pagesize,
                                               @Query("auto") int auto,
                                               @Query("deviceid") String deviceid);


    //港股热门ETF
    @GET(hqApiBaseUrl + "api/ETFList")
    @Headers("cache:true")
    Observable<HKETFBean> getHKETFList(@Query("type") int type,
                                       @Query("sorttype") int sorttype,
                                       @Query("page") int page,
                                       @Query("pagesize") int pagesize);

    //恒生ETF
    @GET(hqApiBaseUrl + "api/ETFList")
    @Headers("cache:true")
    Observable<MarketInnerStockEntity> getHSIETFList(@Query("type") int type,
                                                     @Query("sorttype") int sorttype,
                                                     @Query("page") int page,
                                                     @Query("pagesize") int pagesize);


    //美股行情
    @GET(hqApiBaseUrl + "us/api/QuotePage")
    @Headers("cache:true")
    Observable<MarketUSEntity> getMarketUSInfo(@Query("pagesize") int pagesize);


    //美股热门ETF
    @GET(hqApiBaseUrl + "us/api/ETF")
    @Headers("cache:true")
    Observable<MarketETFEntity> getMarketHotETFs(@Query("type") int type,
                                                 @Query("dir") int dir,
                                                 @Query("page") int page,
                                                 @Query("pagesize") int pagesize);


    //更多内地股
    @GET(shqBaseUrl + "aquote/gpn/ahrisefall.ashx")
    @Headers("cache:true")
    Observable<MarketInnerStockEntity> getMoreAStockList(@Query("start") int start,
                                                         @Query("end") int end,
                                                         @Query("sort") int sort,
                                                         @Query("type") int type,
                                                         @Query("block") int block);

    //盘中异动
    @GET("usquote/quotedata/exrankinglist.ashx")
    @Headers("cache:true")
    Observable<PanRisingEntity> getPanRisingList(@Query("sorttype") int sorttype,
                                                 @Query("pagesize") int pagesize,
                                                 @Query("page") int page);

    /**
     * The path is relative, like the intraday movers call just above, so both requests go to the
     * Retrofit instance's base URL. The same endpoint code with a different more value changes
     * only that query parameter.
     */
    @GET("usquote/basicdata/statics0720.ashx")
    @Headers("cache:true")
    Observable<ETFDetailListInfo> getETFDetailInfo(@Query("code") String code,
                                                   @Query("more") int more);
}
