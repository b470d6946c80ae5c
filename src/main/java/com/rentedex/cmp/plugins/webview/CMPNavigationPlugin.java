/*
 * Dispatches navigation and title-bar calls from web pages. Most actions pass the first argument,
 * or a value derived from it, to the host through cordova.onMessage and then acknowledge with
 * success. Tablet-layout queries and changes go through PadMainActivity. pushPage either starts a
 * new stack WebView Activity through CMPIntentUtil or loads the page inside the current
 * FragmentWeb. The query actions answer with integers: 1 and 0 mean true and false, and 2 means
 * the host is not a PadMainActivity (for isInDetailPad, also when the layout is not pad).
 */
package com.rentedex.cmp.plugins.webview;

import android.content.Intent;
import android.text.TextUtils;

import cmp.jsbridge.BridgeFragment;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.ui.LeftButtonParams;
import com.rentedex.cmp.ui.StackWebViewActivity;
import com.rentedex.cmp.ui.WebViewActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航操作插件
 */

public class CMPNavigationPlugin extends CordovaPlugin {
    /**
     * These strings are the action names pages pass to execute, so renaming one breaks every page
     * that calls it.
     */
    private static final String ACTION_SetTitle = "setTitle";
    private static final String ACTION_SetCloseButtonHidden = "setCloseButtonHidden";
    private static final String ACTION_SetBackButtonStyle = "setBackButtonStyle";
    private static final String ACTION_setNavigationBarHidden = "setNavigationBarHidden";//隐藏标题栏
    private static final String ACTION_HIDETITLEDIVIDER = "hideTitleDivider";//隐藏标题分隔线
    private static final String ACTION_pushPage = "pushPage";
    private static final String ACTION_popPage = "popPage";
    private static final String ACTION_addRightButton = "addRightButton";
    private static final String ACTION_ADD_LEFT_BUTTON = "addLeftButton";
    private static final String ACTION_ACTIVE_LEFT_BUTTON = "activeLeftButton";
    private static final String ACTION_SET_TITLE_COLOR = "setNavigationBarGlobalStyle";//设置导航栏全局样式
    private static final String ACTION_SWITCH_FULL_SCREEN_MODE = "switchFullScreenMode";//切换全屏模式
    private static final String ACTION_IS_FULL_SCREEN_MODE = "isFullScreenMode";//查询全屏模式
    private static final String ACTION_CLEARDETAILPAD = "clearDetailPad";//详情区域清空
    private static final String ACTION_SETGESTUREBACKSTATE = "setGestureBackState";//是否手势退出

