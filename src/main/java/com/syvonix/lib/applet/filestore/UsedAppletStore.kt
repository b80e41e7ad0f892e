/*
 * Keeps one usage record per applet in a cached list file.
 */
package com.syvonix.lib.applet.filestore

import android.content.Context
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.db.entity.UsedApplet

class UsedAppletStore(context: Context): CachedListStore<UsedApplet>(context) {

    override fun idOf(item: UsedApplet) = item.id

    override fun dirName() = "/usedapplet"

    override fun deserializeItem(str: String): UsedApplet? {
        return gson.fromJson(str, UsedApplet::class.java)
    }

    fun recordUsage(applet: FinApplet) {
        // Upsert by applet id replaces any earlier record and moves it to the end of the list,
        // copying the last-used time and the use count.
        upsert(UsedApplet(applet.id, applet.timeLastUsed, applet.numberUsed))
    }


}
