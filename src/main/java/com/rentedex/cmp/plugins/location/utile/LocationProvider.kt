/*
 * Wraps one lazily created AMap location client that many LocationListener callers share.
 * startLocation registers a listener, builds and configures the client on first use, and starts
 * locating. Each successful fix is turned into a CMPLocationResult and then takes one of three
 * paths: it is delivered directly, it is enriched by reverse geocoding through
 * GoogleMapLocationProvider, or it is held back while AMap locates again, up to a limit. Delivered
 * results are cached for one minute per locale tag. Listeners marked once-only are pruned after
 * they are served, and stopLocation destroys the client once no listener remains.
 */
package com.rentedex.cmp.plugins.location.utile

import android.content.Context
import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile
import com.rentedex.cmp.common.extentions.delay
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.utils.SettingUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The interval is passed unchanged into the client option when the client is created.
 */
class LocationProvider(private val interval: Long) {

    //地址缺失时高德重复定位的次数
    private var index = 0

    /**
     * Set to null by stopLocation once the list is empty, so the next startLocation builds and
     * configures a fresh client.
     */
    private var mLocationClient: AMapLocationClient? = null

    /**
     * Holds the last stored result and when it was stored. It is replayed only to repeating
     * listeners, and only while it is under 60 seconds old and its tag, for example "zh-CN", still
     * matches the current locale.
     */
    private var cacheLast = LocationCache(null, 0)

    /**
     * Copy-on-write, so the filter and forEach passes below iterate a snapshot that is not
     * disturbed by the add or remove calls made alongside them.
     */
    private val callbacks = CopyOnWriteArrayList<LocationListener>()