    private static final String ACTION_ISINDETAILPAD = "isInDetailPad";//是否处于详情界面
    private static final String ACTION_ISDETAILEMPTY = "isDetailEmpty";//详情区域是否为空
    private static final String ACTION_LOCKPAGEONPAD = "lockPageOnPad";//平板上锁定页面
    private static final String ACTION_FORCE_LOAD_SYSTEM_WEBVIEW = "forceLoadSystemWebview";//强制使用系统webview打开
    public CMPNavigationPlugin() {

    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (ACTION_SetTitle.equals(action)) {
            setTitle(args, callbackContext);
            return true;
        } else if (ACTION_SetBackButtonStyle.equals(action)) {
            setBackButtonStyle(args, callbackContext);
            return true;
        } else if (ACTION_SetCloseButtonHidden.equals(action)) {
            setCloseButtonHidden(args, callbackContext);
            return true;
        } else if (ACTION_pushPage.equals(action)) {
            pushPage(args, callbackContext);
            return true;
        } else if (ACTION_popPage.equals(action)) {
            popPage(args, callbackContext);
            return true;
        } else if (ACTION_setNavigationBarHidden.equals(action)) {
            int value = 0;
            try {
                // Only an Integer element survives this cast. A boolean, a string or a missing
                // element throws, and the value falls back to 0 before it is forwarded as a
                // number.
                value = (int) args.get(0);
            } catch (Exception e) {
                value = 0;
            }
            cordova.onMessage(ACTION_setNavigationBarHidden, value);
            callbackContext.success();
            return true;
        } else if (ACTION_addRightButton.equals(action)) {
            // The raw first element, of whatever JSON type, is forwarded. args.get throws
            // JSONException on an empty array, and that exception leaves execute.
            cordova.onMessage(ACTION_addRightButton, args.get(0));
            callbackContext.success();
            return true;
        } else if (ACTION_ADD_LEFT_BUTTON.equals(action)) {
            // Accepts either one button object or an array of them. A single object is wrapped, so
            // {"title":"x"} becomes [{"title":"x"}] and both shapes parse through the same list
            // conversion.
            Object objs = args.get(0);
            JSONArray arr_ = null;
            if (objs instanceof JSONArray) {
                arr_ = (JSONArray) objs;
            } else if (objs instanceof JSONObject) {
                arr_ = new JSONArray();
                arr_.put(objs);
            } else {
                callbackContext.error("params error");
                return true;
            }
            // A null list from the conversion is treated as unparsable input and reported as
            // "params error" without messaging the host.
            ArrayList<LeftButtonParams> params = AndroidUtil.toObjArray(arr_.toString(), LeftButtonParams.class);
            if (params == null) {
                callbackContext.error("params error");
                return true;
            }
            cordova.onMessage(ACTION_ADD_LEFT_BUTTON, params);
            callbackContext.success();
            return true;
        } else if (ACTION_ACTIVE_LEFT_BUTTON.equals(action)) {
            cordova.onMessage(ACTION_ACTIVE_LEFT_BUTTON, args.get(0));
            callbackContext.success();
            return true;
        } else if (ACTION_SET_TITLE_COLOR.equals(action)) {
            // The message name differs from the action name: setNavigationBarGlobalStyle reaches
            // the host as "setTitleBarDefaultStyle".
            cordova.onMessage("setTitleBarDefaultStyle", args.get(0));
            callbackContext.success();
            return true;
        } else if (ACTION_SWITCH_FULL_SCREEN_MODE.equals(action)) {
            JSONObject jsonObject = (JSONObject) args.get(0);
            int value = 0;
            try {
                // fullScreen is a numeric flag. Only 1 switches full screen on, while 0, a missing
                // key or any other number sends false.
                value = jsonObject.optInt("fullScreen", 0);
            } catch (Exception e) {
                value = 0;
            }
            cordova.onMessage(ACTION_SWITCH_FULL_SCREEN_MODE, value == 1);
            callbackContext.success();
            return true;
        } else if (ACTION_IS_FULL_SCREEN_MODE.equals(action)) {
            // Only a PadMainActivity tracks full-screen mode. Any other host always reports 0.
            if (cordova.getActivity() instanceof PadMainActivity) {
                callbackContext.success(((PadMainActivity) cordova.getActivity()).isFullScreenMode() ? 1 : 0);
            } else {
                callbackContext.success(0);
            }
            return true;
        } else if (ACTION_CLEARDETAILPAD.equals(action)) {
            // Only a PadMainActivity has a detail area to clear. Other hosts just receive success.
            if (cordova.getActivity() instanceof PadMainActivity) {
                ((PadMainActivity) cordova.getActivity()).clearCurDetail((LifecycleFragment) cordova.getFragment());
            }
            callbackContext.success();
            return true;
        } else if (ACTION_SETGESTUREBACKSTATE.equals(action)) {
            JSONObject jsonObject = (JSONObject) args.get(0);
            boolean value = false;
            try {
                // state defaults to true when absent, so swiping stays enabled unless the page
                // sends false.
                value = jsonObject.optBoolean("state", true);
            } catch (Exception e) {
                value = false;
            }
            // The swipe setting is applied only when the host is a WebViewActivity. This branch
            // sends no callback result either way.
            if (cordova.getActivity() instanceof WebViewActivity) {
                ((WebViewActivity) cordova.getActivity()).setSwipeAble(value);
            }
            return true;
        } else if (ACTION_ISINDETAILPAD.equals(action)) {
            // Answers 1 when the calling fragment sits in the detail area and 0 when it does not.
            // It answers 2 when the layout is not pad or the host is not a PadMainActivity.
            if (FeatureSupportControl.isPadLayout(cordova.getActivity()) && cordova.getActivity() instanceof PadMainActivity) {
                callbackContext.success(((PadMainActivity) cordova.getActivity()).isFragmentInDetailArea((BridgeFragment) cordova.getFragment()) ? 1 : 0);
            } else {
                callbackContext.success(2);
            }
            return true;
        } else if (ACTION_ISDETAILEMPTY.equals(action)) {
            if (cordova.getActivity() instanceof PadMainActivity) {
                // Answers 1 when the detail area is empty and 0 when it holds a page. Non-pad
                // hosts get 2.
                callbackContext.success(((PadMainActivity) cordova.getActivity()).isDetailEmpty() ? 1 : 0);
            } else {
                callbackContext.success(2);
            }
            return true;
        } else if (ACTION_LOCKPAGEONPAD.equals(action)) {
            JSONObject jsonObject = (JSONObject) args.get(0);
            boolean state = true;
            try {
                // A missing state locks the page, because the default is true.
                state = jsonObject.optBoolean("state", true);
            } catch (Exception e) {

            }
            // The lock is applied only to a FragmentWeb inside a PadMainActivity, and both
            // branches report success regardless.
            if (cordova.getActivity() instanceof PadMainActivity) {
                if(cordova.getFragment() instanceof FragmentWeb) {
                    ((FragmentWeb)cordova.getFragment()).setLocked(state);
                }
                callbackContext.success();
                return true;
            } else {
                callbackContext.success();
                return true;
            }
        } else if (ACTION_FORCE_LOAD_SYSTEM_WEBVIEW.equals(action)) {
            JSONObject jsonObject = (JSONObject) args.get(0);
            // The url goes to a new WebView Activity with a forceSystem=true extra. The current
            // page is left as it is.
            String url = jsonObject.optString("url");
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("forceSystem", true);
            CMPIntentUtil.startWebViewActivity(cordova.getActivity(), intent);
            callbackContext.success();
            return true;
        } else if (ACTION_HIDETITLEDIVIDER.equals(action)) {
            // optInt gives 0 when the first element is missing or not a number, so the host always
            // receives an int.
            int jsonObject = args.optInt(0);
            cordova.onMessage(ACTION_HIDETITLEDIVIDER, jsonObject);
            callbackContext.success();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param args
     * {
     * title:””
     * }
     * @param callbackContext
     */
    private void setTitle(JSONArray args, CallbackContext callbackContext) {
        try {
            // A missing first object makes optString throw, and that failure is reported as error
            // 30002. An empty or missing title sends no message but still reports success.
            JSONObject paramObj = args.optJSONObject(0);
            String title = paramObj.optString("title", "");
            if (!TextUtils.isEmpty(title)) {
                cordova.onMessage(ACTION_SetTitle, title);
            }
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002, "参数格式不对", e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * @param args
     * type 返回键样式
     * 默认是 "0"
     * @param callbackContext
     */
    private void setBackButtonStyle(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject paramObj = args.optJSONObject(0);
            // type is forwarded as a string and is "0" when absent.
            String type = paramObj.optString("type", "0");
            cordova.onMessage(ACTION_SetBackButtonStyle, type);
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002, "参数格式不对", e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * @param args
     * true  隐藏
     * false 显示
     * 默认显示
     * @param callbackContext
     */
    private void setCloseButtonHidden(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject paramObj = args.optJSONObject(0);
            // hidden is read as a string, so a JSON true arrives as "true". The default "false"
            // keeps the button shown, and the isEmpty check filters only an explicit "".
            String closeHidden = paramObj.optString("hidden", "false");
            if (!TextUtils.isEmpty(closeHidden)) {
                cordova.onMessage(ACTION_SetCloseButtonHidden, closeHidden);
            }
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002, "参数格式不对", e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * {
     * url: h5页面地址
     * param:要传递的参数
     * options: {
     * animated:true,
     * openWebview:false
     * }
     * }
     *
     * @param args
     * @param callbackContext
     */
    private void pushPage(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = args.optJSONObject(0);
            String url = jsonObject.optString("url");
            // A JSON null url reaches here as the string "null". It is rejected along with any url
            // starting with "javascript", while an empty url passes this check.
            if ("null".equals(url) || url == null||url.startsWith("javascript")) {
                callbackContext.error(url + " is not an expect url");
                return;
            }
            String param = jsonObject.optString("param");
            // options must be present. A missing options object makes these calls throw, and the
            // catch reports error 30002.
            boolean openWebview = jsonObject.optJSONObject("options").optBoolean("openWebview");
            boolean animation = jsonObject.optJSONObject("options").optBoolean("animated");
            boolean needBanner = jsonObject.optJSONObject("options").optBoolean("useNativebanner");
            boolean isSupportOSystemShare = jsonObject.optJSONObject("options").optBoolean("isSupportOSystemShare");

            JSONObject opptionobj = jsonObject.optJSONObject("options");
            // By default the page goes to the detail pad unless the caller sits in the list area
            // of a PadMainActivity. An explicit options.pushInDetailPad replaces this default; for
            // example, a list-area fragment with no option gets false.
            boolean pushInDetailPad = (cordova.getActivity() instanceof PadMainActivity && ((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment())) ? false : true;
            pushInDetailPad = opptionobj.optBoolean("pushInDetailPad", pushInDetailPad);
            boolean noClearDetailPad = true;
            // The value is true only when clearDetailPad (default true) holds and the caller is in
            // a PadMainActivity list area. Despite its name, this is the value sent below as the
            // clearDetailPad extra.
            if(jsonObject.optJSONObject("options").optBoolean("clearDetailPad",true) && cordova.getActivity() instanceof PadMainActivity && ((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment())) {
                noClearDetailPad = true;
            } else {
                noClearDetailPad = false;
            }
            // The same StackPageInfo serves both paths below: it is either put in the Intent or
            // loaded into the current fragment.
            StackPageInfo pageInfo = new StackPageInfo(url, param, null, animation, true, needBanner);
            pageInfo.setSupportOSystemShare(isSupportOSystemShare);
            // A new Activity is used when openWebview is set or the host is not a
            // StackWebViewActivity. Otherwise the else branch casts the current fragment to
            // FragmentWeb and loads the page inside it.
            if (openWebview || !(cordova.getActivity() instanceof StackWebViewActivity)) { //如果当前页面已经不是多页面webview，则url用Activity打开
                if(cordova.getFragment()!=null&&cordova.getFragment() instanceof FragmentWeb){
                    // An invisible FragmentWeb drops the push and returns before any callback, so
                    // the page gets neither success nor error.
                    if(!((FragmentWeb)cordova.getFragment()).visible){
                        LogUtils.e("xxxx","the fragment is not visible when pushPage");
                        return;
                    }
                }
                Intent intent = new Intent();
                // The nanoTime string gives the new WebView an id distinct from ids made at other
                // times.
                String webViewId = String.valueOf(System.nanoTime());
                if (animation == false) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }

                intent.putExtra("url", url);
                intent.putExtra("webViewId", webViewId);
                intent.putExtra("isFromNative", false);
                intent.putExtra("pageInfo", pageInfo);
                intent.putExtra("isSupportOSystemShare",isSupportOSystemShare);
                // The expression reduces to pushInDetailPad OR (the host is a PadMainActivity and
                // the fragment is not in the list area). For example, a detail-area fragment that
                // asks for false still sends true.
                intent.putExtra("pushInDetailPad", pushInDetailPad || (!pushInDetailPad && cordova.getActivity() instanceof PadMainActivity && !((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment())));

                // The clear request is sent only when there is a calling fragment.
                intent.putExtra("clearDetailPad", cordova.getFragment() != null && noClearDetailPad);
                CMPIntentUtil.startStackWebView(cordova.getActivity(), cordova.getFragment(), intent);
            } else {
                    ((FragmentWeb) cordova.getFragment()).loadInside(pageInfo);
            }
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002, "参数格式不对", e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * @param args
     * {
     * backIndex: 返回的页面索引
     * param: 要传递的参数
     * options: {
     * animated, clearDetailPad(默认true)
     * }
     * }
     * @param callbackContext
     */
    private void popPage(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject backObject = args.optJSONObject(0);
            // backIndex defaults to 0 when absent, and options must be present, as in pushPage.
            int backIndex = backObject.optInt("backIndex");
            String param = backObject.optString("param");
            boolean animated = backObject.optJSONObject("options").optBoolean("animated");
            boolean clearDetailPad = backObject.optJSONObject("options").optBoolean("clearDetailPad",true);
            // A FragmentWeb handles the pop with the index, param and both flags. Any other host
            // Activity simply finishes, and the index and param are not used.
            if (cordova.getFragment() instanceof FragmentWeb) {
                ((FragmentWeb) cordova.getFragment()).popPage(backIndex, param, animated,clearDetailPad);
            } else {
                cordova.getActivity().finish();
            }
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002, "参数格式不对", e.toString()));
            e.printStackTrace();
        }
    }

}
