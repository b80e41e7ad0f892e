/*
 * Groups an optional holdings summary with an optional, nullable list of held stock items.
 */
package com.talrevel.stock.strade.entity

data class SimulateHoldingEntity(
        var summary: SimulateHoldingSummaryEntity?,
        var items: java.util.ArrayList<SimulateHoldingItemEntity>?
)
