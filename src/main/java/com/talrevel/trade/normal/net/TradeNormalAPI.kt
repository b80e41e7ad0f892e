/*
 * Declares the Retrofit service through which the app reaches the trading server. Each method maps
 * to one HTTP request and returns an RxJava Observable that emits the decoded ResWrapper, so
 * nothing is sent until a caller subscribes. Paths fall into two families: v1/ covers positions,
 * orders, transfers and account calls, and smartorder/ covers condition orders, automatic IPO and
 * convertible bond subscription, and reverse repo. Both families resolve against the single base
 * URL of the Retrofit instance. POST methods send a Map or RequestBody as the body, GET methods
 * send @Query or @QueryMap parameters, and some requests also carry an Authorization or cache:true
 * header.
 */
package com.talrevel.trade.normal.net

import com.talrevel.trade.co.entity.OrdersTipOutput
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.entity.StockStrategyEntity
import com.talrevel.trade.normal.entity.AutoMakeNewInfoEntity
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.AutoMakeNewReverseSettingWrapperEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingAllEntity
import com.talrevel.trade.normal.entity.AutoRerverseWrapperInfo
import com.talrevel.trade.normal.entity.ComplianceInfo
import com.talrevel.trade.normal.entity.IpoStockData
import com.talrevel.trade.normal.entity.NormalBannerInfo
import com.talrevel.trade.normal.entity.NormalBatchResultInfo
import com.talrevel.trade.normal.entity.NormalNavigationsInfo
import com.talrevel.trade.normal.entity.NormalTSystemInfo
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity
import com.talrevel.trade.normal.entity.RistTestResultInfo
import com.talrevel.trade.normal.entity.SmartOrderConfigInfo
import com.talrevel.trade.normal.entity.SmsCodeInfo
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.entity.TradeBankTransferRecordEntity
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.normal.entity.TradeIpoRecordEntity
import com.talrevel.trade.normal.entity.TradeNormalAgreementInfos
import com.talrevel.trade.normal.entity.TradeNormalAssetsInfo
import com.talrevel.trade.normal.entity.TradeNormalCodeInfo
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface TradeNormalAPI {

    /**
     * 获取持仓数据
     */
    @GET("v1/Trade/position")
    fun getPositonData(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<Array<TradeNormalTradeEntity>>>

    /**
     * 获取当日委托 /v1/Trade/order
     * 获取委托历史 /v1/Trade/order/history
     * 当日成交 /v1/Trade/transaction
     * 历史成交 /v1/Trade/transaction/history
     * 盘后 委托 /v1/Trade/after/order
     * 盘后 成交 /v1/Trade/after/transaction
     */
    @GET("{url}")
    fun getOrder(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards String?>
    ): Observable<ResWrapper<List<TradeNormalTradeEntity>>>

    /**
     * 获取新股认购数据
     */
    @GET("v1/TradePage/ipo")
    fun getNewStockPurchaseInfo(): Observable<ResWrapper<ArrayList<IpoStockData>>>

    /**
     * 获取新债认购数据
     */
    @GET("v1/TradePage/IpoConBond")
    fun getNewBoundPurchaseInfo(): Observable<ResWrapper<ArrayList<IpoStockData>>>

    /**
     * 获取可转债认购记录
     */
    @GET("v1/Trade/ipoconbond/purchased")
    fun getNewBoundPurchaseRecord(@Query("currentPageNumber") pageSize: Int): Observable<ResWrapper<ArrayList<TradeIpoRecordEntity>>>

    /**
     * 获取新股认购记录
     */
    @GET("v1/Trade/ipo/purchased")
    fun getNewStockPurchaseRecord(@Query("currentPageNumber") pageSize: Int): Observable<ResWrapper<ArrayList<TradeIpoRecordEntity>>>


    /**
     * 新股申购/新债申购 v1/Trade/order/batch
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Trade/order/batch")
    fun newStockPurchase(@Body requestBody: RequestBody): Observable<ResWrapper<ArrayList<IpoStockData>>>

    /**
     * 刷新验证码
     */
    @GET("v1/Account/refreshValidateCode")
    fun refreshValidateCode(): Observable<ResWrapper<TradeNormalCodeInfo>>

    /**
     * 刷新验证码
     */
    @GET("v1/Account/RefreshSmsCode")
    fun refreshSmsCode(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<SmsCodeInfo>>

    /**
     * 获取资产信息
     */
    @GET("v1/Trade/asset")
    fun getAssetsInfo(): Observable<ResWrapper<TradeNormalAssetsInfo>>

    /**
     * v1/TradePage/GetAgreement
     * 获取协议数据
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/TradePage/GetAgreement")
    fun getAgreementInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<TradeNormalAgreementInfos>>

    /**
     * v1/TradePage/NavigationPage
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/TradePage/NavigationPage")
    fun getNavigationPage(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<NormalNavigationsInfo>>>

    /**
     * 盘中下单 v1/Trade/order
     * 盘后下单 v1/Trade/after/order
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Trade/order")
    fun order(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<TradeNormalTradeEntity>>

    /**
     * 盘后下单 v1/Trade/after/order
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Trade/after/order")
    fun orderAfterHours(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<TradeNormalTradeEntity>>

    /**
     * 盘中下单 v1/Trade/order/withStrategy
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Trade/order/withStrategy")
    fun orderStategy(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<TradeNormalTradeEntity>>

    /**
     * 盘中一键清仓 /v1/Trade/order/clearance
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Trade/order/clearance")
    fun clearancePosition(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<NormalBatchResultInfo>>

    /**
     * 当日委托撤单 /v1/Trade/CancelOrder
     * 当日委托撤单 /v1/Trade/CancelAfterOrder
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Trade/CancelOrder")
    fun cancleOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 当日委托撤单 /v1/Trade/CancelOrder
     * 当日委托撤单 /v1/Trade/CancelAfterOrder
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Trade/CancelAfterOrder")
    fun afterTradeCancleOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 用户协议/开户
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Account/LoginSmsVerify")
    fun loginSmsVerify(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 用户协议/开户
     */
    @POST("v1/Account/codeLogin")
    fun loginAccountWithCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 用户注销/下线
     */
    @GET("v1/Account/logout")
    fun logoutAccount(@Header("Authorization") authorization: String): Observable<ResWrapper<String>>

    /**
     * 获取资金账户信息
     */
    @GET("v1/Trade/fund/balance")
    fun getBankInfo(): Observable<ResWrapper<TradeBankAccountEntity>>

    /**
     * 获取资金记录
     */
    @GET("v1/Trade/transfer/detail")
    fun getBankRecord(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("startRowId") startRowId: String,
        @Query("rowCount") rowCount: Int,
        @Query("sortType") sortType: Int
    ):
            Observable<ResWrapper<ArrayList<TradeBankTransferRecordEntity>>>

    /**
     * 查询银行余额
     */
    @GET("v1/Trade/bank/balance")
    fun getBankBalance(@Query("bankPassword") bankPassword: String?): Observable<ResWrapper<String>>

    /**
     * 转账
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Trade/transferfund")
    fun transfer(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 校验开户
     */
    @GET("v1/Trade/CheckRegistration")
    fun checkRegistration(): Observable<ResWrapper<Boolean>>

    /**
     * 开户
     */
    @GET("v1/Trade/OpenRegistration")
    fun openRegistration(@Header("Authorization") authorization: String): Observable<ResWrapper<String>>

    /**
     * 风险评测详情
     */
    @GET("v1/Trade/userRiskInfo")
    fun getRiskTestInfo(): Observable<ResWrapper<RistTestResultInfo>>

    /**
     * 校验合规信息
     */
    @GET("v1/Trade/CheckAdequacy")
    fun checkAdequacy(): Observable<ResWrapper<List<ComplianceInfo>>>

    /**
     * 修改密码
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Account/ChangePasswordWithCode")
    fun changePassword(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 校验登录设备
     */
    @GET("v1/Account/CheckLoginDevice")
    fun checkLoginDevice(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 注册 用户多设备登录
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Account/RegisterLoginDevice")
    fun registerLoginDevice(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 校验手机号
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("v1/Account/mobile/validate")
    fun validateMobile(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 校验token
     */
    @GET("v1/Account/CheckToken")
    fun checkToken(): Observable<ResWrapper<String>>

    /**
     * 获取顶部公告信息
     */
    @GET("v1/TradePage/main/noticeText")
    fun getMainNotice(): Observable<ResWrapper<ArrayList<String>>>

    /**
     * 获取策略券价格
     */
    @GET("v1/Trade/order/plan/priceLimit")
    fun getStockStrategyLimitInfo(
        @Query("priceType") priceType: Int, @Query("exchangeId") exchangeId: Int,
        @Query("marketId") marketId: String?, @Query("securityId") securityId: String?
    ): Observable<ResWrapper<StockStrategyEntity>>

    /**
     * 获取策略券数量
     */
    @GET("v1/Trade/order/plan/quantity")
    fun getStockStrategyQuantity(@QueryMap param: Map<String, @JvmSuppressWildcards String?>): Observable<ResWrapper<String>>

    /**
     * 获取交易类型
     */
    @GET("v1/Trade/order/type")
    fun getStockTradeType(
        @Query("exchangeId") exchangeId: Int?,
        @Query("marketId") marketId: Int?,
        @Query("securityId") securityId: String?
    ): Observable<ResWrapper<ArrayList<TradeNormalSaleTypeEntity>>>

    /**
     * 获取T计划详情数据
     */
    @GET("v1/TradePage/GetStrategySecurityDetail")
    fun getStrategySecurityDetail(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<NormalTSystemInfo>>

    /**
     * Wrapped like most calls; the caller reads data.note and data.titleText. The cache:true header means
     * nothing to Retrofit or OkHttp by itself; it is an ordinary request header, and any caching
     * it triggers depends on an interceptor on the client that reads it. appID is a non-null Int,
     * so it is always appended as the appID query parameter. The smartorder/ prefix resolves
     * against the same base URL as the v1/ paths.
     */
    @GET("smartorder/v1/IPOConBond/GetIPOConBondsText")
    @Headers("cache:true")
    fun getIPOReverseConfig(@Query("appID") appID: Int):
            Observable<ResWrapper<AutoMakeNewInfoEntity>>

    /**
     * Same shape as getIPOReverseConfig: the cache:true header and an appID that is always sent.
     * The caller reads data.note.
     */
    @GET("smartorder/v1/IPO/GetIPOConfig")
    @Headers("cache:true")
    fun getIPOConfig(@Query("appID") appID: Int):
            Observable<ResWrapper<AutoMakeNewInfoEntity>>

    /**
     * Posts the map as the request body to the banner endpoint and emits a NormalBannerInfo
     * wrapper. Unlike getIPOConfig above, it carries no cache:true header, so it gets none of the
     * handling that header may trigger in the client. The explicit Content-Type header overrides
     * the media type supplied by the body converter. The server therefore sees
     * application/json;charset=UTF-8 here and in every other POST with this annotation, including
     * newStockPurchase, whose prebuilt RequestBody may carry a type of its own. POSTs without the
     * header, such as loginAccountWithCode, keep whatever type the converter gives.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/IPO/GetIPOBannerImg")
    fun getIPOBannerImg(@Body params: Map<String, @JvmSuppressWildcards Any?>):
            Observable<ResWrapper<NormalBannerInfo>>

    /**
     * 获取条件单列表
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/SmartOrder/GetSmartOrderList")
    fun getSmartOrderList(@Body params: Map<String, @JvmSuppressWildcards Any?>):
            Observable<ResWrapper<List<TradeConditionOrder>>>


    /**
     * 获取历史条件单列表
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/SmartOrder/GetHistorySmartOrderList")
    fun getHistorySmartOrderList(@Body params: Map<String, @JvmSuppressWildcards Any?>):
            Observable<ResWrapper<List<TradeConditionOrder>>>

    /**
     * 新增/修改条件单
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("{url}")
    fun addOrUpdateConditionOrder(@Path(value = "url", encoded = true) url: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 获取条件单详情
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("{url}")
    fun getConditionOrderDetail(@Path(value = "url", encoded = true) url: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<TradeConditionOrder>>

    /**
     * 编辑逆回购自动化设置
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/UpdateReverseRepoAutoSetting")
    fun editReverseRepoAutoSetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 添加逆回购自动化设置
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/AddReverseRepoAutoSetting")
    fun addReverseRepoAutoSetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<ResWrapper<String>>>

    /**
     * 设置新股托管开启权限
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/IPO/SetUserIPOAuthority")
    fun setUserIPOAuthority(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<ResWrapper<String>>>

    /**
     * 获取用户的新股托管开启权限
     */
    @GET("smartorder/v1/IPO/GetUserIPOSecuritySetting")
    fun getUserIPOAuthority(): Observable<ResWrapper<AutoMakeNewSettingAllEntity>>

    /**
     * 获取用户的新股托管剩余市值
     */
    @POST("smartorder/v1/IPO/GetUserIPOQuota")
    fun getUserIPOQuota(): Observable<ResWrapper<AutoMakeNewInfoEntity>>

    /**
     * 获取一年中的工作日期
     */
    @Headers("Content-Type:application/json;charset=UTF-8", "cache:true")
    @POST("smartorder/v1/SmartOrder/GetOneYearWorkingDays")
    fun getOneYearWorkingDays(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<ResWrapper<List<String>>>


    /**
     * 获取智能交易协议
     */
    @GET("smartorder/v1/SmartOrder/GetSmartAgreementInfo")
    fun getSmartAgreementInfo(): Observable<ResWrapper<OrdersTipOutput>>

    /**
     * 设置智能交易协议
     */
    @GET("smartorder/v1/SmartOrder/SetUserSmartAgreementStatus")
    fun setUserSmartAgreementStatus(): Observable<ResWrapper<String>>

    /**
     * 获取智能交易手续费描述
     */
    @GET("smartorder/v1/SmartOrder/GetSmartOrderTips")
    fun getSmartOrderTipInfo(): Observable<ResWrapper<OrdersTipOutput>>

    /**
     * 获取智能交易配置信息
     */
    @Headers("cache:true")
    @GET("smartorder/v1/SmartOrder/GetConfig")
    fun getSmartOrderConfig(
        @Query("appID") appID: Int,
        @Query("deviceType") deviceType: Int,
        @Query("sdkVersion") sdkVersion: String
    ): Observable<ResWrapper<SmartOrderConfigInfo>>

    /**
     * 修改状态
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/SmartOrder/UpdateSmartOrderStatus")
    fun updateSmartOrderStatus(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 设置可转债自动化权限
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/IPOConBond/SetUserIPOConBondMarketAuthority")
    fun setUserIPOConBondMarketAuthority(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>


    /**
     * 获取逆回购自动化交易周期目录
     */
    @POST("smartorder/v1/ReverseRepo/GetReverseRepoUserSetting")
    fun getReverseRepoUserSetting(): Observable<ResWrapper<String>>

    /**
     * 获取托管记录
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/IPO/GetUserIPORecords")
    fun getUserIPORecords(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<AutoMakeNewRecordEntity>>>

    /**
     * 修改逆回购自动化交易周期目录
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/UpdateReverseRepoUserSetting")
    fun updateReverseRepoUserSetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 获取历史自动委托查询
     */
    @GET("smartorder/v1/ReverseRepo/GetReverseRepoExcuteRecord")
    fun getAutoReverseExcuteList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<AutoRerverseWrapperInfo>>


    /**
     * 获取逆回购自动化设置列表
     */
    @GET("smartorder/v1/ReverseRepo/GetReverseRepoAutoSetting")
    fun getAutoReverseMonitoringList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<AutoRerverseWrapperInfo>>


    /**
     * 逆回购自动化交易记录/成交记录
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/GetReverseRepoRecords")
    fun getReverseRepoRecords(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<ReverseRepurchaseInfoEntity>>>

    /**
     * 逆回购自动化交易记录/委托记录
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/GetReverseRepoOrders")
    fun getReverseRepoOrders(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<ReverseRepurchaseInfoEntity>>>

    /**
     * 逆回购自动化交易记录/分红/质押记录
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/GetReverseRepoBonds")
    fun getReverseRepoBonds(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<ReverseRepurchaseInfoEntity>>>

    /**
     *获取逆回购自动设置详情
     */
    @GET("smartorder/v1/ReverseRepo/GetReverseRepoAutoSettingDetail")
    fun getReverseRepoAutoSettingDetail(@Query("settingId") settingId: String):
            Observable<ResWrapper<ReverseRepurchaseInfoEntity>>

    /**
     *一键清仓
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/SmartOrder/UpdateSmartOrderStatus")
    fun oneKeyCleanPosition(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<ResWrapper<String>>

    /**
     *修改自动化设置状态
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/UpdateReverseRepoAutoSettingStatus")
    fun udateReverseRepoAutoSettingStatus(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 获取逆回购收益
     */
    @GET("smartorder/v1/ReverseRepo/GetReverseRepoUserProfit")
    fun getReverseAssetsInfo(): Observable<ResWrapper<TradeNormalAssetsInfo>>

    /**
     * 添加逆回购交易
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/AddReverseRepo")
    fun addReverseRepo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 撤回逆回购交易
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/ReverseRepo/CancelReverseRepoOrder")
    fun cancelReverseRepoOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>

    /**
     * 获取可转债自动化设置
     */
    @GET("smartorder/v1/IPOConBond/GetUserIPOConBonds")
    fun getUserIPOConBonds(): Observable<ResWrapper<AutoMakeNewReverseSettingWrapperEntity>>

    /**
     * 设置可转债新股申购开启权限
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/IPOConBond/SetUserIPOConBondAuthority")
    fun setUserIPOConBondAuthority(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<ResWrapper<String>>>


    /**
     * 设置新股权限开启
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("smartorder/v1/IPO/SetUserIPOSecuritySetting")
    fun setStockUserIPOConBondAuthority(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<ResWrapper<String>>>

    /**
     * 新股历史自动化交易记录
     */

    @GET("smartorder/v1/IPO/GetUserIPOMatchRecords")
    fun getUserIPOMatchRecords(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<AutoMakeNewRecordEntity>>>

    /**
     * 可转债历史自动化交易记录-- 中签记录
     */

    @GET("smartorder/v1/IPOConBond/GetUserIPOConBondMatchRecords")
    fun getUserIPOConBondMatchRecords(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<AutoMakeNewRecordEntity>>>

    /**
     * 可转债历史自动化交易记录-- 成交记录
     */

    @GET("smartorder/v1/IPOConBond/GetUserIPOConBondRecords")
    fun getUserIPOConBondRecords(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<AutoMakeNewRecordEntity>>>

}
