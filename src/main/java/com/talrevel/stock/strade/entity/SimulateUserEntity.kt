/*
 * Holds a simulated user's rates, rank, three item lists and an auth flag with its text.
 */
package com.talrevel.stock.strade.entity

/**
 * Each of the three item lists may be null, not just empty.
 */
data class SimulateUserEntity(var totalYieldRate: String, var monthYieldRate: String, var dayYieldRate: String,
                              var winRate: String, var ranked: String, var stockDealItems: ArrayList<SimulateAdjustItemEntity>?,
                              var stockHoldingItems: ArrayList<SimulateHoldingItemEntity>?, var stockDelegateItems: ArrayList<SimulateDelegateItemEntity>?,
                              val hasAuth:Boolean,
                              val authText:String
)
