/*
 * Holds the DomainCrt list for one domain in its own directory, one encrypted JSON entry per line,
 * through CachedListStore.
 */
package com.syvonix.lib.applet.filestore

import android.content.Context
import com.syvonix.lib.applet.db.entity.DomainCrt

class DomainCrtStore(context: Context, private val domain: String) : CachedListStore<DomainCrt>(context) {

    /**
     * Entries with the same domain value replace each other on upsert.
     */
    override fun idOf(item: DomainCrt): String {
        return item.domain
    }

    override fun dirName(): String {
        return "/domaincrt/$domain"
    }

    override fun deserializeItem(str: String): DomainCrt? {
        return gson.fromJson(str, DomainCrt::class.java)
    }

}
