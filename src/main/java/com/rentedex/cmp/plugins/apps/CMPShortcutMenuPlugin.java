/*
 * Shows and hides a PopKJDialog over the current activity on request from the web layer, keeping
 * the shown instance in a field so that a later hide call can dismiss it.
 */
package com.rentedex.cmp.plugins.apps;

import android.support.v4.app.FragmentActivity;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.ui.main.ftagment.PopKJDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPShortcutMenuPlugin extends CordovaPlugin {
    private static final String C_sAction_Show = "show";
    private static final String C_sAction_Hide = "hide";

    /**
     * Holds the most recently shown dialog; show replaces it without dismissing the previous one,
     * and hide clears it.
     */
    private PopKJDialog popKJDialogFragment = null;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (C_sAction_Show.equals(action)) {
            show(callbackContext);
            return true;
        } else if (C_sAction_Hide.equals(action)) {
            hide(callbackContext);
            return true;
        }
        return false;
    }

    private void show(CallbackContext callbackContext) {
        // The dialog needs a FragmentActivity; any other host activity gets error 50005 and
        // nothing is shown.
        if (cordova.getActivity() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) cordova.getActivity();
            // The dialog is built and shown on the UI thread, and success is sent without waiting
            // for that task to run.
            activity.runOnUiThread(() -> {
                popKJDialogFragment = new PopKJDialog(activity);
                popKJDialogFragment.show();
            });
            callbackContext.success();
        } else {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(50005, "eorr", "调用位置不对，调用页面没有继承FragmentActivity"));
        }
    }

    private void hide(CallbackContext callbackContext) {
        // Dismissal goes through safetyDismiss and the field is cleared, so a second hide without
        // a new show gets error 50005.
        if (popKJDialogFragment != null) {
            AndroidKt.safetyDismiss(popKJDialogFragment);
            popKJDialogFragment = null;
            callbackContext.success();
        } else {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(50005, "eorr", "无可关闭的对话框"));
        }
    }

}
