/*
 * Contract of a size-limited cache; in LruMemoryCache, size and getMaxSize count item sizes, not
 * entries.
 */
package com.talrevel.trade.co.net.cache;

import java.util.Set;

/**
 * A size-limited key/value cache.
 */
public interface MemoryCache<K, V> {
    boolean containsKey(K key);
    V get(K key);
    int getMaxSize();
    Set<K> keySet();
    V put(K key, V value);
    V remove(K key);
    int size();
    void clear();
}
