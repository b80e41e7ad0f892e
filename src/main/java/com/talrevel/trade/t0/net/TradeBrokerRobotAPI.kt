/*
 * Declares the Retrofit service for the robot trading backend. Each method maps to one relative
 * path and returns an RxJava Observable that runs the request when it is subscribed. Form
 * endpoints send their map as url-encoded fields, JSON endpoints have the map serialized as the
 * request body, and GET endpoints put it in the query string. Responses come in either the
 * BaseRobotData or the ResWrapper envelope, so callers must unwrap the envelope that each method
 * declares.
 */
package com.talrevel.trade.t0.net

import com.talrevel.base.entity.BaseRobotData
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.t0.entity.RobotBankData
import com.talrevel.trade.t0.entity.RobotCertificationInfo
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.entity.RobotDayIncomeInfo
import com.talrevel.trade.t0.entity.RobotDetailsData
import com.talrevel.trade.t0.entity.RobotFundAccountInfoBean
import com.talrevel.trade.t0.entity.RobotIncomeDetailInfo
import com.talrevel.trade.t0.entity.RobotLoginInfo
import com.talrevel.trade.t0.entity.RobotMessageEntity
import com.talrevel.trade.t0.entity.RobotStockPositionInfo
import com.talrevel.trade.t0.entity.RobotTransferRecordData
import com.talrevel.trade.t0.entity.SignalStrengthLevelBean
import com.talrevel.trade.t0.entity.T0WrapperInfo
import com.talrevel.trade.t0.entity.TradePlanData
import com.talrevel.trade.t0.entity.TradeRecordData
import com.talrevel.trade.t0.entity.TradeRobotAgrementInfo

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface TradeBrokerRobotAPI {

  // =================== 注册 =============================================
  /**
   * robot:  会员登录
   */
  @POST("robot/RobotLogin/BasicsLogin")
  @FormUrlEncoded
  fun basicLogin(
      @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
  ): Observable<BaseRobotData<RobotData>>

  /**
   * robot:  证券登录
   */
  @POST("robot/RobotLogin/Login")
  @FormUrlEncoded
  fun brokerLogin(
      @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
  ): Observable<BaseRobotData<RobotData>>

  /**
   *description: 获取是否能否开启策略
   */
  @GET("robot/RobotStrategy/IsHoliday")
  fun robotGetOpenstatus(): Observable<BaseRobotData<RobotData>>

  /**
   * A GET that sends the whole map as query parameters; unlike the login calls, it returns the
   * ResWrapper envelope.
   */
  @GET("robot/RobotLogin/LoginSessionInfo")
  fun getRobotUserStep(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<RobotData>>

  /**
   *对应策略的状态
   */
  @GET("robot/RobotStrategy/status")
  fun strategyState(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotDetailsData>>

  /**
   *获取登录信息
   */
  @GET("robot/RobotLogin/loginPage")
  fun loginTips(@Query("appID") appID: String): Observable<BaseRobotData<RobotLoginInfo>>

  /**
   * Takes the same query map as the history call below; the two differ only in the final path
   * segment, and both return a list of SignalStrengthLevelBean inside ResWrapper.
   */
  @GET("robot/RobotStrategy/securityAnnualYieldChange/today")
  fun strategySignLevelToday(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<SignalStrengthLevelBean>>>

  /**
   * History variant of the call above, with the same parameters and response type.
   */
  @GET("robot/RobotStrategy/securityAnnualYieldChange/history")
  fun strategySignLevelHistory(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<List<SignalStrengthLevelBean>>>

  /**
   * The path is resolved against the service's base URL like the others; the response is parsed
   * into RobotFundAccountInfoBean.
   */
  @GET("robot/fundAccount")
  fun strategyFundaccount(
      @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
  ): Observable<BaseRobotData<RobotFundAccountInfoBean>>

  /*获取银行余额*/
  @POST("robot/Bank/GetBankBalance")
  @FormUrlEncoded
  fun transferBankAmount(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotBankData>>

  /*银证转账*/
  @POST("robot/Bank/BankTransferSecurity")
  @FormUrlEncoded
  fun transferBanktobroker(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /*证券转银行*/
  @POST("robot/Bank/SecurityTransferBank")
  @FormUrlEncoded
  fun transferBrokertobank(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /*获取证券转账资金账号转账记录*/
  @POST("robot/Bank/GetTransferAccounts")
  @FormUrlEncoded
  fun transferRecord(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<List<RobotTransferRecordData>>>

  /**
   * 验证交易密码是否正确
   */
  @FormUrlEncoded
  @POST("robot/Stock/CheckTradePassWord")
  fun robotTradePassword(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /**机器人获取每天交易记录**/
  @POST("robot/RobotStrategy/GetRobotTradeByStrategyId")
  @FormUrlEncoded
  fun robotAllTradeplanRecord(
      @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
  ): Observable<BaseRobotData<List<TradeRecordData.Record>>>

  /**
   * The explicit Content-Type header sends the map as a JSON body; the envelope's payload is a
   * plain String.
   */
  @POST("robot/Stock/SetDailyReportRead")
  @Headers("Content-Type:application/json;charset=UTF-8")
  fun setDailyReportRead(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<String>>

  /**
   * Returns RobotDayIncomeInfo under BaseRobotData; RobotIncomeTipsManager sends this call
   * EncryptMobile, EncryptMethod and strategyId, and caches the payload.
   */
  @POST("robot/Stock/GetDailyReport")
  @Headers("Content-Type:application/json;charset=UTF-8")
  fun getDailyReport(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotDayIncomeInfo>>

  /**
   * Uses the same response type as the daily report call, so one entity class has to parse both
   * responses.
   */
  @POST("robot/Stock/GetDailyReportDetail")
  @Headers("Content-Type:application/json;charset=UTF-8")
  fun getDailyReportDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotDayIncomeInfo>>

  /**
   * A form POST whose response parses into RobotCertificationInfo, the same type as the fetch call
   * below.
   */
  @POST("robot/RobotLogin/CompleteEvaluation")
  @FormUrlEncoded
  fun completeCertificationEvaluation(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotCertificationInfo>>

  /**
   * Reads the same RobotCertificationInfo shape that the completion call returns.
   */
  @POST("robot/RobotLogin/GetEvaluation")
  @FormUrlEncoded
  fun getRobotCertificationInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotCertificationInfo>>

  /**
   * Returns a single TradeRecordData, whereas robotAllTradeplanRecord returns a list of
   * TradeRecordData.Record.
   */
  @POST("robot/RobotStrategy/GetRobotTradeHis")
  @FormUrlEncoded
  fun robotStockTradeRecord(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<TradeRecordData>>

  /**
   * The only form POST here whose response comes in ResWrapper rather than BaseRobotData.
   */
  @POST("robot/option/Confirm/T0AndT1IsAuthorizedToday")
  @FormUrlEncoded
  fun getRobotAuthorizeInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<T0WrapperInfo>>

  /**获取交易计划股票详情**/
  @POST("robot/RobotStrategy/GetRobotTradePlan")
  @FormUrlEncoded
  fun robotTradePlan(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<List<TradePlanData>>>

  /**获取绑定股票详情**/
  @POST("robot/RobotStrategy/GetPositionDetail")
  @FormUrlEncoded
  fun robotStockPositionInfo(
      @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
  ): Observable<BaseRobotData<RobotStockPositionInfo>>

  /**
   * A JSON body request whose payload is a list of RobotMessageEntity.
   */
  @POST("robot/RobotStrategy/GetUserMessage")
  @Headers("Content-Type:application/json;charset=UTF-8")
  fun getMessageInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<List<RobotMessageEntity>>>

  /**
   * Parses into RobotDetailsData, the same type that the strategyState GET returns.
   */
  @POST("robot/RobotStrategy/Get")
  @FormUrlEncoded
  fun robotStrategyDetails(
      @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
  ): Observable<BaseRobotData<RobotDetailsData>>

  /**开启，关闭策略**/
  @POST("robot/RobotStrategy/SettingStrategyState")
  @FormUrlEncoded
  fun robotSetStrategyStatus(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /**
   * A form POST whose payload is RobotIncomeDetailInfo.
   */
  @POST("robot/RobotStrategy/Get30Profit")
  @FormUrlEncoded
  fun getIncomeDetailInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotIncomeDetailInfo>>


  /**
   * Shares its response type, RobotData, with robotSetStrategyStatus; only the path differs.
   */
  @POST("robot/RobotStrategy/SettingSingleStrategyState")
  @FormUrlEncoded
  fun robotSetSingleStrategyStatus(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /**
   * Retrofit reads method annotations regardless of their order, so this behaves like the other
   * form POSTs.
   */
  @FormUrlEncoded
  @POST("robot/RobotStrategy/SettingAuthorizationNumber")
  fun robotUpdateSingleStocknum(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /**
   * description:  机器人设置步骤一
   * @param params 参数列表
   * @return Observable<RobotData>
   */
  @POST("robot/Stock/SettingAuthorizationStock")
  @Headers("Content-Type:application/json;charset=UTF-8")
  fun commitSettingStep1(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /**
   * description:  机器人设置步骤二
   * @param params 参数列表
   * @return Observable<RobotData>
   */
  @POST("robot/Stock/SettingAvailableCapital")
  @FormUrlEncoded
  fun commitSettingStep2(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /**
   * Step 3 sends JSON while step 2 is form-encoded, so each settings step needs its map built for
   * that step's encoding.
   */
  @POST("robot/Stock/StockSetting")
  @Headers("Content-Type:application/json;charset=UTF-8")
  fun commitSettingStep3(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /**
   * description:  查询股票信息 步骤1
   * @param params 参数列表
   * @return Observable<RobotData>
   */
  @POST("robot/Stock/GetStockInfo")
  @FormUrlEncoded
  fun settingStep1(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>

  /**
   * description:  查询股票信息 步骤2
   * @param params 参数列表
   * @return Observable<RobotData>
   */
  @POST("robot/Stock/GetAvailableCapital")
  @FormUrlEncoded
  fun settingStep2(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseRobotData<RobotData>>


  /**
   * Lives under the userAuth prefix instead of robot, takes a JSON body and returns a String in
   * ResWrapper.
   */
  @POST("userAuth/AccountProtocol/Confirm/UserAuthForApp")
  @Headers("Content-Type:application/json;charset=UTF-8")
  fun confirmAgrement(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResWrapper<String>>


  /**
   * Sends the caller's value as the AccountId query parameter; the parameter is non-null.
   */
  @GET("userAuth/AccountProtocol/Get/UserAuthForApp")
  fun getAgrementList(@Query("AccountId") authHash: String): Observable<ResWrapper<List<TradeRobotAgrementInfo>>>

}
