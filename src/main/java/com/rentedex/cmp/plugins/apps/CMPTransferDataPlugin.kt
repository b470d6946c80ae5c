/*
 * Cordova plugin for the "getData" action: it reads a key from the first argument object and
 * returns the value the native side stored under that key through the success callback. Any other
 * action returns false.
 */
package com.rentedex.cmp.plugins.apps

import com.rentedex.cmp.utiles.JsNativeDataTransfor
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaArgs
import org.apache.cordova.CordovaPlugin

/**
 * 数据传递：web页面通过key获取原生端暂存的数据
 */

class CMPTransferDataPlugin : CordovaPlugin() {

    override fun execute(
        action: String?,
        args: CordovaArgs?,
        callbackContext: CallbackContext?
    ): Boolean = when (action) {
        "getData" -> {
            // If the arguments or the first object are missing, the key stays empty. getString
            // throws when the object has no "key" field.
            var key = ""
            args?.optJSONObject(0)?.let {
                key = it.getString("key")
            }
            callbackContext?.success(JsNativeDataTransfor.getData(key))
            true
        }
        else -> false
    }
}
