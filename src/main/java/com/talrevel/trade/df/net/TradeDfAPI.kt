/*
 * Declares the Retrofit endpoints for the credit trading screens. Each one returns an RxJava
 * Observable of ResWrapper, so callers subscribe and unwrap the payload themselves. Paths are
 * relative, so Retrofit resolves them against the base URL of whichever instance creates this
 * interface. GET calls pass filters through @Query or @QueryMap. POST calls send a map as the body
 * under a JSON content type header, and order cancellation uses a DELETE that also carries a body.
 */
package com.talrevel.trade.df.net

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.df.entity.TradeDfAssetsInfo
import com.talrevel.trade.df.entity.TradeDfBannerItem
import com.talrevel.trade.df.entity.TradeDfLiabRateInfo
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.normal.entity.ComplianceInfo
import com.talrevel.trade.normal.entity.NormalNavigationsInfo
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.entity.TradeBankTransferRecordEntity
import com.talrevel.trade.normal.entity.TradeNormalCodeInfo

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Keeps Kotlin's wildcard generics out of the JVM signatures, since Retrofit rejects parameter
 * types that contain wildcards, such as Map<String, ? extends Object>.
 */
@JvmSuppressWildcards
interface TradeDfAPI {

    /**
     * The whole relative path is passed in as url, and because it is marked encoded its slashes
     * are kept as they are. One method can therefore query any path, such as TradeDfPaths.orderUrl
     * or orderHistoryUrl, and the map entries become query parameters.
     */
    @GET("{url}")
    fun getOrder(@Path(value = "url", encoded = true) url: String, @QueryMap map: Map<String, String>): Observable<ResWrapper<List<TradeDfTradeEntity>?>>

    /**
     * The payload is a map from a string key to a banner list, and both the map and each list may
     * be null.
     */
    @GET("v1/creditTradePage/banner/info")
    fun getBannerInfo(): Observable<ResWrapper<Map<String, List<TradeDfBannerItem>?>?>>

    /**
     * 获取融资融券账户登录凭证
     */
    @GET("v1/creditAccount/CheckToken")
    fun checkToken(): Observable<ResWrapper<String?>>

    /**
     * 获取导航页
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/creditTradePage/NavigationPage")
    fun getNavigationPage(@Body params: Map<String, Any>): Observable<ResWrapper<List<NormalNavigationsInfo>?>>


    /**
     * 获取融资融券资产信息
     */
    @GET("v1/CreditTrade/CreditInfo")
    fun getAssetsInfo(): Observable<ResWrapper<TradeDfAssetsInfo?>>

    /**
     * 获取负债详情
     */
    @GET(TradeDfPaths.debtListUrl)
    fun getLiabInfo(@QueryMap params: Map<String, String>): Observable<ResWrapper<List<TradeDfTradeEntity>?>>

    /**
     * 获取负债参考值
     */
    @GET("v1/CreditTrade/CreditInterestRate")
    fun getLiabRateInfo(): Observable<ResWrapper<TradeDfLiabRateInfo?>>

    /**
     * Uses the same path as getPositonData, but this one takes string query values and yields a
     * List.
     */
    @GET(TradeDfPaths.positionUrl)
    fun getPositionList(@QueryMap map: Map<String, String>): Observable<ResWrapper<List<TradeDfTradeEntity>?>>


    /**
     * Query values are typed Any, so Retrofit turns each one into a string before adding it, and
     * the payload arrives as an Array rather than a List.
     */
    @GET(TradeDfPaths.positionUrl)
    fun getPositonData(@QueryMap params: Map<String, Any>): Observable<ResWrapper<Array<TradeDfTradeEntity>?>>

    /**
     * 登录融资融券账户
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/creditAccount/login")
    fun loginAccount(@Body params: Map<String, Any>): Observable<ResWrapper<String>>

    /**
     * Body values may be null here, and the value type carries its own wildcard suppression so the
     * signature stays Map<String, Object>.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/creditAccount/codeLogin")
    fun loginAccountWithCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 退出融资融券账户登录
     */
    @GET("v1/creditAccount/logout")
    fun logoutAccount(@Header("Authorization") authorization: String): Observable<ResWrapper<String>>

    /**
     * 获取可委托类型（市价/限价等）
     */
    @GET("v1/creditTrade/order/type")
    fun getStockTradeType(@Query("exchangeId") exchangeId: Int?, //交易所id
                          @Query("marketId") marketId: Int?, //板（市场）id
                          @Query("securityId") securityId: String?, //证券代码
                          @Query("side") side: Int?
    ): Observable<ResWrapper<ArrayList<TradeDfSaleTypeEntity>?>>

    /**
     * 委托下单
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/creditTrade/order")
    fun order(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<TradeDfTradeEntity>>

    /**
     * 取消委托
     */
    @HTTP(method = "DELETE", path = "v1/creditTrade/order",hasBody = true)
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun cancleOrder(@Body params: Map<String, Any>): Observable<ResWrapper<String>>

    /**
     * 资金转账
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/creditTrade/transferfund")
    fun transfer(@Body params: Map<String, Any>): Observable<ResWrapper<String>>

    /**
     * 转账记录查询
     */
    @GET("v1/creditTrade/transfer/detail")
    fun getBankRecord(@Query("startTime") startTime: String,
                      @Query("endTime") endTime: String,
                      @Query("startRowId") startRowId: String,
                      @Query("rowCount") rowCount: Int,
                      @Query("sortType") sortType: Int
    ): Observable<ResWrapper<ArrayList<TradeBankTransferRecordEntity>?>>


    /**
     * 转账存款查询
     */
    @GET("v1/creditTrade/bank/balance")
    fun getBankBalance(@Query("bankPassword") bankPassword: String): Observable<ResWrapper<String>>

    /**
     * 资金余额查询
     */
    @GET("v1/creditTrade/fund/balance")
    fun getBankInfo(): Observable<ResWrapper<TradeBankAccountEntity>>

    /**
     * 退券
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/CreditTrade/CreditTransfer")
    fun creditTransfer(@Body params: Map<String, Any>): Observable<ResWrapper<String>>

    /**
     * 取消退券
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/CreditTrade/CancelCreditTransfer")
    fun cancelCreditTransfer(@Body params: Map<String, Any>): Observable<ResWrapper<String>>

    /**
     * 根据证券账户和证券代码查询仓位信息
     */
    @GET("v1/CreditTrade/CreditPositionQuota")
    fun getCreditPositionQuota(@QueryMap map: Map<String, String>): Observable<ResWrapper<TradeDfLiabRateInfo?>>

    /**
     * A GET with no parameters whose payload is a possibly null list of ComplianceInfo.
     */
    @GET("v1/creditTrade/CheckAdequacy")
    fun checkAdequacy(): Observable<ResWrapper<List<ComplianceInfo>?>>

    /**
     * A GET with no parameters whose payload is a TradeNormalCodeInfo, typed as non-null.
     */
    @GET("v1/creditAccount/refreshValidateCode")
    fun refreshValidateCode(): Observable<ResWrapper<TradeNormalCodeInfo>>

}
