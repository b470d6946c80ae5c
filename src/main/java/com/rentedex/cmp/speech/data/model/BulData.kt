/*
 * Turns a JSON array of bulletin search hits into BulData objects. fillList walks the array and
 * hands each element to fill. fill copies the fields that are present and runs the title through
 * CommonUtils.stringFromHtml. It also builds a view link from the id and a more-results link from
 * the URL-encoded search key. All items from one call share the same search key and count.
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

class BulData {
    var id: String? = null
    var title: String? = null
    var publishMemberName: String? = null
    var publishDeptName: String? = null
    var publishDate: String? = null
    var content: String? = null
    var url: String? = null
    var moreUrl: String? = null
    var count: String? = null
    /**
     * Prints id, title and the publish fields; content, url, moreUrl and count are left out.
     */
    override fun toString(): String {
        return "BulData{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", keywords='" + JspNameMangler.keywords + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", publishMemberName='" + publishMemberName + '\'' +
                ", publishDeptName='" + publishDeptName + '\'' +
                '}'
    }

    companion object {
        const val TAG = "BulData"

        @Throws(JSONException::class)
        fun fill(searchKey: String, jo: JSONObject, count: String): BulData {
            val data = BulData()
            // org.json's opt returns null on a missing key, so absent fields are left unset.
            if (jo.opt("id") != null) {
                data.id = jo.getString("id")
            }
            if (jo.opt("title") != null) {
                data.title = CommonUtils.stringFromHtml(jo.getString("title"))
            }
            if (jo.opt("publishMemberName") != null) {
                data.publishMemberName = jo.getString("publishMemberName")
            }
            if (jo.opt("publishDeptName") != null) {
                data.publishDeptName = jo.getString("publishDeptName")
            }
            if (jo.opt("publishDateFormat") != null) {
                // The value is read from publishDateFormat.
                data.publishDate = jo.getString("publishDateFormat")
            }
            // Built after the id check, so a hit without an id gets a link ending in bulId=null.
            data.url = "http://bulletin.v5.cmp/v1.0.0/html/bulView.html?openFrom=robot&bulId=" + data.id
            var searchKey = searchKey
            // Encodes the key as a query value, so "a b" becomes "a+b"; if encoding fails, the raw
            // key is kept.
            try {
                searchKey = URLEncoder.encode(searchKey, "utf-8")
            } catch (ignored: UnsupportedEncodingException) {
            }
            data.moreUrl =
                "http://bulletin.v5.cmp/v1.0.0/html/bulIndex.html?openFrom=robot&conditionValue=$searchKey"
            // count comes from the caller and is copied unchanged onto each item.
            data.count = count
            return data
        }

        @JvmStatic
        fun fillList(searchKey: String, ja: JSONArray?, count: String): List<BulData> {

            var tList: MutableList<BulData>
            // A null or empty array gives a new empty list, never null.
            if (ja == null || ja.length() == 0) {
                return ArrayList()
            } else {
                tList = ArrayList()
                for (i in 0 until ja.length()) {
                    // Any element that is not an object, or that fill rejects, is logged and
                    // skipped, so the list can be shorter than the array.
                    try {
                        val jsonObject: JSONObject =
                            ja.getJSONObject(i)
                        tList.add(fill(searchKey, jsonObject, count))
                    } catch (e: java.lang.Exception) {
                        LogUtils.e(TAG, "fillList: ", e)
                    }
                }
            }
            return tList
        }
    }
}
