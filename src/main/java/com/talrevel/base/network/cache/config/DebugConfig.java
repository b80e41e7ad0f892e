/*
 * Mutable global flag, on by default, that CacheLog checks before logging.
 */
package com.talrevel.base.network.cache.config;

public class DebugConfig {
    public static boolean enabled = true;
}
