/*
 * Opens, closes and queries WebView pages for web callers. open starts the native home screen for
 * "local", an auth page, or a new WebView Activity, or it reloads the current view; schemes other
 * than http, https and file are ignored. close puts a callback name and data into the Activity
 * result and asks the current FragmentWeb to destroy the requested number of levels.
 * openRootWebView brings the main Activity forward with a url. The latest CallbackContext is kept
 * in a field because isRootWebView answers through it.
 */
package com.rentedex.cmp.plugins.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.ui.AuthActivity;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.ui.main.utile.WebviewPictureLongClickUtil;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview管理器
 */
public class WebViewPlugin extends CordovaPlugin {
    private static final String ACTION_OPEN = "open";
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_ISROOTWEBVIEW = "isRootWebView";
    private static final String ACTION_OPENROOT = "openRootWebView";
    private static final String ACTION_setNativebanner = "setNativebanner";
    private static final String ACTION_setPictureLongClickEnable = "setPictureLongClickEnable";


    /**
     * close() reads "callback" and "data" from the page but stores them under jsFunctionName and
     * jsFunctionData, the same extra names CMPAuthPlugin puts in its result.
     */
    private static final String JSFUNCTION_CALLBACK = "callback";
    private static final String PARMA_DATA = "jsFunctionData";
    private static final String JSDATA = "data";
    private static final String FUNCTION_NAME = "jsFunctionName";


    private static final String COOKIE_SP = "main_activity_cookie";
    public static final String URL_KEY = "sp_url_key";
    private static final String COOKIE_KEY = "sp_cookie_key";

    /**
     * Overwritten by each execute call, so isRootWebView answers the call currently being handled.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (action.equals(ACTION_OPEN)) {
            openUrl(args, callbackContext);
            return true;
        } else if (action.equals(ACTION_CLOSE)) {
            JSONObject param = args.optJSONObject(0);
            close(param);
            return true;
        } else if (action.equals(ACTION_OPENROOT)) {
            JSONObject param = args.optJSONObject(0);
            openRootWebView(param, callbackContext);
            return true;
        } else if (action.equals(ACTION_ISROOTWEBVIEW)) {
            isRootWebView();
            return true;
        } else if (ACTION_setNativebanner.equals(action)) {
            // A non-empty title is forwarded under the "setTitle" message. No success is sent;
            // only a parse failure reports error 30002.
            try {
                JSONObject paramObj = args.optJSONObject(0);
                String title = paramObj.optString("title", "");
                if (!TextUtils.isEmpty(title)) {
                    cordova.onMessage("setTitle", title);
                }
            } catch (Exception e) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002, "参数格式不对", e.toString()));
                e.printStackTrace();
            }
            return true;
        } else if (ACTION_setPictureLongClickEnable.equals(action)) {
            setPictureLongClickEnable(args, callbackContext);
            return true;
        }
        return false;
    }

    private void setPictureLongClickEnable(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject paramObj = args.getJSONObject(0);
            boolean isEnabled = paramObj.optBoolean("enabled");
            // The long-click handler needs the Activity as an OriginalContextInterface. Other
            // hosts get "error", and the current listener is left unchanged.
            if (!(cordova.getActivity() instanceof OriginalContextInterface)) {
                callbackContext.error("error");
                return;
            }
            if (isEnabled) {
                // Enabling replaces any existing long-click listener on the WebView's view, and
                // disabling removes it.
                webView.getView().setOnLongClickListener(v -> {
                    return WebviewPictureLongClickUtil.onWebviewLongClick(webView, cordova.getActivity(), (OriginalContextInterface) (cordova.getActivity()));
                });
            } else {
                webView.getView().setOnLongClickListener(null);
            }
            callbackContext.success();

        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * 开启一个页面
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean openUrl(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject obj = args.getJSONObject(0);
            String url = obj.optString("url");
            boolean isNew = obj.optBoolean("isNew");
            String header = obj.optString("header");
            boolean useNativebanner = obj.optBoolean("useNativebanner");
            // "local" is a reserved value for the native home screen. Pad layout opens
            // PadMainActivity, and any other layout opens MainActivity.
            if (url.equals("local")) {
                //本地首页
                Intent intent = new Intent();
                if (FeatureSupportControl.isPadLayout(cordova.getActivity())) {
                    intent.setClass(cordova.getActivity(), PadMainActivity.class);
                } else {
                    intent.setClass(cordova.getActivity(), MainActivity.class);
                }
                cordova.startActivity(this, intent);
                callbackContext.success();
                return true;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme != null && !"".equals(scheme) && (scheme.toLowerCase().equals("http") || scheme.toLowerCase().equals("https") || scheme.toLowerCase().equals("file"))) {
                // 如果包含了http协议就表明它是一个网页或者文件资源
               Intent intent=new Intent();
                intent.putExtra("url",url); //url
                intent.putExtra("header",header); //是否需要认证
                intent.putExtra("useNativebanner",useNativebanner);
                // 如果header 为"auth" 时 打开认证页面
                if (header.equals("auth")){
                    intent.setClass(cordova.getActivity(), AuthActivity.class);
                    CMPIntentUtil.startWebViewActivityForResult(cordova.getActivity(), cordova.getFragment(), intent, 0x1000);
                } else{
                    if(isNew) {//是否 打开新页面
                        // This nanoTime string is returned to the caller as the new page's id.
                        String webViewId = String.valueOf(System.nanoTime());
                        intent.putExtra("isFromNative",false);
                        CMPIntentUtil.startWebViewActivityForResult(cordova.getActivity(), cordova.getFragment(), intent, 0x1000);
                        callbackContext.success(webViewId);
                        return true;
                    }else{ // 本页面 跳转
                        // Without isNew the url replaces the current page in this WebView. The
                        // false argument keeps the existing plugin instances instead of recreating
                        // them.
                        webView.loadUrlIntoView(url, false);
                    }
                }
            }

            //其他情况的scheme不加载
            callbackContext.success();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or non-object first argument makes getJSONObject throw, and the failure is
            // reported with code 37001.
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(37001, e.getLocalizedMessage(), e.getLocalizedMessage()));
            return false;
        }
    }

    /**
     * 关闭页面
     *
     * @param data deep: 需要关闭的层数 默认1
     * @return
     */
    private boolean close(JSONObject data) {
        Intent intent = new Intent();
        // With no data, one level closes without the animation flag and no Activity result is set.
        int deep = 1;
        boolean closeAnimate = false;
        if (data != null) {
            String jsCallback = data.optString(JSFUNCTION_CALLBACK);
            if (!jsCallback.equals("")){
                intent.putExtra(FUNCTION_NAME, jsCallback);
            }

            String jsData = data.optString(JSDATA);
            if (!jsData.equals("")){
                intent.putExtra(PARMA_DATA, jsData);
            }
            // closeAnimate becomes true only for the exact string "0".
            closeAnimate = "0".equals(data.optString("closeAnimate"));
            try {
                // deep is read as a string, so 3 and "3" both give 3. A missing key gives "" and a
                // value such as "2.5" fails to parse, so both fall back to 1.
                deep = Integer.valueOf(data.optString("deep"));
            } catch (Exception e) {
                LogUtils.e("webViewPlugin", "deep param error!");
                deep = 1;
            }
            // The result carries the callback name and data only when they were non-empty.
            cordova.getActivity().setResult(Activity.RESULT_OK, intent);
        }
        // The host is told about the close before the fragment is destroyed.
        cordova.onMessage("closeWebView", null);

        closeWebView(deep, cordova.getActivity(), closeAnimate);
        return true;

    }

