/*
 * Gives a Cordova fragment the same page-controlled back handling as BridgeActivity. After the web
 * view is ready, the engine gets addCmpJNInterface. A script string stored by overrideBack is
 * passed to execJs on a physical back press.
 */
package cmp.jsbridge

import android.webkit.ValueCallback

import cmp.jsbridge.util.execJs

import org.apache.cordova.BaseFragment
import org.apache.cordova.WebViewReady

abstract class BridgeFragment : BaseFragment() {

    var backCallBack: String? = null

    override fun doAfterCreateViews() {
        WebViewReady.listenOnUiThread(this, object : WebViewReady.CallBack {
            override fun onReady() {
                appView.engine.addCmpJNInterface()
            }
        })
    }

    fun overrideBack(callback: String) {
        this.backCallBack = callback
    }

    override fun handlePhysicalBack(): Boolean {
        // The base class gets the first chance at the back press. The stored script runs only if
        // the base class returns false, and false from both leaves the back press to the host.
        if (super.handlePhysicalBack()) return true
        if (handleH5BackClick()) return true
        return false
    }

    protected fun handleH5BackClick(): Boolean {
        if (appView == null) {
            return false
        }
        if (backCallBack == null || backCallBack == "") {
            return false
        }
        appView.engine.execJs(backCallBack!!, null, null, object : ValueCallback<String> {
            override fun onReceiveValue(s: String) {

            }
        })
        return true
    }
}
