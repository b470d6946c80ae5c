package com.rentedex.cmp.plugins.apps;

import android.content.Intent;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.ui.WebViewActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin that puts a launcher shortcut for WebViewActivity on the home screen and passes its
 * options on to the page the shortcut opens, or else to the next page that asks for them.
 */
public class CMPDesktopAppLinkPlugin extends CordovaPlugin {
    private String ACTION_ADDSHORTCUT = "createDesktopLinkApp";
    private String ACTION_GETOPTIONS = "getOpenDesktopLinkAppOptions";
    /**
     * Static, so the options stay in memory until read once by getOptions and are shared across
     * plugin instances.
     */
    private static JSONObject options;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_ADDSHORTCUT)) {
            JSONObject params = args.optJSONObject(0);
            addShortcut(params,callbackContext);
            return true;
        }else if(action.equals(ACTION_GETOPTIONS)) {
            getOptions(callbackContext);
            return true;
        }
        return false;
    }

    private void addShortcut(JSONObject params, CallbackContext callbackContext) {
        String displayName = params.optString("displayName");
        String appId = params.optString("appId");
        // Replaces any options still unread, even with null when the call carries none.
        options = params.optJSONObject("options");
        String shortcutType = params.optString("shortcutType");

        Intent openAppIntent = new Intent(SpeechApp.getInstance(), WebViewActivity.class);
        openAppIntent.putExtra("isShortcut",true);
        // Each shortcut carries its own app and options, so a tap opens what it was made for.
        openAppIntent.putExtra("appId", appId);
        if (options != null) {
            openAppIntent.putExtra("shortcutOptions", options.toString());
        }
        // NEW_TASK is needed because the launcher starts this intent outside any task of ours;
        // CLEAR_TOP brings an existing WebViewActivity to the top instead of stacking another.
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent addShortcut = new Intent();
        addShortcut.putExtra("duplicate", false);// 表示 不允许重复创建

        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, openAppIntent);// 设置点击后跳转的界面

        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, displayName);// 快捷方式的名称

        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(SpeechApp.getInstance(), R.drawable.launcher_icon)); //设置快捷的图标

        // Legacy launcher broadcast; launchers that do not listen for it create nothing, yet
        // success is still reported.
        addShortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");//设置本次行为的动作，这里设置为创建快捷方式

        SpeechApp.getInstance().sendBroadcast(addShortcut);//发送广播，系统收到广播就会创建快捷方式

        callbackContext.success();
    }

    private void getOptions(CallbackContext callbackContext) throws JSONException {
        // A page opened by a shortcut gets the options that shortcut carries.
        Intent intent = cordova.getActivity().getIntent();
        if (intent.hasExtra("shortcutOptions")) {
            options = new JSONObject(intent.getStringExtra("shortcutOptions"));
            intent.removeExtra("shortcutOptions");
        }
        if (options != null) {
            callbackContext.success(options);
            // Options can be read only once; a second read gets error 13001.
            options = null;
        } else {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(13001, "error", null));
        }
    }
}
