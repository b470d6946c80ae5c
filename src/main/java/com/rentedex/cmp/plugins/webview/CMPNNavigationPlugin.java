/*
 * Answers the "getParams" query synchronously through the app's CMPPlugin interface, returning a
 * String rather than using a Cordova callback. The "fromStack" flag chooses the source: the param
 * of the entity CMPCacheManager.peekToQueue() returns, or CMPCacheManager's static data. Any other
 * action, a bad flag or an empty peek yields null.
 */
package com.rentedex.cmp.plugins.webview;

import com.rentedex.cmp.engine.CMPPlugin;
import com.rentedex.cmp.manager.webview.cache.CMPCacheManager;
import com.rentedex.cmp.manager.webview.cache.PageEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：导航插件：用户后退或前进时
 *
 */

public class CMPNNavigationPlugin implements CMPPlugin {

    private static final String ACTION_GETPARAMS = "getParams";

    public CMPNNavigationPlugin() {

    }

    @Override
    public String execute(String action, JSONArray args) {
        String result = null;
        if(ACTION_GETPARAMS.equals(action)) {
            JSONObject param = args.optJSONObject(0);
            result = getParams(param);
        }
        return result;
    }

    /**
     *
     * @param param {"fromStack"：boolean}
     * @return
     */
    private String getParams(JSONObject param) {
        String result = null;
        // The flag stays false when absent, so {} returns getStaticData() and {"fromStack":true}
        // returns the peeked entity's param.
        boolean fromStack = false;
        try {
            if (param.has("fromStack")) {
                fromStack = param.getBoolean("fromStack");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A "fromStack" value that is not a boolean lands here and returns null.
            return result;
        }

        if(fromStack) {
            PageEntity entity = CMPCacheManager.peekToQueue();
            // A null entity ends the call with a null result instead of failing on getParam().
            if(entity == null) return result;

            result = entity.getParam();
        } else {
            result = CMPCacheManager.getStaticData();
        }
        return result;
    }

}
