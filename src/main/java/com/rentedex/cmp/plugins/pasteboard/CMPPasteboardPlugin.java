/*
 * Copies a string from JavaScript onto the system clipboard for the "setString" action. execute
 * takes the first argument as a JSON object and hands it to copyToPast. copyToPast writes the
 * object's "value" entry as a plain-text clip, or reports a parameter error when that key is
 * absent.
 */
package com.rentedex.cmp.plugins.pasteboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称： CMPPasteboardPlugin
 * 描述：粘贴板
 */

public class CMPPasteboardPlugin extends CordovaPlugin {
    private static final String C_sCMPPasteboardPlugin_Action_CopyToPast = "setString";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (C_sCMPPasteboardPlugin_Action_CopyToPast.equals(action)) {
            // getJSONObject throws JSONException when the first argument is missing or is not an
            // object.
            copyToPast(args.getJSONObject(0), callbackContext);
            return true;
        }

        return super.execute(action, args, callbackContext);
    }

    /**
     * 复制到粘贴板
     *
     * @param object
     * @param callbackContext
     */
    private void copyToPast(JSONObject object, CallbackContext callbackContext) {
        if (object.has("value")) {
            // optString turns a non-string value into text, so a number 5 is copied as "5".
            String clipBoardData = object.optString("value");
            ClipboardManager clipboard = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", clipBoardData);
            clipboard.setPrimaryClip(clip);
            callbackContext.success();
        } else {
            // Sends error code 10091 with the localized parameter-error message and a detail
            // saying the value key was not found.
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(10091, cordova.getActivity()
                            .getString(R.string.param_error),
                    "找不到关键字value"));
        }
    }
}
