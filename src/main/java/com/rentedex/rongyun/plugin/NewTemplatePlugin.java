/*
 * Configures a BaseH5Plugin entry for creating from a template, using its icon, the form title and
 * app id "1". getParams sets createType to template.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTemplatePlugin extends BaseH5Plugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.plugin_new_template);
    }


    @Override
    protected JSONObject getParams() {
        // If put throws, the exception is printed and the params are returned without createType.
        JSONObject params = new JSONObject();
        try {
            params.put("createType", "template");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.form);
    }
    /**
     * NewCollaborationPlugin uses the same app id "1". Apart from icon and title, the createType
     * value in getParams is the only difference between the two.
     */
    @Override
    protected String getAppId() {
        return "1";
    }
    /**
     * Results sent to this plugin are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
