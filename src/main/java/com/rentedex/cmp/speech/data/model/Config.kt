/*
 * Holds a form configuration: a code, a message and a map of named FormSteps, each with its own
 * map of Step entries keyed by step name. Reading config loads it lazily. Under a lock on the
 * Config class it reads the JSON stored under xz_form_config, parses it with parseJson, and copies
 * the code, message and map into this instance. If nothing is stored, or the parsed map is null,
 * config falls back to an empty map.
 */
package com.rentedex.cmp.speech.data.model

import android.text.TextUtils
import com.google.gson.JsonObject
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import org.json.JSONException
import org.json.JSONObject

class Config {
    var code: Int = 0
    var message: String? = null
    var config: HashMap<String, FormSteps>? = null
        get() {
            // Only a null field triggers loading. Once filled, even with an empty map, later reads
            // return the cached map and never touch storage again, unless config is set back to
            // null.
            if (field == null) {
                synchronized(Config::class.java) {
                    // Lazily restore the form config from local storage
                    val json = LocalDataUtile.getDataForKey("xz_form_config", true)

                    if (!TextUtils.isEmpty(json)) {
                        val parsed = parseJson(json)
                        // The parsed map is null when data is missing, is empty, or fails before
                        // its first entry finishes. An empty map is stored instead, and code and
                        // message are still copied.
                        this.config = parsed.config?:hashMapOf()
                        this.code = parsed.code
                        this.message = parsed.message
                    } else {
                        this.config = HashMap<String, FormSteps>()
                    }

                    return field
                }
            }

            return field
        }

    companion object {
        fun parseJson(json: String): Config {
            val config = Config()
            try {
                val jsonObj = JSONObject(json)
                config.code = jsonObj.optInt("code")
                config.message = jsonObj.optString("message")
                // getJSONObject throws when data is missing or is not an object. The catch then
                // returns a Config with code and message set and config still null.
                val dataObj = jsonObj.getJSONObject("data")
                val it = dataObj.keys()
                val map = HashMap<String, FormSteps>()
                while (it.hasNext()) {
                    val key = it.next()
                    val value = dataObj.getJSONObject(key)
                    val formSteps = FormSteps()
                    formSteps.unitIntent = value.optString("unitIntent")
                    formSteps.extData = GsonUtil.fromJson(value.optString("extData"), JsonObject::class.java)
                    // A missing steps object throws and ends all parsing. Entries finished before
                    // it stay in the map. For example, with three entries where the third lacks
                    // steps, config holds two.
                    val steps = value.getJSONObject("steps")
                    val stepsIt = steps.keys()
                    val stepsMap = HashMap<String, Step>()
                    while (stepsIt.hasNext()) {
                        val stepsKey = stepsIt.next()
                        val stepsValue = steps.getJSONObject(stepsKey)
                        val step = Step()
                        step.display = stepsValue.optString("display")
                        step.name = stepsValue.optString("name")
                        step.next = stepsValue.optString("next")
                        step.type = stepsValue.optString("type")
                        step.key = stepsValue.optString("key")
                        // A missing attr becomes an empty object, so the attribute type is an
                        // empty string. limit is set only when the key exists; otherwise Attr
                        // keeps its own default.
                        val attr=stepsValue.optJSONObject("attr")?:JSONObject()
                        val attribute= Attr()
                        attribute.type=attr.optString("type")
                        if (attr.has("limit")){
                            attribute.limit=attr.optInt("limit")
                        }
                        step.attr=attribute
                        // Each step gets a fresh empty map here; parsing never fills it.
                        step.keyValue=hashMapOf()
                        step.value = stepsValue.optString("value")
                        stepsMap[stepsKey] = step
                    }
                    formSteps.steps=stepsMap
                    map[key] = formSteps
                    config.config = map

                }

            } catch (e: JSONException) {
                // Only JSONException is caught, and the partly filled Config is still returned.
                e.printStackTrace()
            }

            return config
        }
    }
}