    fun startLocation(context: Context, callback: LocationListener) {
        // Once-only listeners skip the cache and always wait for a fresh fix. A repeating listener
        // may get the cached result at once and, because it stays registered, get the new fix as
        // well.
        if (!callback.isOnce) {
            if (cacheLast.location?.languageTag == "${Locale.getDefault().language}-${Locale.getDefault().country}" &&
                System.currentTimeMillis() - cacheLast.timestamp < 60 * 1000
            ) {
                cacheLast.location?.run {
                    callback.result(this)
                }
            }
        }
        // The listener is added even when it was served from cache, so it still receives the next
        // fix.
        callbacks.add(callback)
        // The client is created only once; later calls reuse it and just call startLocation below.
        if (null == mLocationClient) {
            mLocationClient = AMapLocationClient(context)
            mLocationClient.apply {
                this?.run {
                    initOption(this)
                    this.setLocationListener(object : AMapLocationListener {
                        override fun onLocationChanged(location: AMapLocation?) {
                            // Only a non-null location with errorCode 0 counts as a fix; anything
                            // else goes to the error branch.
                            if (location != null && location.errorCode == 0) {
                                val cmpLocationResult = CMPLocationResult()
                                cmpLocationResult.apply {
                                    provider = "gaode"
                                    country = location.country
                                    province = location.province
                                    city = location.city
                                    district = location.district
                                    addr = location.address
                                    street = location.street
                                    latitude = location.latitude
                                    longitude = location.longitude
                                    languageTag = "${Locale.getDefault().language}-${Locale.getDefault().country}"
                                    accuracy = location.accuracy
                                }


                                // Google enrichment is checked first. Otherwise a missing address
                                // starts the retry count. A fix is delivered directly only when it
                                // has a usable address or when no address-info listener is
                                // waiting.
                                if (useGoogleLocationSerivce(cmpLocationResult)) {
                                    //用google补全数据
                                    googleLocationService(cmpLocationResult)
                                } else if (useGaoLocationSerivce(cmpLocationResult.addr)) {
                                    //用高德重复定位的方式补数据
                                    index++
                                    if (index >= 4) {//第四次仍未定位到则不再定位
                                        // The count resets so that a later session gets four
                                        // attempts again. Below the limit nothing is delivered and
                                        // the client is not stopped, so AMap's next fix becomes
                                        // the next attempt.
                                        index = 0
                                        // Every listener except once-only ones already served gets
                                        // the error, including repeating listeners that earlier
                                        // received a result.
                                        callbacks.filter {
                                            !(it.isOnce && it.callBacked)
                                        }.forEach {
                                            it.error(location.errorInfo)
                                        }
                                        // Once-only listeners are done after this error, so only
                                        // repeating ones stay registered for later fixes.
                                        callbacks.removeAll(callbacks.filter {
                                            it.isOnce
                                        })
                                        // With a null argument, stopLocation removes nothing
                                        // itself. It destroys the client only if the removal above
                                        // emptied the list, so remaining repeating listeners keep
                                        // it running.
                                        this@LocationProvider.stopLocation(null)
                                        // The fix without an address is still cached, so a
                                        // repeating listener that registers within a minute
                                        // receives it from startLocation.
                                        cacheLast.location = cmpLocationResult
                                        cacheLast.timestamp = System.currentTimeMillis()
                                    }
                                } else {
                                    //回传获取到的数据
                                    callbacks.filter {
                                        // result() sets callBacked, so the removal that follows
                                        // drops exactly the once-only listeners served here.
                                        !(it.isOnce && it.callBacked)
                                    }.forEach {
                                        it.result(cmpLocationResult)
                                    }
                                    callbacks.removeAll(callbacks.filter {
                                        it.isOnce && it.callBacked
                                    })
                                    // The cached languageTag was set when the result was built,
                                    // which is what the check in startLocation compares against.
                                    cacheLast.location = cmpLocationResult
                                    cacheLast.timestamp = System.currentTimeMillis()
                                    this@LocationProvider.stopLocation(null)
                                }
                            } else {
                                // Only listeners that have never been served are told of the
                                // failure.
                                callbacks.filter {
                                    !it.callBacked
                                }.forEach {
                                    // location may be null on this branch, so an empty message is
                                    // passed instead.
                                    it.error(location?.errorInfo.orEmpty())
                                }
                                // Every once-only listener is removed here, whether or not it was
                                // served; then the client is destroyed if none remain.
                                callbacks.removeAll(callbacks.filter {
                                    it.isOnce
                                })
                                this@LocationProvider.stopLocation(null)
                            }
                        }
                    })
                }
            }
        }
        // This runs on every call, even when the client already exists, so each new listener
        // restarts locating.
        mLocationClient?.startLocation()
    }

    /**
     * Passing null only re-checks whether the list is empty; the delivery paths call it that way
     * after pruning.
     */
    fun stopLocation(listener: LocationListener?) {
        listener?.run {
            callbacks.remove(listener)
        }
        // The client is stopped, destroyed and then set to null in that order, so the next
        // startLocation cannot reuse a destroyed client.
        if (callbacks.size == 0) {
            mLocationClient?.apply {
                mLocationClient?.stopLocation()
                mLocationClient?.onDestroy()
                mLocationClient = null
            }
        }
    }


    private fun initOption(mLocationClient: AMapLocationClient) {
        val option = AMapLocationClientOption()
        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.Sport

        option.interval = interval
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        option.isNeedAddress = true

        // Any language equal to "zh", ignoring case, gets Chinese geocoded addresses; every other
        // locale gets English. The option is applied only when the client is created, so a later
        // locale change does not reach a live client.
        option.geoLanguage = if (Locale.getDefault().language.lowercase() == "zh") AMapLocationClientOption.GeoLanguage.ZH else AMapLocationClientOption.GeoLanguage.EN

        mLocationClient.setLocationOption(option)
    }

    /**
     * After 2000 ms the client is stopped, not destroyed, unless some registered listener is still
     * in "resume". An onResume within those two seconds therefore keeps it running.
     */
    fun onPause(locationListener: LocationListener) {
        locationListener.status = "pause"
        delay(2000) {
            if (callbacks.none {
                    it.status == "resume"
                }) {
                mLocationClient?.stopLocation()
            }
        }
    }

