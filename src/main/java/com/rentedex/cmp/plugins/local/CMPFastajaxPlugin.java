/*
 * Carries a web page's ajax-style request out as a native HTTP call. execute reads the first JSON
 * argument and decides from "reqtyp" whether the call is synchronous, and send issues a GET, or a
 * POST for any other type, through OkHttpRequestUtil. Synchronous calls hand the response body, or
 * an error JSON string, straight back as execute's return value. Asynchronous calls return an
 * empty string at once and later report their outcome through callBackWebview, which runs the
 * page's named callback in the webview found by the tag given at construction.
 */
package com.rentedex.cmp.plugins.local;

import android.os.Build;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.engine.CMPPlugin;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;

import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebviewManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPFastajaxPlugin implements CMPPlugin {

    /**
     * Key passed to WebviewManager to find the webview that receives asynchronous results; it is
     * set once in the constructor.
     */
    private String webviewTag;

    public CMPFastajaxPlugin(String webViewTag) {
        this.webviewTag = webViewTag;
    }

    @Override
    public String execute(final String action, JSONArray arg) {
        try {
            // Only the first array element is read; if it is missing or is not an object, the
            // outer catch handles the exception and execute returns null.
            final JSONObject jsonObject = arg.getJSONObject(0);
            final String fCallback;
            final String fCallbackId;
            boolean asycn = false;
            try {
                fCallbackId = jsonObject.optString("callbackId");
                fCallback = jsonObject.optString("callback");
                // Only the exact value "syn" keeps the call synchronous, and a missing field
                // defaults to it; "SYN" or "async" both make it asynchronous.
                String reqtyp = jsonObject.optString("reqtyp", "syn");
                asycn = !reqtyp.equals("syn");
            } catch (Exception e) {
                e.printStackTrace();
                return CMPToJsErrorEntityUtile.creatError(11, "param_error ", e.toString().toString()).toString();
            }
            // The callback fires only on the asynchronous path, since synchronous requests return
            // their result directly.
            return send(asycn, jsonObject, new CMPResultCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    callBackWebview(true, result,webviewTag, action, fCallback, fCallbackId);
                }

                @Override
                public void onError(CMPErrorCode errorEntity) {
                    callBackWebview(false, CMPToJsErrorEntityUtile.creatError(errorEntity).toString(),webviewTag, action, fCallback, fCallbackId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the JSON object {data, success, error}, putting the result in "data" on success or in
     * "error" on failure and leaving the other field empty; the returned string is discarded by
     * the callbacks in execute.
     */
    private String callBackWebview(boolean success, String sJsonResult,String webviewTag, String action, String sCallback, String sCallbackId) {

        CordovaWebView webView = WebviewManager.getCordovaWebview(webviewTag);
        if (webView == null) {
            return CMPToJsErrorEntityUtile.creatError(11,
                    "not find  " + action,
                    "未找到插件").toString();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (success) {
                jsonObject.put("data", sJsonResult);
                jsonObject.put("success", true);
                jsonObject.put("error", "");
            } else {
                jsonObject.put("data", "");
                jsonObject.put("success", false);
                jsonObject.put("error", sJsonResult);
            }
            // For callback "cb" and id "7", a success gives
            // javascript:cb('7',{"data":"...","success":true,"error":""}); the id goes between
            // single quotes exactly as received.
            StringBuilder sb = new StringBuilder("javascript:");
            sb.append(sCallback).append("(");
            sb.append("'").append(sCallbackId).append("'").append(",");
            sb.append(jsonObject.toString()).append(")");

            String sUrl = sb.toString();

            // evaluateJavascript exists from API level 19, so older devices run the script by
            // loading it as a javascript: URL.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.getEngine().evaluateJavascript(sUrl, null);
            } else {
                webView.loadUrl(sUrl);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String send(boolean asycn, JSONObject jsonObject, final CMPResultCallback<String> callbackContext) {
        // The type is upper-cased, so "get" counts as GET, and every other value, such as "PUT",
        // takes the POST branch.
        String reqtyp = jsonObject.optString("type", "GET").toUpperCase();
        String url = jsonObject.optString("url", "");
        String sHeader = jsonObject.optString("headers", "");
        String sData = jsonObject.optString("data", "");
        Map<String, String> map = StringUtils.convertStringToMap(sHeader);
        if ("GET".equals(reqtyp)) {
            if (asycn == false) {
                String response = "";
                try {
                    response = OkHttpRequestUtil.getSyncString(url, 60 * 1000L, map);
                } catch (Exception e) {
                    // A failed request becomes an error JSON string with code 11 and is returned
                    // like a normal body, so the page must inspect the content to tell them apart.
                    response = CMPToJsErrorEntityUtile.creatError(11, "提交请求错误", e.toString()).toString();
                    e.printStackTrace();
                }
                return response;
            } else {
                // The current time in milliseconds serves as the request tag.
                OkHttpRequestUtil.getAsync("" + System.currentTimeMillis(), url, 60 * 1000L, map, new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String val) {
                        callbackContext.onSuccess(val);
                    }

                    @Override
                    public void onError(JSONObject errorResult) {
                        callbackContext.onError(CMPToJsErrorEntityUtile.getCMPError(errorResult));
                    }
                });
            }
        } else {
            if (asycn == false) {
                String response = "";
                try {
                    // The body is always sent with content type application/json, whatever sData
                    // contains.
                    response = OkHttpRequestUtil.postSyncString(url, sData, 60 * 1000L, "application/json", map);
                } catch (Exception e) {
                    response = CMPToJsErrorEntityUtile.creatError(11, "提交请求错误", e.toString()).toString();
                    e.printStackTrace();
                }
                return response;
            } else {
                OkHttpRequestUtil.postAsync("" + System.currentTimeMillis(), url, sData, 60 * 1000L, "application/json", map, new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String val) {
                        callbackContext.onSuccess(val);
                    }

                    @Override
                    public void onError(JSONObject errorResult) {
                        callbackContext.onError(CMPToJsErrorEntityUtile.getCMPError(errorResult));
                    }
                });
            }
        }
        // Both asynchronous branches reach this line and return an empty string before the
        // response arrives.
        return "";
    }


}
