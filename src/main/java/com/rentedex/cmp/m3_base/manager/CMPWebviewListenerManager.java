/*
 * Keeps a static registry from event type names to webview IDs and fires JavaScript
 * `cmp.event.trigger` calls into those webviews. `addWebview` registers an ID under a type, and
 * either `run` overload later looks up every ID for that type and resolves it through
 * `WebviewManager`. Other methods fire fixed lifecycle events (appear, disappear, keyboard, detail
 * count) straight at a given webview without using the registry. The `run` variant that takes a
 * `CallbackContext` reports the outcome to JavaScript as success or an error with code 11.
 */
package com.rentedex.cmp.m3_base.manager;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.R;
import com.rentedex.cmp.m3_base.utils.UnicodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebviewManager;

public class CMPWebviewListenerManager {
    /**
     * Shared by all callers; each list holds the distinct webview IDs registered for one event
     * type.
     */
    private static Map<String, List<String>> cordovaWebViewMap = new HashMap<>();
    public final static int DID_APPEAR_TYPE_RESUME = 0;
    public final static int DID_APPEAR_TYPE_BACK = 1;

    /**
     * Ignores an empty type, adds each ID at most once per type, and replaces a null-valued entry
     * with a new list.
     */
    public static void addWebview(String type, String webID) {
        if (type.isEmpty()) return;
        List<String> list;
        if (cordovaWebViewMap.containsKey(type)) {
            list = cordovaWebViewMap.get(type);
            if (list == null) {
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }
        if (!list.contains(webID)) {
            list.add(webID);
        }
        // Needed because the list may have just been created and would otherwise not be stored.
        cordovaWebViewMap.put(type, list);
    }

    /**
     * Loads the trigger script into every registered webview that still resolves. Afterwards it
     * answers the callback once: success if at least one loaded, otherwise an error.
     */
    public static void run(final String type, final Object object, CallbackContext callbackContext) {
        if (type.isEmpty()) return;
        List<String> webViewList = cordovaWebViewMap.get(type);
        if (webViewList != null && webViewList.size() > 0) {
            boolean isLoadedResult = false;
            for (String webID : webViewList) {
                CordovaWebView cordovaWebView = WebviewManager.getCordovaWebview(webID);
                if (cordovaWebView != null) {
                    // A null payload is concatenated into the quotes as the text `'null'`.
                    if (null == object) {
                        cordovaWebView.loadUrl("javascript:cmp.event.trigger('" + type + "',document,'" + object + "')");
                    } else if (object instanceof String) {
                        cordovaWebView.loadUrl("javascript:cmp.event.trigger('" + type + "',document,'" + escapeJs((String) object) + "')");
                    } else {
                        // Non-string payloads go in unquoted via `toString()`, so they must render
                        // as a valid JavaScript expression, such as a JSON object.
                        cordovaWebView.loadUrl("javascript:cmp.event.trigger('" + type + "',document," + object.toString() + ")");
                    }
                    LogUtils.d("fire", webID + "---" + type + "---" + (object == null ? "" : object.toString()));
                    isLoadedResult = true;
                } else {
                    LogUtils.d("fireFailed", webID + "---" + type + "---" + (object == null ? "" : object.toString()));
                }
            }
            // Reached after the loop, so with three IDs of which one resolves, the callback still
            // gets a single `success()`.
            if (null != callbackContext) {
                if (isLoadedResult) {
                    callbackContext.success();
                    return;
                } else {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(11
                            , BaseApplication.getInstance().getString(R.string.webview_error_tip), "未找到要执行事件的webview"));
                    return;
                }
            }
        } else {
            //没有监听项
            if (null != callbackContext) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(11
                        , BaseApplication.getInstance().getString(R.string.webview_listen_error), "未找到注册的监听"));
            }
            LogUtils.d("fireFailed", "未找到注册的监听" + "---" + type + "---" + (object != null ? object.toString() : ""));
        }
    }

    /**
     * Posts each trigger through the webview's view so the load runs on that view's thread. It
     * returns true whenever the type has registered IDs, even if none of them resolve.
     */
    public static boolean run(final String type, final String object) {
        List<String> webViewList = cordovaWebViewMap.get(type);
        if (webViewList != null && webViewList.size() > 0) {
            for (String webID : webViewList) {
                final CordovaWebView cordovaWebView = WebviewManager.getCordovaWebview(webID);
                if (cordovaWebView != null) {
                    cordovaWebView.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            cordovaWebView.loadUrl("javascript:cmp.event.trigger('" + type + "',document,'" + escapeJs(object) + "')");
                        }
                    });

                }
            }
            return true;
        } else {
            return false;
        }

    }

    public static void webViewDidAppear(CordovaWebView cordovaWebView) {
        webViewDidAppear(cordovaWebView, DID_APPEAR_TYPE_RESUME);
    }

    private static String escapeJs(String s) {
        return s == null ? "null" : UnicodeUtil.escape(s);
    }

    /**
     * A back appearance sends `{type:'back'}` as the event argument, while a resume sends an empty
     * object `{}`.
     */
    public static void webViewDidAppear(CordovaWebView cordovaWebView, final int didAppearType) {
        if (null == cordovaWebView || null == cordovaWebView.getView()) {
            return;
        }
        LogUtils.d("WebViewEvent", () -> "didAppear-----" +
                (didAppearType == DID_APPEAR_TYPE_BACK ? "type:'back'" : ("type:" + "resume")) +
                "----" + cordovaWebView.getCurrUrl());
        cordovaWebView.loadUrl("javascript:cmp.event.trigger('"
                + "com.rentedex.m3.phone.webBaseVC.didAppear"
                + "',document,{" + (didAppearType == DID_APPEAR_TYPE_BACK ? "type:'back'" : "") + "})");
    }

    /**
     * The count is inserted as a bare number; for example, 3 yields
     * `trigger('CMPDetailWebviewChange',document,3)`.
     */
    public static void padDetailCountChange(CordovaWebView cordovaWebView, int count) {
        if (null == cordovaWebView || null == cordovaWebView.getView()) {
            return;
        }
        cordovaWebView.loadUrl("javascript:cmp.event.trigger('"
                + "CMPDetailWebviewChange"
                + "',document," + count + ")");
    }

    public static void webViewDidDisAppear(CordovaWebView cordovaWebView) {
        if (null == cordovaWebView || null == cordovaWebView.getView()) {
            return;
        }
        LogUtils.d("WebViewEvent", () -> "didDisAppear-----" + cordovaWebView.getCurrUrl());
        cordovaWebView.loadUrl("javascript:cmp.event.trigger('" + "com.rentedex.m3.phone.webBaseVC.didDisAppear" + "',document,{})");
    }

    /**
     * `isShow` is sent as 1 or 0 inside the event object, for example `{isShow:1}`.
     */
    public static void softKeyboardStateChange(CordovaWebView cordovaWebView, boolean isShow, int height) {
        if (null == cordovaWebView || null == cordovaWebView.getView()) {
            return;
        }
        LogUtils.d("WebViewEvent", () -> "softKeyboardStateChange-----" + (isShow ? 1 : 0) + "    " + cordovaWebView.getCurrUrl());
        cordovaWebView.loadUrl("javascript:cmp.event.trigger('" + "com.rentedex.m3.phone.webBaseVC.softKeyboardStateChange" + "',document,{isShow:" + (isShow ? 1 : 0) + "})");
    }
}
