/*
 * Keeps strings by key for a single read: getData removes the entry and returns empty text when
 * none is stored.
 */
package com.rentedex.cmp.utiles

object JsNativeDataTransfor {
    val map = HashMap<String, String>()

    @JvmStatic
    fun setData(key: String, any: String) {
        map[key] = any
    }

    @JvmStatic
    fun getData(key: String): String {
        val content = map[key]
        map.remove(key)
        return content ?:""
    }
}