    /**
     * This restarts the client only if it exists. After stopLocation has destroyed the client, a
     * new startLocation is needed.
     */
    fun onResume(locationListener: LocationListener) {
        locationListener.status = "resume"
        mLocationClient?.startLocation()
    }

    /**
     * Returns true only when an address-info listener is registered, a Google key is set, the
     * openGoogleMap setting is 1, and isDetailMissing reports a gap. Servers older than V_8_1_SP1
     * are treated as if the setting were "1".
     */
    private fun useGoogleLocationSerivce(location: CMPLocationResult): Boolean {
        return callbacks.any {
            it.type == LocationListener.TYPE_GETLOCATIONINFO || it.type == LocationListener.TYPE_GETLOCATIONINFO_IGNORE_INFO_EMPTY
        } && if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_1_SP1)) {//需要V81sp1
            SettingUtil.getString("openGoogleMap")
        } else {
            "1"
        }.let {
            !TextUtils.isEmpty(GoogleMapLocationProvider.getGoogleKey()) && it != null && it.toInt() == 1 && location.isDetailMissing()
        }
    }

    /**
     * Uses the same listener check as the Google case but looks only at the address text, so it
     * decides whether AMap is asked to try again.
     */
    private fun useGaoLocationSerivce(addr: String?): Boolean {
        return callbacks.any {
            it.type == LocationListener.TYPE_GETLOCATIONINFO || it.type == LocationListener.TYPE_GETLOCATIONINFO_IGNORE_INFO_EMPTY
        } && isAddressDetailMissing(addr)
    }

    private fun googleLocationService(location: CMPLocationResult) {
        //回传获取到的位置信息
        callbacks.filter {
            it.type == LocationListener.TYPE_GETLOCATION && !it.callBacked
        }.forEach {
            it.result(location)
        }
        callbacks.removeAll(callbacks.filter {
            it.isOnce && it.callBacked
        })
        // location is updated in place with the geocoded fields, while accuracy and languageTag
        // keep their AMap values. The cached copy therefore still matches the locale check.
        GoogleMapLocationProvider.locationToStr(location.latitude, location.longitude, object : CMPLocationCallback {
            override fun onSuccess(result: CMPLocationResult) {
                location.provider = result.provider
                location.country = result.country
                location.addr = result.addr
                location.province = result.province
                location.city = result.city
                location.district = result.district
                location.street = result.street
                location.latitude = result.latitude
                location.longitude = result.longitude

                //回传google补全后获取到的位置信息
                callbacks.filter {
                    // Coordinate-only listeners are excluded because they were already answered
                    // before the request.
                    it.type != LocationListener.TYPE_GETLOCATION
                }.forEach {
                    it.result(location)
                }
                callbacks.removeAll(callbacks.filter {
                    it.isOnce && it.callBacked
                })
                cacheLast.location = location
                cacheLast.timestamp = System.currentTimeMillis()
                stopLocation(null)
            }

            // Only listeners never served get the message; unlike onSuccess, this path leaves the
            // cache unchanged.
            override fun onError(msg: String) {
                callbacks.filter {
                    !it.callBacked
                }.forEach {
                    it.error(msg)
                }
                callbacks.removeAll(callbacks.filter {
                    it.isOnce && it.callBacked
                })
                stopLocation(null)
            }
        })
    }

    private fun gaodeLocationService(location: CMPLocationResult) {
        GoogleMapLocationProvider.gaodeLocationToStr(location.latitude, location.longitude, object : CMPLocationCallback {
            override fun onSuccess(result: CMPLocationResult) {
                location.provider = result.provider
                location.country = result.country
                location.addr = result.addr
                location.province = result.province
                location.city = result.city
                location.district = result.district
                location.street = result.street
                location.latitude = result.latitude
                location.longitude = result.longitude
                //回传补全后获取到的位置信息
                callbacks.filter {
                    it.type != LocationListener.TYPE_GETLOCATION
                }.forEach {
                    it.result(location)
                }
                callbacks.removeAll(callbacks.filter {
                    it.isOnce && it.callBacked
                })
                cacheLast.location = location
                cacheLast.timestamp = System.currentTimeMillis()
                stopLocation(null)
            }

            override fun onError(msg: String) {
                callbacks.filter {
                    !it.callBacked
                }.forEach {
                    it.error(msg)
                }
                callbacks.removeAll(callbacks.filter {
                    it.isOnce && it.callBacked
                })
                stopLocation(null)
            }
        })
    }

    /**
     * Null, empty, or text starting with "unknow" in any case counts as missing; for example,
     * "Unknown road" gives true.
     */
    fun isAddressDetailMissing(addr: String?): Boolean {
        return if (addr == null || TextUtils.isEmpty(addr)) {
            true
        } else (addr.startsWith("unknow", true))
    }

    /**
     * type selects the JSON shape that result() builds and which delivery paths reach the
     * listener; isOnce decides whether the listener is removed after it is served.
     */
    abstract class LocationListener(val type: Int, val isOnce: Boolean) {
        companion object {
            const val TYPE_GETLOCATIONINFO = 0
            const val TYPE_GETLOCATIONINFO_IGNORE_INFO_EMPTY = 1
            const val TYPE_GETLOCATION = 2
        }

        /**
         * Read by onPause; any registered listener still in "resume" keeps the client running.
         */
        var status: String = "resume"
        /**
         * Set at the end of every result() call, even when building the JSON failed. The provider
         * uses it to skip or prune listeners it has already served.
         */
        var callBacked = false
        fun result(locationResult: CMPLocationResult) {
            val resultJson = JSONObject()
            val location = JSONObject()
            when (type) {
                // Coordinates are sent as strings here. Keys given a null value are removed by
                // org.json, so createDate, lbsComment and lbsContinent end up absent.
                TYPE_GETLOCATIONINFO, TYPE_GETLOCATIONINFO_IGNORE_INFO_EMPTY -> {
                    try {
                        location.put("lbsAddr", locationResult.addr)
                        location.put("category", "2")
                        location.put("lbsProvince", locationResult.province)
                        location.put("lbsTown", locationResult.district)
                        location.put("createDate", null)
                        location.put("lbsComment", null)
                        location.put("lbsStreet", locationResult.street)
                        location.put("lbsLatitude", locationResult.latitude.toString())
                        location.put("lbsCountry", locationResult.country)
                        location.put("lbsContinent", null)
                        location.put("lbsLongitude", locationResult.longitude.toString())
                        location.put("lbsCity", locationResult.city)
                        location.put("provider", locationResult.provider)
                        location.put("accuracy", locationResult.accuracy)
                        success(location)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        error(CMPToJsErrorEntityUtile.creatError(28001, BaseApplication.instance.getString(R.string.convert_format_error), "位置格式转化失败"))
                    }
                }
                // Coordinates here are numbers nested under "coordinate". put(double) throws for
                // NaN or infinite values, which leads to the catch.
                TYPE_GETLOCATION -> {
                    try {
                        val coordinate = JSONObject()
                        coordinate.put("latitude", locationResult.latitude)
                        coordinate.put("longitude",  locationResult.longitude)
                        resultJson.put("coordinate", coordinate)
                        success(resultJson)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        error(CMPToJsErrorEntityUtile.creatError(28001, BaseApplication.instance.getString(R.string.convert_format_error), "位置格式转化失败"))
                    }
                }
            }
            callBacked = true
        }
        /**
         * result() uses the JSONObject success overload, while the provider itself calls error
         * with plain String messages.
         */
        abstract fun success(result: String)
        abstract fun success(resultJson: JSONObject)
        abstract fun error(error: String)
        abstract fun error(errorJson: JSONObject)
    }
}
