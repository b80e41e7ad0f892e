/*
 * Keeps the last list read or saved in memory, so repeated reads of a list store skip the file.
 */
package com.syvonix.lib.applet.filestore

import android.content.Context

abstract  class CachedListStore<T>(context: Context) : ListFileStore<T>(context) {

    private var cachedList: List<T>? = null

    override fun delete(key: String) {
        cachedList = null
        super.delete(key)
    }

    override fun saveAll(list: List<T>) {
        cachedList = list
        super.saveAll(list)
    }

    override fun readList(key: String): List<T>? {
        // A missing file yields null, and because null counts as a miss, the file is checked again
        // on the next call.
        return cachedList ?: super.readList(key).also { cachedList = it }
    }

}
