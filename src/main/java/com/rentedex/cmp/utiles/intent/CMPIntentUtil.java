package com.rentedex.cmp.utiles.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.SelectPersonActivity;
import com.rentedex.cmp.ui.StackWebViewActivity;
import com.rentedex.cmp.ui.WebViewActivity;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.MessagePopActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the app's screens: web pages, the login screen, the main screen and the message pop-up.
 */
public class CMPIntentUtil {

    /**
     * The page of the web framework that opens an app at one of its entries (see LaunchH5Util).
     */
    private static final String APP_ACCESS_PAGE = "http://cmp/v1.0.0/page/cmp-app-access.html";

    public static void startWebViewActivity(Context context, Intent intent) {
        startWebViewActivity(context, null, intent);
    }

    public static void startWebViewActivity(Context context, Fragment fragment, Intent intent) {
        start(context, fragment, intent, WebViewActivity.class, -1);
    }

    public static void startWebViewActivityForResult(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        start(activity, fragment, intent, WebViewActivity.class, requestCode);
    }

    public static void startWebViewActivityForResult(Activity activity, Fragment fragment, Intent intent, String identifier, int requestCode) {
        intent.putExtra(WebViewActivity.IDENTITY_CODE_KEY, identifier);
        startWebViewActivityForResult(activity, fragment, intent, requestCode);
    }

    public static void startStackWebView(Context context, Intent intent) {
        startStackWebView(context, null, intent);
    }

    public static void startStackWebView(Context context, Fragment fragment, Intent intent) {
        start(context, fragment, intent, StackWebViewActivity.class, -1);
    }

    public static void startSelectPersonWebView(Context context, Intent intent) {
        start(context, null, intent, SelectPersonActivity.class, -1);
    }

    /**
     * Opens the app appId through the app access page, with its parameters and, when given, the
     * open api of the app to call.
     */
    public static void startAppWebview(Context context, String appId, String param, String from) {
        startAppWebview(context, appId, param, from, "", "");
    }

    public static void startAppWebview(Context context, String appId, String param, String from, String openApi, String method) {
        StackPageInfo pageInfo = getStartAppPageInfo(appId, param, from, openApi, method);
        Intent intent = new Intent();
        intent.putExtra("url", pageInfo.getUrl());
        intent.putExtra("useNativebanner", pageInfo.isUserNativebanner());
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra("isFromNative", false);
        startStackWebView(context, intent);
    }

    public static StackPageInfo getStartAppPageInfo(String appId, String param, String from, String openApi, String method) {
        JSONObject openFrom = new JSONObject();
        try {
            openFrom.put("appId", appId);
            Object params;
            try {
                params = new JSONObject(param == null || param.isEmpty() ? "{}" : param);
            } catch (JSONException e) {
                params = param;
            }
            openFrom.put("params", params);
            if (from != null && !from.isEmpty()) openFrom.put("from", from);
            if (openApi != null && !openApi.isEmpty()) openFrom.put("openApi", openApi);
            if (method != null && !method.isEmpty()) openFrom.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new StackPageInfo(APP_ACCESS_PAGE, openFrom.toString(), "", true, true, false);
    }

    /**
     * The page stack entry an intent asks for: its "pageInfo", or one made from its url.
     */
    public static StackPageInfo getStackInfoFromIntent(Intent intent) {
        Object info = intent.getSerializableExtra("pageInfo");
        if (info instanceof StackPageInfo) {
            return (StackPageInfo) info;
        }
        return new StackPageInfo(intent.getStringExtra("url"), "", "", true, true,
                intent.getBooleanExtra("useNativebanner", false));
    }

    /**
     * The full-text search app (id 59).
     */
    public static String getSearchPath() {
        return MAppManager.getAppUrl(MAppManager.ID_ALL_SEARCH);
    }

    public static void toLoginActivity(Activity activity) {
        toLoginActivity(activity, false, true);
    }

    /**
     * @param canBack      the login screen may be left with back (it is opened over the app)
     * @param needClearTop the app's other screens are closed
     */
    public static void toLoginActivity(Activity activity, boolean canBack, boolean needClearTop) {
        if (activity == null) return;
        Intent intent = new Intent(activity, LoadActivity.class);
        intent.putExtra(LoadActivity.EXTRA_CAN_BACK, canBack);
        if (needClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Starts the main screen again (the pad one on a pad layout), closing every other screen.
     */
    public static void reCreateMainActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent();
        if (FeatureSupportControl.isPadLayout(activity)) {
            intent.setClass(activity, PadMainActivity.class);
        } else {
            intent.setClass(activity, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Shows an intelligent message (the server's latest message of that class) in the pop-up.
     */
    public static void toMessagePopActivity(Context context, Object message) {
        if (context == null || message == null) return;
        Intent intent = new Intent(context, MessagePopActivity.class);
        intent.putExtra("intelligent_message", message.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void start(Context context, Fragment fragment, Intent intent, Class<? extends Activity> screen, int requestCode) {
        if (intent.getComponent() == null) {
            intent.setClass(context, screen);
        }
        if (fragment != null && fragment.isAdded()) {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (context instanceof Activity) {
            if (requestCode >= 0) {
                intent.putExtra(LifecycleFragment.REQUEST_CODE_KEY, requestCode);
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
