/*
 * Retrofit interface for the simulated trading service, covering user and account info, holdings,
 * rankings, today's and historical orders and trades, profit chart data, buy/sell data, and
 * placing and cancelling orders. Paths fall into two groups, virtual/api and tr, both relative to
 * the Retrofit instance's base URL. Most responses are wrapped in BaseEntity with a typed payload.
 * The buy/sell data call parses straight into SimulateBSEntity without that wrapper. The account,
 * holding and today-list calls send no query of their own. Order add and cancel are GET requests
 * that carry all their inputs as query parameters and return a BaseEntity with an untyped payload.
 */
package com.talrevel.stock.strade.http.api

import com.talrevel.stock.strade.base.entity.BaseEntity
import com.talrevel.stock.strade.entity.NiurenRankDataEntity
import com.talrevel.stock.strade.entity.ProfitChartDataEntity
import com.talrevel.stock.strade.entity.SimulateAccountEntity
import com.talrevel.stock.strade.entity.SimulateAdjustItemEntity
import com.talrevel.stock.strade.entity.SimulateBSEntity
import com.talrevel.stock.strade.entity.SimulateDealItemEntity
import com.talrevel.stock.strade.entity.SimulateDelegateItemEntity
import com.talrevel.stock.strade.entity.SimulateHoldingEntity
import com.talrevel.stock.strade.entity.SimulateUserEntity
import com.talrevel.stock.strade.entity.StockRankDataEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Each method returns an RxJava Observable that Retrofit fills with the parsed response. Callers
 * choose schedulers and handle errors on subscription.
 */
interface SwwApi {
    /**
     * 获取用户信息
     */
    @GET("virtual/api/User/Get")
    fun userGet(@QueryMap params: Map<String, String>): Observable<BaseEntity<SimulateUserEntity>>

    /**
     * 获取账户数据
     */
    @GET("virtual/api/Account/Get")
    fun accountGet(): Observable<BaseEntity<SimulateAccountEntity>>

    /**
     * 获取持仓数据
     */
    @GET("virtual/api/StockHolding/Get")
    fun stockHoldingGet(): Observable<BaseEntity<SimulateHoldingEntity>>

    /**
     * 获取牛人排行数据
     */
    @GET("virtual/api/NiurenRank/GetList")
    fun niurenRankGetList(@QueryMap params: Map<String, String>): Observable<BaseEntity<NiurenRankDataEntity>>

    /**
     * 获取排行数据
     */
    @GET("virtual/api/StockRank/GetList")
    fun stockRankGetList(@QueryMap params: Map<String, String>): Observable<BaseEntity<StockRankDataEntity>>

    /**
     * 获取今日成交记录
     */
    @GET("virtual/api/StockDeal/GetTodayList")
    fun stockDealGetTodayList(): Observable<BaseEntity<ArrayList<SimulateDealItemEntity>>>

    /**
     * 获取今日委托列表
     */
    @GET("virtual/api/StockDelegate/GetTodayList")
    fun stockDelegateGetTodayList(): Observable<BaseEntity<ArrayList<SimulateDelegateItemEntity>>>

    /**
     * 获取委托列表
     */
    @GET("virtual/api/StockDelegate/GetList")
    fun stockDelegateGetList(): Observable<BaseEntity<ArrayList<SimulateDelegateItemEntity>>>

    /**
     * 获取历史委托记录
     */
    @GET("virtual/api/StockDelegate/GetHistoryList")
    fun stockDelegateGetHistoryList(@QueryMap params: Map<String, String>): Observable<BaseEntity<ArrayList<SimulateDelegateItemEntity>>>

    /**
     * 获取历史成交数据
     */
    @GET("virtual/api/StockDeal/GetHistoryList")
    fun stockDealGetHistoryList(@QueryMap params: Map<String, String>): Observable<BaseEntity<ArrayList<SimulateDealItemEntity>>>

    /**
     * 获取收益图表数据
     */
    @GET("virtual/api/ProfitChartData/Get")
    fun profitChartDataGet(@QueryMap params: Map<String, String>): Observable<BaseEntity<ProfitChartDataEntity>>

    /**
     * 获取用户的股票成交条目
     */
    @GET("virtual/api/User/GetStockDealItems")
    fun userGetStockDealItems(@QueryMap params: Map<String, String>): Observable<BaseEntity<ArrayList<SimulateAdjustItemEntity>>>

    /**
     * 获取买卖数据
     */
    @GET("tr/201411/getstock.ashx")
    fun stockBS(@QueryMap params: Map<String, String>): Observable<SimulateBSEntity>

    /**
     * 添加委托
     */
    @GET("tr/delegateadd.ashx")
    fun stockDelegateAdd(@QueryMap params: Map<String, String>): Observable<BaseEntity<Any>>

    /**
     * 取消委托
     */
    @GET("tr/delegatecancel.ashx")
    fun stockDelegateCancel(@QueryMap params: Map<String, String>): Observable<BaseEntity<Any>>
}
