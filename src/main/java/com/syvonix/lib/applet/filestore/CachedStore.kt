/*
 * Adds a per-key in-memory map in front of FileStore; the map is filled on save and on read
 * misses, and emptied on clear.
 */
package com.syvonix.lib.applet.filestore

import android.content.Context
import android.support.v4.util.ArrayMap

abstract class CachedStore<T>(context: Context) : FileStore<T>(context) {

    private val cache = ArrayMap<String, T?>()

    override fun clear() {
        cache.clear()
        super.clear()
    }

    override fun save(t: T) {
        cache[keyOf(t)] = t
        super.save(t)
    }

    override fun read(key: String): T? {
        return cache[key] ?: super.read(key).apply { cache[key] = this }
    }

    override fun delete(key: String) {
        // Storing null still sends the next read to the file, because the elvis operator treats
        // null as a miss.
        cache[key] = null
        super.delete(key)
    }
}
