/*
 * Base request description shared by the network models. It holds a list of extra header pairs, a
 * cache-type bit mask, and alias, tag and request-id slots that callers set and read back
 * unchanged. The hasCacheType and is*Cache checks read the mask bit by bit.
 */
package com.gallenia.libs.network.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModel {
    /**
     * Each non-zero constant is its own power of two, so they combine with OR; FILE | MEMORY = 3,
     * HTTP | DB = 12, and NONE (0) makes every check below return false.
     */
    public static final int CACHE_TYPE_NONE = 0; 
    public static final int CACHE_TYPE_FILE = 1; 
    public static final int CACHE_TYPE_MEMORY = 2; 
    public static final int CACHE_TYPE_HTTP = 4; 
    public static final int CACHE_TYPE_DB = 8; 
    public static final int CACHE_TYPE_DIY = 16; 
    /**
     * Filled by the constructor with an empty list; pairs keep insertion order, and a repeated
     * name stays as a separate entry.
     */
    private List<HeaderPair> mLstHeaders = null;
    protected int mCacheType = CACHE_TYPE_NONE;
    private String mAlias = null;
    private Object mTag = null;
    private String mRequestId = null;

    public AbstractModel() {
        mLstHeaders = new ArrayList<HeaderPair>();
    }

    /**
     * 添加值
     * 
     * @param aName
     *            String
     * @param aValue
     *            String
     */
    public void addHeader(String aName, String aValue) {
        mLstHeaders.add(new HeaderPair(aName, aValue));
    }

    /**
     * 返回别名
     * 
     * @return String
     */
    public String getAlias() {
        return mAlias;
    }

    /**
     * 缓存键
     * 
     * @return String
     */
    public String getCacheKey() {
        // Depends only on the runtime class's simple name and the mask; an HttpModel with mask 3
        // gives "HttpModel:cachetype -> 3", so URL, params and headers do not change the key.
        return getClass().getSimpleName() + ":cachetype -> " + getCacheType();
    }

    /**
     * 获取缓存类型
     * 
     * @return int
     */
    public int getCacheType() {
        return mCacheType;
    }

    /**
     * 获取请求头信息
     * 
     * @return List<HeaderPair>
     */
    public List<HeaderPair> getHeaders() {
        // Returns the field itself, so additions or removals made through it change this model's
        // headers.
        return mLstHeaders; 
    }
    
    /**
     * @return the requestId
     */
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * 返回标签
     * 
     * @return Object
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * 是否包含指定的缓存类型
     * 
     * @return boolean
     */
    public boolean hasCacheType(int aCacheType) {
        // True when any bit is shared; with mask 3, hasCacheType(6) is true because 6 & 3 = 2,
        // while hasCacheType(12) is false.
        return ((aCacheType & mCacheType) != 0);
    }

    /**
     * 是否需DB缓存
     * 
     * @return boolean
     */
    public boolean isDBCache() {
        // Each is*Cache check tests a single bit; with mask 24 (DB | DIY) this and isDIYCache are
        // true and the other three are false.
        return (mCacheType & CACHE_TYPE_DB) == CACHE_TYPE_DB;
    }

    /**
     * 是否需要自定义
     * 
     * @return boolean
     */
    public boolean isDIYCache() {
        return (mCacheType & CACHE_TYPE_DIY) == CACHE_TYPE_DIY;
    }
    
    /**
     * 是否需文件缓存
     * 
     * @return boolean
     */
    public boolean isFileCache() {
        return (mCacheType & CACHE_TYPE_FILE) == CACHE_TYPE_FILE;
    }
    
    /**
     * 是否需要HTTP缓存
     * 
     * @return boolean
     */
    public boolean isHttpCache() {
        return (mCacheType & CACHE_TYPE_HTTP) == CACHE_TYPE_HTTP;
    }

    /**
     * 是否需内存缓存
     * 
     * @return boolean
     */
    public boolean isMemoryCache() {
        return (mCacheType & CACHE_TYPE_MEMORY) == CACHE_TYPE_MEMORY;
    }

    /**
     * 设置别名
     * 
     * @param aAlias
     *            String
     */
    public void setAlias(String aAlias) {
        mAlias = aAlias;
    }

    /**
     * 设置缓存类型
     * 
     * @param aCacheType
     *            int
     */
    public void setCacheType(int aCacheType) {
        // Replaces the whole mask rather than adding a bit; pass an OR of constants to enable
        // several kinds.
        mCacheType = aCacheType;
    }

    /**
     * @param requestId
     *            the requestId to set
     */
    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    /**
     * 设置标签
     * 
     * @param aTag
     *            Object
     */
    public void setTag(Object aTag) {
        mTag = aTag;
    }
    
}
