package com.talrevel.trade.t1.net

import com.talrevel.trade.entity.BaseResponse
import com.talrevel.trade.entity.FollowAccountInfoEntity
import com.talrevel.trade.entity.FollowConfigEntity
import com.talrevel.trade.entity.FollowInfoEntity
import com.talrevel.trade.entity.OrderListEntity
import com.talrevel.trade.entity.StrategyDetailEntity
import com.talrevel.trade.entity.SubUserPositionEntity
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * T1 策略跟单: the broker's strategy-follow service (follow settings, the follow account, a
 * strategy and its orders and positions, and follow / pause / resume / unfollow).
 */
interface TradeT1API {

    /** 跟单配置 (authorised fund limits) */
    @GET("robot/T1Follow/GetFollowConfig")
    fun getT1FollowConfig(): Observable<BaseResponse<FollowConfigEntity>>

    /** 跟单资金账户 */
    @GET("robot/T1Follow/GetFollowAccountInfo")
    fun getT1FollowAccountInfo(): Observable<BaseResponse<FollowAccountInfoEntity>>

    /** 当前用户对一个策略的跟单信息 */
    @POST("robot/T1Follow/GetFollowStrategyInfo")
    @FormUrlEncoded
    fun getT1FollowStartegyInfo(@FieldMap params: Map<String, Any>): Observable<BaseResponse<FollowInfoEntity>>

    /** 策略详情 */
    @POST("robot/T1Follow/GetStrategyDetail")
    @FormUrlEncoded
    fun getT1StrategyDetail(@FieldMap params: Map<String, Any>): Observable<BaseResponse<StrategyDetailEntity>>

    /** 跟单账户持仓 */
    @POST("robot/T1Follow/GetSubUserPosition")
    @FormUrlEncoded
    fun getT1SubUserPosition(@FieldMap params: Map<String, Any>): Observable<BaseResponse<SubUserPositionEntity>>

    /** 跟单委托记录 (paged) */
    @POST("robot/T1Follow/GetOrderList")
    @FormUrlEncoded
    fun getT1OrderList(@FieldMap params: Map<String, Any>): Observable<BaseResponse<OrderListEntity>>

    /** 开始跟单 */
    @POST("robot/T1Follow/Follow")
    @FormUrlEncoded
    fun t1Follow(@FieldMap params: Map<String, Any>): Observable<BaseResponse<Any?>>

    /** 修改跟单资金与止损 */
    @POST("robot/T1Follow/ModifyFollow")
    @FormUrlEncoded
    fun modifyFollowModeAndFund(@FieldMap params: Map<String, Any>): Observable<BaseResponse<Any?>>

    /** 确认授权有效期 */
    @POST("robot/T1Follow/ConfirmExpiryDate")
    @FormUrlEncoded
    fun t1AuthDate(@FieldMap params: Map<String, Any>): Observable<BaseResponse<Any?>>

    /** 暂停跟单 */
    @POST("robot/T1Follow/PauseFollow")
    @FormUrlEncoded
    fun t1PauseFollow(@FieldMap params: Map<String, Any>): Observable<BaseResponse<Any?>>

    /** 恢复跟单 */
    @POST("robot/T1Follow/ResumeFollow")
    @FormUrlEncoded
    fun t1ResumeFollow(@FieldMap params: Map<String, Any>): Observable<BaseResponse<Any?>>

    /** 取消跟单 */
    @POST("robot/T1Follow/Unfollow")
    @FormUrlEncoded
    fun t1Unfollow(@FieldMap params: Map<String, Any>): Observable<BaseResponse<Any?>>
}
