/*
 * Theme payload with a title, an image URL and a description, plus stocks reused from
 * EventDetailsData.EventStock.
 */
package com.talrevel.stock.data.entity.kotlinData

data class EventThemeData(val data: Data) {

    data class Data(val title: String,
                    val imgurl: String,
                    val description: String,
                    val stocks: List<EventDetailsData.EventStock>)
}
