/*
 * Success reply with code "200": JSONObject data is nested as {"data":{...},"code":"200"}, and
 * other data or a failed put uses the base serialization.
 */
package cmp.jsbridge.util

import org.json.JSONObject

class ResultSuccess(val data: Any?) : Result("200") {
    override fun toJsonString(): String {
        return when (data) {
            is JSONObject -> try {
                JSONObject().apply {
                    put("data", data)
                    put("code", code)
                }.toString()
            } catch (e: Exception) {
                super.toJsonString()
            }
            else -> super.toJsonString()
        }
    }
}
