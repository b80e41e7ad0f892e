/*
 * Holds an event response: one Data carries topic traces, reused as AiStockResponse.AiData items,
 * and a list of events, each with its own tags and plates.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.AiStockResponse
import java.util.ArrayList

data class EventData(val data: Data) {

    data class Data(val topictraces: ArrayList<AiStockResponse.AiData>, val events: ArrayList<Event>)

    /**
     * createtime is kept as a raw String, and no date type is applied here.
     */
    data class Event(val eventid: String,//事件id
                     val eventtitle: String,
                     val eventtags: ArrayList<Tag>,
                     val eventcontent: String,
                     val createtime: String,
                     val topicplates: ArrayList<Plate>)

    data class Plate(val plateid: String, val platename: String, val platetype: Int)

    data class Tag(val id: String,
                   val name: String,//显示的名字
                   val color: String,//颜色
                   val content: String)
}
