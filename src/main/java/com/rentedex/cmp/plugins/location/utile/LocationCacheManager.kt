/*
 * Holds a shared list of location cache entries, oldest first, and adds to it under a lock;
 * firstCache returns the oldest entry and throws if none was ever added.
 */
package com.rentedex.cmp.plugins.location.utile

class LocationCacheManager {
    companion object {
        @JvmStatic
        private val cacheList = arrayListOf<LocationCache>()
        private val lock = Any()

        @JvmStatic
        fun addCache(locationCache: LocationCache) {
            synchronized(lock) {
                // The oldest entry is dropped once more than ten are held, so the list never holds
                // more than eleven.
                if (cacheList.size > 10) {
                    cacheList.removeAt(0)
                }
                cacheList.add(locationCache)
            }
        }

        @JvmStatic
        fun firstCache(): LocationCache {
            return cacheList.first()
        }
    }
}
