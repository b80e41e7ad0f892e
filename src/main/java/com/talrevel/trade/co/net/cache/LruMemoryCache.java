package com.talrevel.trade.co.net.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A cache that holds strong references to a limited number of values. Each time a value is accessed,
 * it is moved to the head of a queue. When a value is added to a full cache, the value at the end
 * of that queue is evicted and may become eligible for garbage collection.
 */
public class LruMemoryCache<K,V> implements MemoryCache<K,V> {
    /**
     * Access order: get and put move an entry to the end, so iteration starts at the least
     * recently used entry. trimToSize relies on this.
     */
    private final LinkedHashMap<K, V> entries = new LinkedHashMap<>(100, 0.75f, true /* true就是LRU */);
    private int currentSize = 0;
    private final int maxSize;
    private int currentMaxSize;

    public LruMemoryCache(int size) {
        this.maxSize = size;
        this.currentMaxSize = size;
    }

    // 缩小缓存是外界调用的
    public synchronized void setSizeMultiplier(float multiplier) {
        if (multiplier < 0) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        }
        // For example, 100 * 0.5 gives 50. A multiplier of 0 evicts everything.
        currentMaxSize = Math.round(maxSize * multiplier);
        trimToCurrentMax();
    }

    private void trimToCurrentMax() {
        trimToSize(currentMaxSize);
    }

    @Override
    public void clear() {
        trimToSize(0);
    }

    @Override
    public synchronized boolean containsKey(K key) {
        return entries.containsKey(key);
    }

    @Override
    public synchronized V get(K key) {
        return entries.get(key);
    }

    @Override
    public synchronized int getMaxSize() {
        return currentMaxSize;
    }

    @Override
    public synchronized Set<K> keySet() {
        // This is the live key view of the map, in access order.
        return entries.keySet();
    }

    @Override
    public synchronized V put(K key, V value) {
        final int itemSize = getItemSize(value);
        // An item as large as the whole limit is never stored; it is reported as evicted at once.
        // Any old value under the key stays. With unit sizes, a cache of size 1 never stores
        // anything.
        if (itemSize >= currentMaxSize) {
            onItemEvicted(key, value);
            return null;
        }

        final V result = entries.put(key, value);
        if (value != null) {
            // Add the new size first, then subtract the replaced one.
            currentSize += getItemSize(value);
        }
        if (result != null) {
            currentSize -= getItemSize(result);
        }
        trimToCurrentMax();
        return result;
    }

    @Override
    public synchronized V remove(K key) {
        final V value = entries.remove(key);
        if (value != null) {
            currentSize -= getItemSize(value);
        }
        return value;
    }

    @Override
    public synchronized int size() {
        return currentSize;
    }

    /**
     * The default counts every entry as 1, so size() equals the entry count.
     */
    protected int getItemSize(V item) {
        return 1;
    }

    protected void onItemEvicted(K key, V value) {
        // optional override
    }

    // 从最近最久未使用开始删除
    protected synchronized void trimToSize(int size) {
        Map.Entry<K, V> last;
        // 所有的item的size > size 需要删除
        while (currentSize > size) {
            // The first entry is the least recently used one.
            last = entries.entrySet().iterator().next();
            final V toRemove = last.getValue();
            currentSize -= getItemSize(toRemove);
            final K key = last.getKey();
            entries.remove(key);
            onItemEvicted(key, toRemove);
        }
    }
}
