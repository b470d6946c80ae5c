/*
 * Creates Cache instances from the integer type constants declared below.
 */
package com.elnovex.cache.impl;

import com.elnovex.cache.Cache;

/**
 * Cache 工厂类
 */
public class CacheFactory {
    /** 全部缓存 */
    public static final int CACHE_ALL = 0;

    /** 按需缓存 */
    public static final int CACHE_NEEDED_BLOCKS = 1;

    /**
     * 获取 Cache 对象
     */
    public static Cache getInstance(int cacheType) {
        Cache cache = null;

        switch (cacheType) {
        case CACHE_NEEDED_BLOCKS:
        
            break;

        // CACHE_ALL and any unrecognised type value both get a new FullCache.
        case CACHE_ALL:
        default:
            cache = new FullCache();
            break;
        }

        return cache;
    }
}
