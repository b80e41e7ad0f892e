/*
 * Holds string labels telling whether data came from memory or disk cache.
 */
package com.teldavan.library.network.cache;

public class CacheSource {

    public static final String FROM_MEMORY_CACHE = "from memory cache";
    public static final String FROM_DISK_CACHE = "from disk cache";
}
