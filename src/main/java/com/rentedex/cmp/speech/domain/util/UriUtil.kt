/*
 * Builds android.resource URIs for app resources and appends query strings to URLs. The query
 * string can come from a map or a JSONObject, and the JSON form is converted by Gson to a HashMap
 * first.
 */
package com.rentedex.cmp.speech.domain.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.rentedex.cmp.common.utils.GsonUtil

import java.util.HashMap

import org.json.JSONObject

object UriUtil {
    fun drawableToUri(id: Int, context: Context): Uri {
        val resources = context.resources
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    resources.getResourcePackageName(id) + "/"
                    + resources.getResourceTypeName(id) + "/"
                    + resources.getResourceEntryName(id)
        )
    }

    /**
     * Each value is appended as its string form without encoding, so {a=1, b=2} gives "a=1&b=2".
     */
    private fun getUrlParamsByMap(map: Map<String, Any>?): String {
        if (map == null) {
            return ""
        }
        val sb = StringBuilder()
        for ((key, value) in map) {
            sb.append(key).append("=").append(value)
            sb.append("&")
        }
        var s = sb.toString()
        // Removes the separator left after the last pair.
        if (s.endsWith("&")) {
            s = s.substring(0, s.length - 1)
        }
        return s
    }
    fun getUrl(url: String, map: Map<String, Any>?): String {
        // "x?y=1" with {a=1} gives "x?y=1&a=1", while "x" gives "x?a=1".
        return if (url.contains("?")) {
            url + "&" + getUrlParamsByMap(map)
        } else {
            url + "?" + getUrlParamsByMap(map)
        }
    }
    fun getUrl(url: String, json: JSONObject?): String {
        return getUrl(url, GsonUtil.fromJson(json, HashMap<String, Any>().javaClass))
    }
}
