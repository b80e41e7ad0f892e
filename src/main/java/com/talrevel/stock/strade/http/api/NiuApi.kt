/*
 * Retrofit interface for stock search that sends the caller's map as URL query parameters and
 * emits one parsed search result.
 */
package com.talrevel.stock.strade.http.api

import com.talrevel.stock.strade.entity.SimulateSearchEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface NiuApi {

    @GET("search/v1/searchstock")
    fun searchStock(@QueryMap params: Map<String, String>): Observable<SimulateSearchEntity>
}
