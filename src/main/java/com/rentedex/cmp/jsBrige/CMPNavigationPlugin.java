/*
 * Bridges navigation calls from JavaScript pages into native page handling. syncExecute answers
 * parameter lookups at once, while asyncExecute dispatches action names to handlers that push, pop
 * or close pages, toggle swipe-back, query or lock the pad detail area, and report back through
 * the callback. Both pushes and replace-top loads resolve their target through handleUrl, which
 * makes relative URLs absolute against the current page and applies interception and orientation
 * rules. paramsMap is static and shared by every instance: a replace-top push outside a
 * FragmentWeb writes to it, and getParams reads it back by webview id.
 */
package com.rentedex.cmp.jsBrige;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cmp.jsbridge.plugin.core.CmpBridge;
import cmp.jsbridge.util.Result;
import cmp.jsbridge.util.ResultError;
import cmp.jsbridge.util.ResultSuccess;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.UrlUtils;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.m3_base.utils.M3OrientationControl;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;
import com.rentedex.cmp.ui.WebViewActivity;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends CmpBridge; the cordova field, getActivity, getFragment and getEngine used below come
 * from that base.
 */
public class CMPNavigationPlugin extends CmpBridge {


    /**
     * Action names sent from JavaScript, compared with equals against the incoming action string.
     */
    private static final String ACTION_PUSH_PAGE = "pushPage";
    private static final String ACTION_POP_PAGE = "popPage";
    private static final String ACTION_GET_PARAMS = "getParams";
    private static final String ACTION_GET_BACK_PARAMS = "getBackParams";
    private static final String ACTION_CLOSE_WEBVIEW = "webviewDestroy";
    private static final String ACTION_SET_GESTURE = "setGestureBackState";
    private static final String ACTION_CLEARDETAILPAD = "clearDetailPad";
    private static final String ACTION_LOCKPAGEONPAD = "lockPageOnPad";
    private static final String ACTION_ISINDETAILPAD = "isInDetailPad";
    private static final String ACTION_ISDETAILEMPTY = "isDetailEmpty";
    private static final String ACTION_HIDETITLEDIVIDER = "hideTitleDivider";


    // page params keyed by webview id, used when the page is not hosted in a FragmentWeb
    private static HashMap<String, String> paramsMap = new HashMap<>();

    /**
     * Only getParams and getBackParams fill paramsJson. Any other action leaves it as an empty
     * string and so also returns an empty success, which means super is reached only when a lookup
     * returns null.
     */
    @Override
    public Result syncExecute(String action, String params) {
        String paramsJson = "";
        if (ACTION_GET_PARAMS.equals(action)) {
            paramsJson = getParams(params);
        } else if (ACTION_GET_BACK_PARAMS.equals(action)) {
            paramsJson = getBackParams(params);
        }
        if (paramsJson != null) {
            if (paramsJson.equals("")) {
                return new ResultSuccess(paramsJson);
            } else {
                try {
                    // Text that parses as an object, such as {"a":1}, is returned as a JSONObject;
                    // text such as abc fails to parse and is returned unchanged as a string.
                    JSONObject jsonObject = new JSONObject(paramsJson);
                    return new ResultSuccess(jsonObject);
                } catch (Exception e) {
                    return new ResultSuccess(paramsJson);
                }
            }
        }
        return super.syncExecute(action, params);
    }

