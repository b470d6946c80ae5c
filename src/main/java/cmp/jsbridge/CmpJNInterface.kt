package cmp.jsbridge

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import cmp.jsbridge.plugin.core.CmpBridge
import cmp.jsbridge.util.PluginManager
import cmp.jsbridge.util.ResultError
import cmp.jsbridge.util.execJs

import com.rentedex.cmp.common.base.BaseActivity

import org.apache.cordova.CordovaWebViewEngine

/**
 * The page's side of the bridges (window.CmpJNInterface). Each bridge of the config is created and
 * initialised once per web view; a call to an unknown bridge or function gets error 1002.
 */
class CmpJNInterface(activity: BaseActivity, fragment: BridgeFragment?, private val engine: CordovaWebViewEngine) {

    /**
     * Every bridge in the config is built and initialised in the constructor, before the page can
     * make any call. If a bridge's class cannot be created, its entry keeps a null plugin, and
     * calls to it get FUNC_NOT_EXECUTE.
     */
    private val bridges = PluginManager.getPlugins(activity).onEach { (_, entry) ->
        try {
            entry.plugin = (Class.forName(entry.PluginName).newInstance() as CmpBridge).apply {
                init(activity, fragment, engine)
            }
        } catch (e: Exception) {
            Log.e("CmpJNInterface", "cannot create ${entry.PluginName}", e)
        } catch (e: LinkageError) {
            Log.e("CmpJNInterface", "cannot create ${entry.PluginName}", e)
        }
    }

    /** @return the Result of the call as JSON */
    @JavascriptInterface
    fun syncExecute(bridge: String, func: String, args: String): String =
        (bridges[bridge]?.plugin?.bridgeSyncExecute(func, args) ?: ResultError(ResultError.FUNC_NOT_EXECUTE)).toJsonString()

    /** The answer comes later, as a call of the page's success or error function with the id. */
    @JavascriptInterface
    fun asyncExecute(bridge: String, func: String, args: String, id: String, success: String, error: String) {
        val plugin = bridges[bridge]?.plugin
        // A false return from bridgeAsyncExecute is handled like an unknown bridge: the page's
        // error function is called at once with the same id.
        if (plugin == null || !plugin.bridgeAsyncExecute(func, args, CmpBridge.CallbackContext(id, plugin, success, error))) {
            engine.execJs(error, ResultError(ResultError.FUNC_NOT_EXECUTE), id)
        }
    }
}

/**
 * Gives the page of this engine's web view the bridges, as window.CmpJNInterface.
 */
fun CordovaWebViewEngine.addCmpJNInterface() {
    // Without a cordova interface or a BaseActivity host, nothing is added and the page has no
    // window.CmpJNInterface.
    val cordova = cordova ?: return
    val activity = cordova.activity as? BaseActivity ?: return
    (view as WebView).addJavascriptInterface(
        CmpJNInterface(activity, cordova.fragment as? BridgeFragment, this), "CmpJNInterface")
}
