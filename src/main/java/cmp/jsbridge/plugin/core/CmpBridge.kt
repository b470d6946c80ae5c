/*
 * Base class for native plugins called from web page JavaScript. bridgeSyncExecute and
 * bridgeAsyncExecute log each call and hand it to the syncExecute or asyncExecute overrides.
 * CallbackContext later sends the success or error result back by running named JavaScript
 * functions on the web engine. init must run first: it stores the host activity, the optional
 * fragment and the engine, and routes the host's lifecycle and activity results to the open on*
 * hooks. Navigation and messages go to the fragment when one is present, else to the activity.
 */
package cmp.jsbridge.plugin.core

import android.content.Intent
import cmp.jsbridge.BridgeActivity
import cmp.jsbridge.BridgeFragment
import cmp.jsbridge.util.Result
import cmp.jsbridge.util.ResultError
import cmp.jsbridge.util.ResultSuccess
import cmp.jsbridge.util.execJs
import com.rentedex.cmp.common.base.BaseActivity
import com.rentedex.cmp.common.extentions.doOnActivityResult
import com.rentedex.cmp.common.extentions.doOnDestroyed
import com.rentedex.cmp.common.extentions.doOnPaused
import com.rentedex.cmp.common.extentions.doOnResumed
import com.rentedex.cmp.common.extentions.doOnStart
import com.rentedex.cmp.common.extentions.doOnStop
import com.rentedex.cmp.common.extentions.logI
import com.rentedex.cmp.common.extentions.runOnUiThread
import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.utils.LogUtils
import java.lang.ref.SoftReference
import org.apache.cordova.CordovaWebViewEngine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class CmpBridge {
    /**
     * Soft references let the bridge avoid keeping the host alive. Reading any of them before init
     * throws because they are lateinit, and once collected the getters return null.
     */
    private lateinit var softActivity: SoftReference<BaseActivity>
    private lateinit var softFragment: SoftReference<BridgeFragment>
    private lateinit var softEngine: SoftReference<CordovaWebViewEngine>

    val activity: BaseActivity?
        get() = softActivity.get()
    val fragment: BridgeFragment?
        get() = softFragment.get()

    protected lateinit var cordova: CmpBridge

    fun bridgeAsyncExecute(func: String, args: String, callback: CallbackContext): Boolean {
        logI("CordovaPluginBridge") {
            "id:     ${callback.id}\n" +
                    "plugin: ${javaClass.simpleName}\n" +
                    "action: $func\n" +
                    "args:  ${LogUtils.getFormattedJson(args)}"
        }

        // The boolean from asyncExecute is returned unchanged; false means no subclass handled
        // func.
        if (!asyncExecute(func, args, callback)) {
            JSONArray().apply {
                try {
                    put(JSONObject(args))
                } catch (e: JSONException) {
                    put(JSONObject())
                }
            }
            return false
        }
        return true
    }

    fun bridgeSyncExecute(func: String, args: String): Result {
        logI("CordovaPluginBridge") {
            "plugin: ${javaClass.simpleName}\n" +
                    "action: $func\n" +
                    "args:  ${LogUtils.getFormattedJson(args)}"
        }

        return syncExecute(func, args)
    }

    open fun init(activity: BaseActivity, fragment: BridgeFragment?, engine: CordovaWebViewEngine) {
        softActivity = SoftReference(activity)
        // fragment may be null, in which case this reference always yields null and the hooks
        // below bind to the activity instead.
        softFragment = SoftReference(fragment)
        softEngine = SoftReference(engine)
        cordova = this

        if (null != fragment) {
            fragment.doOnDestroy { onDestroy() }
            // With a fragment, visibility stands in for resume and pause: becoming visible calls
            // onResume, becoming hidden calls onPause.
            fragment.addOnVisibleListener {
                if (it)
                    onResume()
                else
                    onPause()
            }
            fragment.doOnStart { onStart() }
            fragment.doOnStop { onStop() }
            fragment.doOnActivityResult { requestCode, resultCode, intent ->
                onActivityResult(requestCode, resultCode, intent)
            }
        } else {
            activity.doOnDestroyed { onDestroy() }
            activity.doOnPaused { onPause() }
            activity.doOnResumed { onResume() }
            activity.doOnStart { onStart() }
            activity.doOnStop { onStop() }
            activity.doOnActivityResult { requestCode, resultCode, intent ->
                onActivityResult(requestCode, resultCode, intent)
            }
        }
    }

    /**
     * Defaults: sync calls get error code 1002 and async calls return false, so a subclass
     * overrides whichever style it serves.
     */
    open fun syncExecute(func: String, args: String): Result = ResultError(1002)
    open fun asyncExecute(func: String, args: String, callback: CallbackContext) = false

    open fun startActivity(intent: Intent) {
        when {
            // The fragment is preferred; if both references are cleared the intent is dropped
            // without any error.
            null != fragment -> fragment?.startActivity(intent)
            null != activity -> activity?.startActivity(intent)
            else -> {
            }
        }
    }

    open fun startActivityForResult(intent: Intent, requestCode: Int) {
        when {
            null != fragment -> fragment?.startActivityForResult(intent, requestCode)
            null != activity -> activity?.startActivityForResult(intent, requestCode)
            else -> {
            }
        }
    }

    fun onMessage(action: String, data: Any?) {
        // The activity only gets the message when no fragment handled it
        fragment?.run {
            onMessage(action, data)
        } ?: run {
            activity as? BridgeActivity
        }?.apply {
            onMessage(action, data)
        }
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}
    open fun onStart() {}
    open fun onStop() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onDestroy() {}

    @Deprecated("this func is just for legacy code that depends on cordova", ReplaceWith("false"))
    @Throws(JSONException::class)
    open fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean = false

    /**
     * id tags the call in logs and JS. success and error name the JavaScript functions to run; a
     * blank name skips the JS call but still logs.
     */
    class CallbackContext(val id: String, private val plugin: CmpBridge?, private val success: String, private val error: String) {
        @JvmOverloads
        fun success(info: Any? = null) {
            // Any value that is not a ResultSuccess is wrapped, with a JSONObject first turned
            // into its string, so success(JSONObject("{\"a\":1}")) sends
            // ResultSuccess("{\"a\":1}").
            val fixInfo = info as? ResultSuccess ?: ResultSuccess(
                (info as? JSONObject)?.toString() ?: info
            )

            // execJs is posted to the UI thread; if plugin is null, the engine handed to execJs is
            // null.
            if (success.isNotBlank()) runOnUiThread {
                plugin?.engine.execJs(success, fixInfo, id)
            }

            LogUtils.i("CordovaPluginBridge") {
                "id:     $id\n" +
                        "status: success\n" +
                        "result: ${LogUtils.getFormattedJson(fixInfo.toJson())}"
            }
        }

        @JvmOverloads
        fun error(errorInfo: ResultError? = null) {
            if (error.isNotBlank()) runOnUiThread{
                plugin?.engine.execJs(error, errorInfo, id)
            }

            // A null errorInfo is logged as an empty result.
            LogUtils.d("CordovaPluginBridge") {
                "id:     $id\n" +
                        "status: error\n" +
                        "result: ${LogUtils.getFormattedJson(errorInfo?.toJson().let { it ?: "" })}"
            }
        }

        @Deprecated("this func is just for legacy code that depends on cordova", ReplaceWith("false"))
        fun error(errorInfo: JSONObject) {
            if (error.isNotBlank()) runOnUiThread {
                // Legacy JSON errors are wrapped in a ResultError with a fixed code and the JSON
                // text as its second argument.
                plugin?.engine.execJs(error, ResultError(-1212121212, errorInfo.toString()), id)
            }

            LogUtils.d("CordovaPluginBridge") {
                "id:     $id\n" +
                        "status: error\n" +
                        "result:${LogUtils.getFormattedJson(errorInfo.toString())}"
            }
        }
    }

    /**
     * This is null once the soft reference is cleared; CallbackContext reaches it through its
     * plugin.
     */
    protected val engine: CordovaWebViewEngine?
        get() = softEngine.get()
}