    /**
     * Every recognised action returns true, whether or not the callback reported an error; unknown
     * actions go to the base class.
     */
    @Override
    public boolean asyncExecute(String action, String params, CallbackContext callbackContext) {
        boolean state;
        // A missing state key means true, so swipe-back is enabled; params that are not valid JSON
        // end in an error callback.
        if (ACTION_SET_GESTURE.equals(action)) {
            try {
                JSONObject jo = new JSONObject(params);
                state = jo.optBoolean("state", true);
                setGestureState(state, callbackContext);
            } catch (Exception e) {
                callbackContext.error();
            }
            return true;
        } else if (ACTION_LOCKPAGEONPAD.equals(action)) {
            // Bad JSON keeps the lock state at true. Success is reported on every device, but the
            // lock is applied only on the pad activity when a FragmentWeb hosts the page.
            boolean state2 = true;
            try {
                JSONObject jo = new JSONObject(params);
                state2 = jo.optBoolean("state", true);
            } catch (Exception e) {
                // keep the default state
            }
            if (cordova.getActivity() instanceof PadMainActivity) {
                if (cordova.getFragment() instanceof FragmentWeb) {
                    ((FragmentWeb) cordova.getFragment()).setLocked(state2);
                }
                callbackContext.success();
            } else {
                callbackContext.success();
            }
            return true;
        }  else if (ACTION_PUSH_PAGE.equals(action)) {
            // The JSON is parsed on the calling thread, while pushPage runs on the UI thread
            // because it touches views and fragments.
            try {
                final JSONObject jo = new JSONObject(params);
                getActivity().runOnUiThread(() -> pushPage(jo, callbackContext));
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error();
            }
            return true;
        } else if (ACTION_POP_PAGE.equals(action)) {
            try {

                // Unlike pushPage, popPage runs on the calling thread.
                JSONObject jo = new JSONObject(params);
                popPage(jo, callbackContext);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error();
            }
            return true;
        } else if (ACTION_CLOSE_WEBVIEW.equals(action)) {
            destroyWebview(params);
            return true;
        }  else if (ACTION_CLEARDETAILPAD.equals(action)) {
            if (cordova.getActivity() instanceof PadMainActivity) {
                ((PadMainActivity) cordova.getActivity()).clearCurDetail(cordova.getFragment());
            }
            callbackContext.success();
            return true;
        } else if (ACTION_ISINDETAILPAD.equals(action)) {
            if (cordova.getFragment() != null && cordova.getActivity() instanceof PadMainActivity) {
                callbackContext.success(
                        ((PadMainActivity) cordova.getActivity()).isFragmentInDetailArea(cordova.getFragment())
                                ? 1 : 0);
            } else {
                callbackContext.success(2);
            }
            return true;
        } else if (ACTION_ISDETAILEMPTY.equals(action)) {
            // Same 1, 0 or 2 convention as isInDetailPad, but this one reports whether the detail
            // area is empty.
            if (cordova.getFragment() != null && cordova.getActivity() instanceof PadMainActivity) {
                callbackContext.success(
                        ((PadMainActivity) cordova.getActivity()).isDetailEmpty()
                                ? 1 : 0);
            } else {
                callbackContext.success(2);
            }
            return true;
        } else if (ACTION_HIDETITLEDIVIDER.equals(action)) {
            // params must be a bare integer string such as 44; anything else throws
            // NumberFormatException out of asyncExecute.
            int heigth = Integer.valueOf(params);
            cordova.onMessage(ACTION_HIDETITLEDIVIDER, heigth);
            callbackContext.success();
            return true;
        } else {
            return super.asyncExecute(action, params, callbackContext);
        }
    }


    /**
     * Swipe-back can be toggled only on a WebViewActivity that is not a MainActivity; every other
     * host gets an error callback.
     */
    private void setGestureState(boolean state, CallbackContext callbackContext) {
        if (getActivity() instanceof WebViewActivity && !(cordova.getActivity() instanceof MainActivity)) {
            ((WebViewActivity) getActivity()).setSwipeAble(state);
            callbackContext.success();
        } else {
            callbackContext.error();
        }
    }


