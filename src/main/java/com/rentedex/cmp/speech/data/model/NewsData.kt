/*
 * Builds news items from JSON search results. fillList walks an array and passes each object to
 * fill. fill maps that object to a NewsData whose view link is built from its id and whose
 * more-results link is built from the URL-encoded search key. The count string passed in is copied
 * onto every item.
 */
package com.rentedex.cmp.speech.data.model

import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.speech.data.util.CommonUtils

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.apache.tools.ant.taskdefs.optional.jsp.JspNameMangler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NewsData {
    var id: String? = null
    var title: String? = null
    var showPublishName: String? = null
    var publishTime: String? = null
    var url: String? = null
    var moreUrl: String? = null
    var count: String? = null

    override fun toString(): String {
        return "BulData{" +
            "id='" + id + '\''.toString() +
            ", title='" + title + '\''.toString() +
            ", keywords='" + JspNameMangler.keywords + '\''.toString() +
            ", publishDate='" + publishTime + '\''.toString() +
            ", showPublishName='" + showPublishName + "'}"
    }

    companion object {
        const val TAG: String = "NewsData"

        @Throws(JSONException::class)
        fun fill(searchKey: String, jo: JSONObject, count: String): NewsData {
            val data = NewsData()
            if (jo.get("id") != null) {
                data.id = jo.getString("id")
            }
            if (jo.get("title") != null) {
                data.title = CommonUtils.stringFromHtml(jo.getString("title"))
            }
            if (jo.get("showPublishName") != null) {
                data.showPublishName = jo.getString("showPublishName")
            }
            if (jo.get("publishTime") != null) {
                data.publishTime = jo.getString("publishTime")
            }

            // The view link appends the id as text after the newsId query parameter.
            data.url = "http://news.v5.cmp/v1.0.0/html/newsView.html?openFrom=robot&newsId=" +
                    data.id

            // Starts as the raw key, which is kept if encoding fails. With UTF-8 form encoding a
            // key such as a b becomes a+b.
            var encodeSearchKey = searchKey
            try {
                encodeSearchKey = URLEncoder.encode(searchKey, "utf-8");
            } catch (e: UnsupportedEncodingException) {
                // keep the raw search key
            }

            data.moreUrl = "http://news.v5.cmp/v1.0.0/html/newsIndex.html?openFrom=robot&conditionValue=" +
                    encodeSearchKey

            // Every item from one fillList call gets the same count.
            data.count = count

            return data
        }

        @JvmStatic
        fun fillList(searchKey: String, ja: JSONArray?, count: String): List<NewsData> {
            if (ja == null || ja.length() == 0) {
                return ArrayList()
            }

            val list = ArrayList<NewsData>()

            for (i in 0..<ja.length()) {
                // An element that is not an object, or that fill rejects, is logged and skipped,
                // so the list can be shorter than the array.
                try {
                    val jsonObject = ja.getJSONObject(i)

                    list.add(fill(searchKey, jsonObject, count))
                } catch (e: Exception) {
                    LogUtils.e("BulData", "fillList: ", e)
                }
            }
            return list
        }
    }
}
