/*
 * Builds a JavaScript call from a method name, an optional id and a result, and runs it on the UI
 * thread; fixJson serializes the result and escapes it into quoted-string text.
 */
package cmp.jsbridge.util

import android.webkit.ValueCallback

import com.rentedex.cmp.common.extentions.runOnUiThread
import com.rentedex.cmp.common.extentions.toJson

import org.apache.cordova.CordovaWebViewEngine

fun CordovaWebViewEngine?.execJs(
    method: String?,
    param: Result? = null,
    id: String? = null,
    resultCallback: ValueCallback<String>? = null
) {
    if (method.isNullOrBlank()) return
    this?.let {
        (if (method?.endsWith(";") == true) method.substring(
            0,
            method.length - 1
        ) else method)
            ?.let {
                // A trailing ";" and then "()" are removed, so "cb();" becomes cb; with id "7"
                // this gives javascript:cb('7','<escaped>'); and with no id or param it gives
                // javascript:cb('');
                val concat = if (it.endsWith("()")) it.substring(0, it.length - 2) else it

                "javascript:$concat(${id?.let { "'$it','" } ?: "'"}${param?.run { fixJson(param) } ?: ""}');"
            }?.let { jsString ->
                runOnUiThread {
                    evaluateJavascript(jsString, resultCallback)
                }
            }
    }
}

fun fixJson(json: Result): String {
    // For the magic code, the error's msg is used as-is instead of serializing the whole result.
    val msg = if (json.code == ResultError.JSON_FORMAT_MAGIC_CODE.toString()) {
        (json as ResultError).msg
    } else {
        json.toJsonString()
    }
    // Wrapping msg as a field makes the serializer escape its quotes for embedding.
    val fixBean = FixBean(msg)
    val toJson = fixBean.toJson()

    // Strip the leading {"x":" and the trailing "} to keep only the escaped string content
    return toJson.substring(6, toJson.length - 2)
}
