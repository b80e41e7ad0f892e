package com.talrevel.trade.common.net

import com.talrevel.trade.co.entity.CommonStockWrapper
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.entity.TradeBrokerData
import com.talrevel.trade.co.entity.TradeBrokerInfo
import com.talrevel.trade.normal.entity.NewStockCalendarPlan
import com.talrevel.trade.normal.entity.TradeIpoSubNewStockData
import com.talrevel.trade.normal.entity.TradeNewStockCalendar
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.normal.entity.TradeNormalStockLimitInfo

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 通用
 */
interface TradeCommonAPI {

    /**
     * 查询开户券商信息
     */
    @Headers("cache:true")
    @GET("https://account.example/OpenAccountApi.ashx?version=4.9.5&packtype=2021")
    fun getBrokerInfoList(@QueryMap param:Map<String, @JvmSuppressWildcards String?>): Observable<ResWrapper<List<TradeBrokerData>>>


    /**
     * 搜索股票
     */
    @Headers("cache:true")
    @GET("https://search.example/search/v1/searchstock")
    fun searchStock(@Query("q") q:String,@Query("market") market:String): Observable<CommonStockWrapper>

    /**
     * 获取新股日历
     */
    @Headers("cache:true")
    @GET("https://info.example/msg/stock/newstockcalendar.ashx")
    fun getNewStockCalendarPlan(): Observable<NewStockCalendarPlan>


    /**
     * 获取次新债日历
     */
    @Headers("cache:true")
    @GET("https://stockinfo.example/stockpub/stock/subnewconvertiblebond.ashx")
    fun getSubNewBoundCalendar(@Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<TradeIpoSubNewStockData>

    /**
     * 获取次新股日历
     */
    @Headers("cache:true")
    @GET("https://info.example/msg/stock/subnewstockcalendar.ashx")
    fun getSubNewStockCalendar(@Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<TradeIpoSubNewStockData>

    /**
     * 新股日历 获取新股的信息
     */
    @GET("https://info.example/msg/stock/stockipodetail.ashx")
    fun getNewStockCalendarDetail(@Query("purchasecode") innercode: String): Observable<TradeNewStockCalendar>



    /**
     * 获取新债的日历
     */
    @Headers("cache:true", "Domain-Name: pub")
    @GET("stockpub/stock/zznewstockcalendar.ashx")
    fun getNewBondCalendarPlan(): Observable<NewStockCalendarPlan>

    /** 获取股票基础信息
     *
     * @param symbol	股票代码
     * */
    @Headers("cache:true")
    @GET("https://stockinfo.example/stockpub/stock/astockinfo.ashx")
    fun getStockInfoBySymbol(@Query("symbol") symbol: String): Observable<TradeNormalStockInfo>

    /**
     * 获取个股详情
     */
    @GET("https://quote.example/aquote/quotedata/stockshare.ashx")
    fun getStockDetail(@QueryMap param: Map<String, @JvmSuppressWildcards String?>): Observable<String>

    /** 获取基金详情
     */
    @GET("https://quote.example/aquote/quotedata/fundshare.ashx")
    fun getFundDetail(@QueryMap param: Map<String, @JvmSuppressWildcards String?>): Observable<String>
    /** 获取基金详情
     */
    @GET("https://quote.example/aquote/quotedata/fundshare.ashx")
    fun getFundDetailN(@QueryMap param: Map<String, @JvmSuppressWildcards String?>): Observable<TradeNormalStockDetail>

    /** 获取个股五档
     */
    @GET("https://quote.example/aquote/quotedata/detailfivedish.ashx")
    fun getADish(@QueryMap param: Map<String, @JvmSuppressWildcards String?>): Observable<TradeNormalDetailFiveData>



    /** 获取个股详情
     */
    @GET("https://market.example/api/quotedata/stockshare")
    fun getStockDetailN(@QueryMap param: Map<String, @JvmSuppressWildcards String?>): Observable<TradeNormalStockDetail>

    /**
     * 获取批量涨跌停价格
     * */
    @GET("https://quote.example/aquote/quotedata/batchstockprice.ashx")
    fun getStockLimitInfo(@Query("codes") codes: String?,@Query("pxlimit") pxlimit: Int): Observable<TradeNormalStockLimitInfo>




    /* ****** 券商 ****** */
    /**
     * 获取SDK券商列表
     */
    @Headers("Domain-Name: center")
    @GET("brokerlist/api/Broker/getbrokerlist")
    fun getSdkBrokerList(@Query("appid") appid:String,@Query("sdkVersion") sdkVersion: String): Observable<ResWrapper<List<TradeBrokerInfo>>>
    /**
     * 机器人服务
     */
    @Headers("Content-Type:application/json;charset=UTF-8","Domain-Name: center")
    @POST("t0/api/Customer/RobotDataCustomerService")
    fun robotDataCustomerService(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>



}