    /**
     * A FragmentWeb host always answers from the fragment. Otherwise the webviewId from params
     * selects an entry in paramsMap. A missing id, bad JSON or an unknown id all give an empty
     * string.
     */
    private String getParams(String params) {
        String webviewId = "";
        try {
            JSONObject jo = new JSONObject(params);
            webviewId = jo.optString("webviewId");
        } catch (Exception s) {
            s.printStackTrace();
        }
        if (getFragment() instanceof FragmentWeb) {
            return ((FragmentWeb) (getFragment())).getParams();
        } else {
            if (!TextUtils.isEmpty(webviewId)) {
                if (paramsMap.containsKey(webviewId)) {
                    return paramsMap.get(webviewId);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }

    }

    /**
     * Back params exist only for pages hosted in a FragmentWeb; any other host gets an empty
     * string.
     */
    private String getBackParams(String params) {
        String backParams = "";
        if (getFragment() instanceof FragmentWeb) {
            backParams = ((FragmentWeb) (getFragment())).getBackParams();
        }
        return backParams;
    }

    /**
     * backIndex defaults to 0 and clearDetailPad to true. A missing options object makes
     * optJSONObject return null, and the resulting exception turns into error 30002.
     */
    private void popPage(JSONObject jo, CallbackContext callbackContext) {
        try {
            int backIndex = jo.optInt("backIndex");
            String backParams = jo.optString("param");
            boolean backAnimated = jo.optJSONObject("options").optBoolean("animated");
            boolean isClear = jo.optJSONObject("options").optBoolean("clearDetailPad", true);
            if (cordova.getFragment() instanceof FragmentWeb) {
                ((FragmentWeb) cordova.getFragment()).popPage(backIndex, backParams, backAnimated, isClear);
            } else {
                // Without a FragmentWeb there is no in-fragment stack to pop, so the whole
                // activity is closed.
                cordova.getActivity().finish();
            }
            callbackContext.success();
        } catch (Exception e) {
            // Error code 30002 is passed to the page together with the exception text.
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002, "\u53c2\u6570\u683c\u5f0f\u4e0d\u5bf9", e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three paths: replaceTop reloads the current page, a false openWebview loads
     * inside the current FragmentWeb, and otherwise a new stack webview is started. Any exception,
     * including a missing options object, becomes error 30002.
     */
    private void pushPage(JSONObject jo, CallbackContext callbackContext) {
        try {
            String url = jo.optString("url");
            // optString returns an empty string for a missing key and the text null for a JSON
            // null, so the null comparison here only catches the latter.
            if ("null".equals(url) || url == null) {
                callbackContext.error(new ResultError(url + " is not an expect url"));
                return;
            }
            // Script URLs are refused, so JavaScript cannot be run through a push.
            if (url.startsWith("javascript")) {
                callbackContext.error(new ResultError(url + " is not an expect url"));
                return;
            }

            // The keyboard is closed before the page changes.
            hideSoftKeyboard(getEngine().getView());
            String backParams = jo.optString("param");
            boolean openWebView = jo.optJSONObject("options").optBoolean("openWebview");
            boolean animated = jo.optJSONObject("options").optBoolean("animated");
            boolean useNativeBanner = jo.optJSONObject("options").optBoolean("useNativebanner");
            boolean isSupportOSystemShare = jo.optJSONObject("options").optBoolean("isSupportOSystemShare");
            boolean replaceTop = jo.optJSONObject("options").optBoolean("replaceTop");
            boolean showOrientationButton = jo.optJSONObject("options").optBoolean("showOrientationButton", false);


            // Without an explicit option, the push goes to the detail pad unless this is the pad
            // activity and the caller sits in the list area. For example, a list-area page on a
            // pad gets false, while any page on a phone gets true.
            boolean pushInDetailPad = jo.optJSONObject("options").optBoolean("pushInDetailPad", (!(cordova.getActivity() instanceof PadMainActivity)) || !((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment()));

            // Becomes true only when the option is not false, the activity is the pad activity,
            // and the caller is in the list area.
            boolean isClear = jo.optJSONObject("options").optBoolean("clearDetailPad", true) && (cordova.getActivity() instanceof PadMainActivity) && ((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment());

            StackPageInfo pageInfo = new StackPageInfo(url, backParams, null, animated, true, useNativeBanner);
            pageInfo.setShowOrientationButton(showOrientationButton);

            pageInfo.setSupportOSystemShare(isSupportOSystemShare);
            // The current webview's id is read from its view tag; a missing tag throws and is
            // reported as error 30002.
            String webviewId = getEngine().getCordovaWebView().getView().getTag().toString();
            if (replaceTop) {
                // handleUrl returns null for empty, hash-only or failed-interception URLs, and
                // each of those ends the push with an error.
                String handleUrl = handleUrl(url, webviewId);
                if (handleUrl == null) {
                    callbackContext.error();
                    return;
                }
                pageInfo.setUrl(handleUrl);
                if (cordova.getFragment() instanceof FragmentWeb) {
                    ((FragmentWeb) cordova.getFragment()).setStatusBarColorRes(R.color.white_bg1);
                    ((FragmentWeb) cordova.getFragment()).replaceTop(pageInfo);
                } else {
                    // The same webview will load the new URL, so its params are stored under its
                    // unchanged id, where getParams will find them after the load.
                    paramsMap.put(webviewId, backParams);

                    // showTitle is sent to the fragment with useNativeBanner before the load so
                    // the native title matches the option.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(getFragment()!=null) {
                                getFragment().onMessage("showTitle", useNativeBanner);
                            }
                            getEngine().loadUrl(handleUrl, false);
                        }
                    });

                }
                callbackContext.success();
            } else {
                // This path casts to FragmentWeb without a check; any other host throws, and the
                // exception is reported as error 30002.
                if (!openWebView) {
                    Intent intent = new Intent();
                    intent.putExtra("pageInfo", pageInfo);
                    String webUrl = handleUrl(url, webviewId);
                    if (webUrl == null) {
                        callbackContext.error();
                        return;
                    }
                    pageInfo.setUrl(webUrl);
                    ((FragmentWeb) cordova.getFragment()).setStatusBarColorRes(R.color.white_bg1);
                    ((FragmentWeb) cordova.getFragment()).loadInside(pageInfo);
                    callbackContext.success();
                } else {
                    // A push from a hidden fragment is logged and dropped.
                    if (cordova.getFragment() != null && !cordova.getFragment().visible) {
                        LogUtils.e("the fragment is not visible when pushPage");
                        return;
                    }
                    Intent intent_web = new Intent();
                    // Each new stack webview is given a fresh id taken from System.nanoTime.
                    String uniqueId = String.valueOf(System.nanoTime());
                    if (!animated) {
                        intent_web.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    }
                    intent_web.putExtra("url", url);
                    intent_web.putExtra("webViewId", uniqueId);
                    intent_web.putExtra("isFromNative", false);
                    intent_web.putExtra("pageInfo", pageInfo);
                    intent_web.putExtra("useNativebanner", useNativeBanner);
                    intent_web.putExtra("isSupportOSystemShare", isSupportOSystemShare);
                    // The detail pad is used when the option asked for it or when the caller is on
                    // the pad but outside the list area.
                    intent_web.putExtra("pushInDetailPad", (pushInDetailPad ||
                            (cordova.getActivity() instanceof PadMainActivity &&
                            !((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment()))));
                    // clearDetailPad is sent only on the pad, and is true only when isClear holds
                    // and the caller is not already in the detail area.
                    if (cordova.getActivity() instanceof PadMainActivity)
                        intent_web.putExtra("clearDetailPad", cordova.getFragment() != null && isClear && !((PadMainActivity) cordova.getActivity()).isFragmentInDetailArea(cordova.getFragment()));
                    CMPIntentUtil.startStackWebView(cordova.getActivity(), cordova.getFragment(), intent_web);
                    callbackContext.success();
                }

            }
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(30002, "\u53c2\u6570\u683c\u5f0f\u4e0d\u5bf9", e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Focus is requested on the view before its window token is used to hide the keyboard. Any
     * failure, such as a null view, is ignored.
     */
    private void hideSoftKeyboard(View view) {
        try {
            view.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * On the phone MainActivity nothing is closed. Elsewhere a FragmentWeb may remove itself, and
     * only when destorySelf returns false is the activity finished.
     */
    private String destroyWebview(String params) {
        if (!(cordova.getActivity() instanceof PadMainActivity) && cordova.getActivity() instanceof MainActivity) {
            return "";
        }
        if (cordova.getFragment() instanceof FragmentWeb && ((FragmentWeb) (cordova.getFragment())).destorySelf()) {
        } else {
            cordova.getActivity().finish();
        }
        return "";
    }

    private String handleUrl(String url, String webviewId) {
        String realUrl = "";
        if (url != null && !"null".equals(url) && !url.startsWith("#")) {
            try {
                Uri uri = Uri.parse(url);
                String head = uri.getScheme();
                if (head == null || "".equals(head)) {
                    // relative url: prefix it with the scheme, host and port of the current page,
                    // plus the current page's directory when the path is not absolute
                    Uri curUri = Uri.parse(getEngine().getUrl());
                    // A port of -1 means the URL gave none, so no port is written.
                    String currentHead = curUri.getScheme() + "://" + curUri.getHost() + (curUri.getPort() == -1 ? "" : ":" + curUri.getPort());
                    realUrl = currentHead;
                    if (!url.startsWith("/")) {
                        String curPath = curUri.getPath();
                        // The current path is cut after its last slash to keep the directory; an
                        // empty path falls back to a single slash.
                        realUrl = realUrl + (TextUtils.isEmpty(curPath) ? "/" : curPath.substring(0, curPath.lastIndexOf('/') + 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            realUrl = realUrl + url;
            // If the interception rules ask for a replacement and the replacement throws, null is
            // returned so the caller reports an error.
            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(realUrl)) {
                try {
                    realUrl = UrlInterceptParserUtil.ReplaceLoadUrl(realUrl);
                } catch (Exception e) {
                    return null;
                }
            }

            try {
                // The screen orientation is set from the resolved URL, and failures here do not
                // block navigation.
                M3OrientationControl.setOrientation(cordova.getActivity(), realUrl);
            } catch (Exception e) {

            }
            // The result is UrlUtils.splicingUrl applied to the resolved URL with the key
            // webviewId and the caller's webview id.
            return UrlUtils.splicingUrl(realUrl, "webviewId", webviewId);
        }
        return null;
    }
}
