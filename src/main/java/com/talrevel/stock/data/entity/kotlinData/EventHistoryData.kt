/*
 * Wraps an EventDetailsData.HistoryData as the single data field of a response.
 */
package com.talrevel.stock.data.entity.kotlinData

data class EventHistoryData(val data: EventDetailsData.HistoryData)
