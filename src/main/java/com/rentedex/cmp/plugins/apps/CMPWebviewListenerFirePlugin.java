/*
 * Fires a named webview event from the web layer. The type and optional data come from the first
 * argument. On the UI thread, two known types trigger native side effects first.
 * CMPWebviewListenerManager.run then dispatches every type with the same callback context.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.lib_http.glide.CMPAppGlideModule;
import com.rentedex.cmp.m3_base.manager.CMPWebviewListenerManager;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * webview监听事件的触发方法
 */

public class CMPWebviewListenerFirePlugin extends CordovaPlugin {
    private static String ACTION_FIRE = "fire";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_FIRE)) {
            String type = args.getJSONObject(0).optString("type");
            Object data = null;
            // data stays null when the key is absent, and a failing get is swallowed, so the event
            // still fires with a null payload.
            if (args.getJSONObject(0).has("data")) {
                try {
                    data = args.getJSONObject(0).get("data");
                } catch (Exception exception) {
                }
            }
            // The anonymous Runnable can only capture effectively final locals, hence this copy of
            // data.
            final Object payload = data;
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("com.rentedex.m3.message.statusChange".equals(type)){
                        // The payload's string form goes to ConversationInfoManager; a null
                        // payload skips that step but still reaches run below.
                        if (payload != null) {
                            ConversationInfoManager.getInstance().clearContentFromH5(payload.toString());
                        }
                    }else if("com.rentedex.m3.my.changeIcon".equals(type)){//修改头像
                        // The header image cache is reset for every host activity, but only a
                        // PadMainActivity also refreshes its header view.
                        CMPAppGlideModule.resetCurHeaderCache(cordova.getActivity());
                        if (cordova.getActivity() instanceof PadMainActivity){
                            ((PadMainActivity)cordova.getActivity()).refreshHead(false);
                        }
                    }
                    CMPWebviewListenerManager.run(type, payload, callbackContext);
                }
            });

            return true;
        }
        return false;
    }
}