    /**
     * 关闭指定层数的页面
     *
     * @param deep
     * @param mActivity
     */
    private void closeWebView(int deep, Activity mActivity, boolean animate) {
        // A zero or negative depth closes nothing. Any other depth is passed to the current
        // fragment, cast to FragmentWeb, which destroys that many levels.
        if (deep <= 0) {
            return;
        }
        ((FragmentWeb) cordova.getFragment()).destorySelf(deep);
    }

    /**
     * 打开根页面（主界面）
     *
     * @param param           url: 要加载的地址
     * @param callbackContext
     */
    private void openRootWebView(JSONObject param, CallbackContext callbackContext) {
            Intent intent = new Intent();
            if (FeatureSupportControl.isPadLayout(cordova.getActivity())) {
                intent.setClass(cordova.getActivity(), PadMainActivity.class);
            } else {
                intent.setClass(cordova.getActivity(), MainActivity.class);
            }
            // A missing url is sent as "", because optString falls back to an empty string.
            intent.putExtra("url", param.optString("url"));
            // FLAG_ACTIVITY_SINGLE_TOP reuses the main Activity when it is already on top,
            // delivering the url through onNewIntent instead of creating a second instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            cordova.startActivity(this, intent);
            callbackContext.success();
    }


    /**
     * 判断当前页面是否是根WebView页面
     *
     * @return
     */
    private void isRootWebView() {
        JSONObject object = new JSONObject();
        // The answer is {"value":1} when this Activity is the root of its task and {"value":0}
        // otherwise.
        if (cordova.getActivity().isTaskRoot()) {
            try {
                object.put("value", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                object.put("value", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callbackContext.success(object);
    }

}
