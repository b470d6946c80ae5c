/*
 * Hosts a Cordova web view in an activity and lets page script take over the back button. Once the
 * web view is ready on the UI thread, the engine gets addCmpJNInterface. overrideBack stores a
 * script string, and onBackPressed passes it to execJs instead of finishing, so the activity
 * finishes only when no string is stored.
 */
package cmp.jsbridge

import android.webkit.ValueCallback

import cmp.jsbridge.util.execJs

import org.apache.cordova.CordovaActivity
import org.apache.cordova.WebViewReady

open class BridgeActivity : CordovaActivity() {

    var backCallBack: String? = null

    override fun doAfterCreateViews() {
        WebViewReady.listenOnUiThread(this, object : WebViewReady.CallBack {
            override fun onReady() {
                appView.engine.addCmpJNInterface()
            }
        })
    }

    open fun refresh() {
    }

    fun overrideBack(callback: String) {
        this.backCallBack = callback
    }

    override fun onBackPressed() {
        if (handleH5BackClick()) return
        finish()
    }

    protected fun handleH5BackClick(): Boolean {
        if (appView == null) {
            return false
        }
        // An empty string counts as no override, so overrideBack("") makes back finish the
        // activity again.
        if (backCallBack == null || backCallBack == "") {
            return false
        }
        appView.engine.execJs(
            backCallBack!!,
            null,
            null,
            object : ValueCallback<String> {
                override fun onReceiveValue(s: String) {

                }
            })
        return true
    }
}
