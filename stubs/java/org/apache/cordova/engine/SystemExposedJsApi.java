/*
 * Stand-in for Apache Cordova Android (the app's fork of it): the object a page reaches as _cordovaNative.
 * exec runs a Cordova plugin call, whose result comes back through cordova.callbackFromNative; the page's
 * bridge secret is taken but not checked. execCMPPlugin runs a synchronous CMP plugin call: the plugin
 * comes from the CMPPluginFactoryInterface that config.xml names (preference "CMPPluginFactory"), with
 * this web view's id as its options, and its answer is returned to the page.
 */
package org.apache.cordova.engine;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.rentedex.cmp.engine.CMPPlugin;
import com.rentedex.cmp.engine.CMPPluginFactoryInterface;

import org.json.JSONArray;

class SystemExposedJsApi {
    private final SystemWebViewEngine engine;
    private CMPPluginFactoryInterface cmpPluginFactory;

    SystemExposedJsApi(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    @JavascriptInterface
    public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) {
        // Cordova rejects null arguments and returns the queued plugin messages; here every call
        // runs and "" comes back.
        engine.pluginManager.exec(service, action, callbackId, arguments);
        return "";
    }

    /** @return the plugin's answer; null when no plugin has that name or the arguments are no JSON array */
    @JavascriptInterface
    public String execCMPPlugin(String service, String action, String arguments) {
        CMPPluginFactoryInterface factory = getCMPPluginFactory();
        if (factory == null) {
            return null;
        }
        CMPPlugin plugin = factory.getCMPPlugin(service, String.valueOf(engine.getView().getTag()));
        if (plugin == null) {
            return null;
        }
        try {
            return plugin.execute(action, new JSONArray(arguments));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private synchronized CMPPluginFactoryInterface getCMPPluginFactory() {
        if (cmpPluginFactory == null) {
            String name = engine.preferences.getString("CMPPluginFactory", null);
            if (name == null) {
                return null;
            }
            try {
                cmpPluginFactory = (CMPPluginFactoryInterface) Class.forName(name).newInstance();
            } catch (Exception | LinkageError e) {
                Log.e("SystemExposedJsApi", "Cannot create " + name, e);
            }
        }
        return cmpPluginFactory;
    }
}
