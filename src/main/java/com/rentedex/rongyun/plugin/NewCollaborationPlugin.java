/*
 * Configures a BaseH5Plugin entry with its own icon, a title taken from the share string
 * resources, and app id "1". getParams adds createType set to freeColl. Results sent to this
 * plugin are ignored.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCollaborationPlugin extends BaseH5Plugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.plugin_new_collaboration);
    }

    @Override
    protected JSONObject getParams() {
        // If put throws, the exception is printed and the object is returned without the
        // createType key.
        JSONObject params = new JSONObject();
        try {
            params.put("createType", "freeColl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(cn.sharesdk.R.string.share_item_new_coll);
    }

    @Override
    protected String getAppId() {
        return "1";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
