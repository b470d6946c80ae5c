/*
 * Reverse-geocodes a latitude and longitude into a CMPLocationResult through an HTTP geocode
 * service and reports the outcome through a CMPLocationCallback. Both lookup methods first check a
 * single shared cached result and reuse it when it has the same language tag and lies less than 20
 * m away by getDistance. Otherwise they build a query URL, fetch it with
 * OkHttpRequestUtil.getAsync and parse the first entry of the JSON "results" array into address
 * fields. A successful parse replaces the cache, while a parse exception or HTTP error goes to
 * onError.
 */
package com.rentedex.cmp.plugins.location.utile

import android.content.pm.PackageManager
import android.net.Uri
import com.rentedex.cmp.common.extentions.appCtx
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import java.util.Locale
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONObject

/**
 * @Describe: 获取地点，依赖接口：https://maps.googleapis.com/maps/api/geocode/json
 */
class GoogleMapLocationProvider {
    companion object {
        @JvmStatic
        fun getGoogleKey(): String {
            var key = ""
            // Reads the key from the locally stored config JSON at data.mapKey.googleMapKey. Any
            // failure there, such as a missing object making optJSONObject return null, is
            // swallowed and leaves the key empty.
            try {
                key = JSONObject(LocalDataUtile.getDataForKey("config_key", true, true)).optJSONObject("data").optJSONObject("mapKey").optString("googleMapKey")

            } catch (e: Exception) {
            }
            // Falls back to the com.google.android.geo.API_KEY manifest meta-data; a missing entry
            // gives an empty string, and a failed package lookup is only logged.
            if (key.isEmpty()) {
                try {
                    key = appCtx.packageManager.getApplicationInfo(
                            appCtx.packageName,
                            PackageManager.GET_META_DATA
                    ).metaData.getString("com.google.android.geo.API_KEY")
                            ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    LogUtils.e("DevTokenUtile", "error ${e.message}")
                }
            }
            return key
        }


        /**
         * Shared by locationToStr and gaodeLocationToStr; it is replaced only after a response
         * parses without an exception.
         */
        var cacheResult: CMPLocationResult? = null
        fun locationToStr(latitude: Double, longitude: Double, callback: CMPLocationCallback) {
            // A tag such as "zh-CN", built from the default locale, is sent as the language
            // parameter and stored on the result, so a locale change makes the cache miss even at
            // the same spot.
            val languageTag = "${Locale.getDefault().language}-${Locale.getDefault().country}"
            var result = cacheResult
            // A cache hit calls onSuccess directly with the cached object and makes no request.
            // For example, a cached point 0.0001 degrees of latitude away is about 11.1 m off and
            // is reused.
            if (result != null && result.languageTag == languageTag && getDistance(latitude, longitude, result.latitude, result.longitude) < 20) {
                callback.onSuccess(result)
            } else {
                val googleUrl = Uri.parse("https://maps.googleapis.com/maps/api/geocode/json").buildUpon()
                googleUrl.appendQueryParameter("latlng", "$latitude,$longitude")
                        .appendQueryParameter("language", languageTag)
                // An empty key from getGoogleKey is still appended, so the request is sent without
                // a usable key.
                googleUrl.appendQueryParameter("key", getGoogleKey())
                googleUrl.appendQueryParameter("sensor", "false")
                OkHttpRequestUtil.getAsync(googleUrl.toString(),
                        10000,
                        null,
                        object : CMPStringHttpResponseHandler() {
                            override fun onSuccess(response: String) {
                                try {
                                    // Reassigns the captured local to a fresh object, so a cached
                                    // result that failed the reuse test is never changed.
                                    result = CMPLocationResult()
                                    val jsonResult = JSONObject(response)
                                    // Only the first result is used. A missing or empty "results"
                                    // array throws here, and the catch below reports it through
                                    // onError.
                                    val resultJson = (jsonResult.optJSONArray("results")[0] as JSONObject)
                                    result!!.addr = resultJson.optString("formatted_address")
                                    result!!.latitude = latitude
                                    result!!.longitude = longitude
                                    result!!.provider = "google"
                                    //array_component
                                    val arrayResult = resultJson.optJSONArray("address_components")
                                    var j = 0
                                    var addr: JSONObject
                                    while (j < arrayResult.length()) {
                                        addr = arrayResult[j] as JSONObject
                                        when {
                                            // "types" is read as the text of the JSON array, so
                                            // contains matches substrings. This branch must come
                                            // before the plain locality test, because
                                            // "sublocality" itself contains "locality", so an
                                            // entry typed sublocality would otherwise set city.
                                            addr.optString("types").contains("locality") && addr.optString("types").contains("sublocality") -> {
                                                result!!.district = addr.optString("long_name")
                                            }
                                            addr.optString("types").contains("locality") -> {
                                                result!!.city = addr.optString("long_name")
                                            }
                                            // Matches every component whose types mention
                                            // "administrative", so the last such component in the
                                            // array decides province, unless its long_name is
                                            // blank and the setter drops it.
                                            addr.optString("types").contains("administrative") -> {
                                                result!!.province = addr.optString("long_name")
                                            }
                                            addr.optString("types").contains("country") -> {
                                                result!!.country = addr.optString("long_name")
                                            }
                                            addr.optString("types").contains("route") -> {
                                                result!!.street = addr.optString("long_name")
                                            }
                                        }
                                        j++
                                    }
                                    // Stored before caching so later calls can compare it against
                                    // the current locale.
                                    result!!.languageTag = languageTag
                                    cacheResult = result
                                    callback.onSuccess(result!!)
                                } catch (e: Exception) {
                                    callback.onError(e.toString())
                                }
                            }

                            override fun onError(error: JSONObject?) {
                                // A null error becomes the text "null".
                                callback.onError(error.toString())
                            }
                        })
            }
        }

        /**
         * Uses the same cache test and shared cacheResult as locationToStr, but queries the AMap
         * regeo endpoint with output json, radius 1000 and extensions all. The response is read
         * with the same results and address_components parsing and the same provider label as the
         * Google path.
         */
        fun gaodeLocationToStr(latitude: Double, longitude: Double, callback: CMPLocationCallback) {
            val languageTag = "${Locale.getDefault().language}-${Locale.getDefault().country}"
            var result = cacheResult
            if (result != null && result.languageTag == languageTag && getDistance(latitude, longitude, result.latitude, result.longitude) < 20) {
                callback.onSuccess(result)
            } else {//高德API
                val googleUrl = Uri.parse("https://restapi.amap.com/v3/geocode/regeo").buildUpon()
                googleUrl.appendQueryParameter("output", "json")
                        .appendQueryParameter("location", "$latitude,$longitude")
                googleUrl.appendQueryParameter("key", "YOUR_AMAP_KEY")
                googleUrl.appendQueryParameter("radius", "1000")
                googleUrl.appendQueryParameter("extensions", "all")
                OkHttpRequestUtil.getAsync(googleUrl.toString(),
                        10000,
                        null,
                        object : CMPStringHttpResponseHandler() {
                            override fun onSuccess(response: String) {
                                try {
                                    result = CMPLocationResult()
                                    val jsonResult = JSONObject(response)
                                    val resultJson = (jsonResult.optJSONArray("results")[0] as JSONObject)
                                    result!!.addr = resultJson.optString("formatted_address")
                                    result!!.latitude = latitude
                                    result!!.longitude = longitude
                                    result!!.provider = "google"
                                    //array_component
                                    val arrayResult = resultJson.optJSONArray("address_components")
                                    var j = 0
                                    var addr: JSONObject
                                    while (j < arrayResult.length()) {
                                        addr = arrayResult[j] as JSONObject
                                        when {
                                            addr.optString("types").contains("locality") && addr.optString("types").contains("sublocality") -> {
                                                result!!.district = addr.optString("long_name")
                                            }
                                            addr.optString("types").contains("locality") -> {
                                                result!!.city = addr.optString("long_name")
                                            }
                                            addr.optString("types").contains("administrative") -> {
                                                result!!.province = addr.optString("long_name")
                                            }
                                            addr.optString("types").contains("country") -> {
                                                result!!.country = addr.optString("long_name")
                                            }
                                            addr.optString("types").contains("route") -> {
                                                result!!.street = addr.optString("long_name")
                                            }
                                        }
                                        j++
                                    }
                                    result!!.languageTag = languageTag
                                    cacheResult = result
                                    callback.onSuccess(result!!)
                                } catch (e: Exception) {
                                    callback.onError(e.toString())
                                }
                            }

                            override fun onError(error: JSONObject?) {
                                callback.onError(error.toString())
                            }
                        })
            }
        }

        /**
         * Equatorial earth radius in kilometres, so getDistance first yields kilometres.
         */
        private val EARTH_RADIUS = 6378.137

        /**
         * Converts degrees to radians; for example, 180.0 becomes π.
         */
        private fun rad(d: Double): Double {
            return d * Math.PI / 180.0
        }

        /**
         * 计算两个经纬度之间的距离
         */
        private fun getDistance(
                lat1: Double,
                lng1: Double,
                lat2: Double,
                lng2: Double
        ): Double {
            val radLat1 = rad(lat1)
            val radLat2 = rad(lat2)
            val difference = radLat1 - radLat2
            val mdifference = rad(lng1) - rad(lng2)
            // Haversine central angle: 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos
            // lat2·sin²(Δlng/2))).
            var distance = 2 * Math.asin(sqrt(Math.pow(sin(difference / 2), 2.0) + cos(radLat1) * cos(radLat2) * Math.pow(sin(mdifference / 2), 2.0)))
            distance *= EARTH_RADIUS
            // Multiplying kilometres by 10000, rounding, then dividing by 10 below gives metres to
            // 0.1. For example, 0.01113 km → 111.3 → 111 → 11.1 m, the value the "< 20" cache test
            // compares.
            distance = (distance * 10000).roundToLong().toDouble()
            return distance / 10
        }
    }
}
