/*
 * Constant header lines in name:value form: one custom cache marker and five Cache-Control
 * directives, each noted with the caching behaviour it asks for.
 */
package com.talrevel.base.network.cache.header;

public class CacheHeaders {

    //缓存标志
    public static final String CACHE_TRUE = "cache:true";

    public static final String CACHE_PRIVATE = "Cache-Control:private";  // 仅客户端缓存

    public static final String CACHE_MAX_AGE = "Cache-Control:max-age=xxx"; //当前时间前多少秒有效

    public static final String CACHE_NO_CACHE = "Cache-Control:no-cache"; //客户端缓存前，需要向服务端做有效性核实

    public static final String CACHE_PUBLIC = "Cache-Control:public"; // 中间节点(如：代理服务器等)也可以进行缓存

    public static final String CACHE_NO_STORE = "Cache-Control:no-store"; // 禁止缓存，如：电商交易流程接口等
}
