/*
 * Holds one row of a trader listing: identity, follow state, last trade and rate figures, with
 * every field a mutable string.
 */
package com.talrevel.stock.strade.entity

data class SimulateTradeBestListEntityItem(var accountID: String, var follow: String, var lastTradeStockName: String, 
                                           var lastTradeTime: String, var maxRetreatRate: String, var profilePhotoUrl: String, 
                                           var userID: String, var userName: String, var winRate: String, var yieldRate: String)
