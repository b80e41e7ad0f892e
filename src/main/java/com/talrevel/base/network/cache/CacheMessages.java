/*
 * Labels that tell which cache, disk or memory, a result came from.
 */
package com.talrevel.base.network.cache;

public class CacheMessages {
    /**
     * 缓存来源的标识.
     */
    public static final String FROM_DISK_CACHE = "from disk cache";
    public static final String FROM_MEMORY_CACHE = "from memory cache";
}
