package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

/**
 * Event detail payload (request 805): one event with its stocks, tags, plates and the first page
 * of its history. EventThemeData and EventHistoryData reuse EventStock and HistoryData.
 */
data class EventDetailsData(val data: Event) {

    data class Event(val topicid: String,
                     val topictitle: String,
                     val topiccontent: String,
                     val imgurl: String,
                     val eventtitle: String,
                     val eventcontent: String,
                     val createtime: String,
                     val dangerous: String,//风险提示
                     val dkright: DkRightData,
                     val eventstocks: List<EventStock>,
                     val eventtags: ArrayList<Tag>,
                     val topicplates: ArrayList<Plate>,
                     val eventhistories: HistoryData?)

    data class EventStock(val innercode: String,
                          val market: String,
                          val stockcode: String,
                          val stockname: String,
                          val nowprice: String,
                          val updownrate: String,
                          val description: String,
                          val suggest: String)

    data class HistoryData(val totalrecord: Int, val eventhistories: ArrayList<History>) {

        data class History(val publishtime: String, val eventcontent: String)
    }

    data class Plate(val plateid: String, val platename: String, val platetype: Int)

    data class Tag(val name: String,//显示的名字
                   val color: String,//颜色
                   val content: String)
}
