/*
 * Shows one location lookup on a debug screen. onCreate binds ten labels from
 * activity_debug_location and gives each a placeholder. The testLocation button calls
 * AMapLocationUtiles.getLocation. Only the JSONObject success callback rewrites the labels, each
 * with one value read by key from the result. The string success callback and both error callbacks
 * only log, so the placeholders stay on screen until a JSON result arrives.
 */
package com.rentedex.cmp.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity
import com.rentedex.cmp.plugins.location.utile.AMapLocationUtiles
import com.rentedex.cmp.plugins.location.utile.LocationProvider

import org.json.JSONObject

class LocationCheckedViewActivity : CMPBaseActivity() {

    /**
     * Each label is bound in onCreate and rewritten in the JSON success callback, so none may be
     * touched before onCreate has run.
     */
    private lateinit var provider: TextView
    private lateinit var longitude: TextView
    private lateinit var latitude: TextView
    private lateinit var country: TextView
    private lateinit var province: TextView
    private lateinit var city: TextView
    private lateinit var town: TextView
    private lateinit var street: TextView
    private lateinit var addr: TextView
    private lateinit var accuracy: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_location)
        provider = findViewById(R.id.provider)
        longitude = findViewById(R.id.longitude)
        latitude = findViewById(R.id.latitude)
        country = findViewById(R.id.country)
        province = findViewById(R.id.province)
        city = findViewById(R.id.city)
        town = findViewById(R.id.town)
        street = findViewById(R.id.street)
        addr = findViewById(R.id.addr)
        accuracy = findViewById(R.id.accuracy)
        // Each placeholder uses the same prefix as its success text, so only the part after the
        // colon changes when a result arrives.
        provider.text = "服务商：没有定位数据"
        longitude.text = "经度：没有定位数据"
        latitude.text = "纬度：没有定位数据"
        country.text = "国家：没有定位数据"
        province.text = "省：没有定位数据"
        city.text = "市：没有定位数据"
        town.text = "区/县：没有定位数据"
        street.text = "街道：没有定位数据"
        addr.text = "地址：没有定位数据"
        accuracy.text = "偏差值：没有定位数据"

        findViewById<Button>(R.id.testLocation).setOnClickListener {
            testLocation()
        }
    }


    private fun testLocation() {
        // Each tap passes a new listener, built with the arguments 0 and false, to getLocation.
        AMapLocationUtiles.getLocation(this, object : LocationProvider.LocationListener(0, false) {
            override fun success(result: String) {
                logD { "Success String : $result" }
            }

            override fun success(resultJson: JSONObject) {
                logD { "Success resultJson : $resultJson" }
                // JSONObject.get throws JSONException for an absent key, so every key read here
                // must be in the result for the labels below it to update.
                provider.text = "服务商：${resultJson?.get("provider")}"
                longitude.text = "经度：${resultJson?.get("lbsLongitude")}"
                latitude.text = "纬度：${resultJson?.get("lbsLatitude")}"
                country.text = "国家：${resultJson?.get("lbsCountry")}"
                province.text = "省：${resultJson?.get("lbsProvince")}"
                city.text = "市：${resultJson?.get("lbsCity")}"
                town.text = "区/县：${resultJson?.get("lbsTown")}"
                street.text = "街道：${resultJson?.get("lbsStreet")}"
                addr.text = "地址：${resultJson?.get("lbsAddr")}"
                accuracy.text = "偏差值：${resultJson?.get("accuracy")}"
            }

            override fun error(errorJson: JSONObject) {
                logD { "Success errorJson : $errorJson" }
            }

            override fun error(s: String) {
                logD { "Success error : $s" }
            }

        })
    }

    /**
     * Returns a fixed screenshot title, the same whether or not location data has been shown.
     */
    override fun getScreenShotPageTitle(): String {
        return "工程页面"
    }
}
