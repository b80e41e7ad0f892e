/*
 * Declares a second Retrofit service, for profit info and for robot and broker status. Each call
 * returns an RxJava Observable whose ResWrapper payload is nullable, so callers must handle a
 * missing entity.
 */
package com.talrevel.trade.t0.net

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.t0.entity.T0InfoEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TradeRobotAPI {

  @POST("taoquant/Profit/Index")
  @Headers("Content-Type:application/json;charset=UTF-8")
  fun getT0Info(@Body params: Map<String, Any>): Observable<ResWrapper<T0InfoEntity?>>

  //获取机器人 status
  @GET("broker/Account/GetStatus")
  fun getRobotStatus(
      @Query("Source") appID: Int,
      @Query("EncryptMobile") encryptMobile: String?,
      @Query("UserId") appUserId: String
  ): Observable<ResWrapper<RobotEntity?>>

  /**
   * The fixed type=0 query stays in the path and Retrofit appends brokerId, which gives, for
   * example, GetStatus?type=0&brokerId=5.
   */
  @GET("broker/BorkerInfo/GetStatus?type=0")
  fun getBrokerStatus(
      @Query("brokerId") brokerId: Int
  ): Observable<ResWrapper<RobotEntity?>>

}
