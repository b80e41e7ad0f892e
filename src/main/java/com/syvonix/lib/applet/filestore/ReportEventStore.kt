/*
 * Keeps report events for one host as an appendable list and tracks the number of events in memory
 * without rereading the file.
 */
package com.syvonix.lib.applet.filestore

import android.content.Context
import com.syvonix.lib.applet.db.entity.ReportEvent

class ReportEventStore(context: Context, private val host: String) : ListFileStore<ReportEvent>(context) {

    /**
     * Null means the count is unknown. It becomes known after a read or saveAll. record only
     * increments a known count, for example 3 becomes 4, while null stays null.
     */
    private var count: Int? = null

    override fun dirName(): String {
        return "/reportevent/$host"
    }

    override fun idOf(item: ReportEvent): String {
        return item.id
    }

    fun record(event: ReportEvent) {
        count = count?.inc()
        super.append(event)
    }

    override fun readList(key: String): List<ReportEvent>? {
        val list = super.readList(key)
        count = list?.size
        return list
    }

    override fun saveAll(list: List<ReportEvent>) {
        count = list.size
        super.saveAll(list)
    }

    override fun delete(key: String) {
        count = null
        super.delete(key)
    }

    override fun deserializeItem(str: String): ReportEvent? {
        return gson.fromJson(str, ReportEvent::class.java)
    }
}
