/*
 * Retrofit interface for real-time quotes, where stock and fund requests go to separate endpoints
 * but parse into the same quote entity type. All query parameters come from the caller's map.
 */
package com.talrevel.stock.strade.http.api

import com.talrevel.stock.strade.entity.SimulateQuoteEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ShqApi {
    /**
     * 股票实时行情数据
     */
    @GET("aquote/quotedata/StockShare.ashx")
    fun stockQuoteData(@QueryMap params: Map<String, String>): Observable<SimulateQuoteEntity>

    /**
     * 基金实时行情数据
     */
    @GET("aquote/quotedata/fundshare.ashx")
    fun fundQuoteData(@QueryMap params: Map<String, String>): Observable<SimulateQuoteEntity>
}
