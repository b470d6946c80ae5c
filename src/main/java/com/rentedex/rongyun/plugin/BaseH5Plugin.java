/*
 * Base for toolbar entries that open an app's web page to create content. On click it takes the
 * optional subclass parameters, adds a source type and the conversation target id, and starts the
 * app web view with the subclass app id.
 */
package com.rentedex.rongyun.plugin;

import android.support.v4.app.Fragment;

import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

import org.json.JSONObject;

public abstract class BaseH5Plugin implements IPluginModule {
    abstract protected String getAppId();

    protected JSONObject getParams() {
        return null;
    }

    protected String getSourceType() {
        return "61";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {

        JSONObject params = getParams();
        // Subclasses that return no parameters get an empty object, so the two source fields can
        // still be added.
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.put("sourceType", getSourceType());
            params.put("sourceId", extension.getTargetId());
        } catch (Exception e) {

        }
        CMPIntentUtil.startAppWebview(fragment.getContext(), getAppId(), params.toString(), "", "appCreatePage", "");
    }
}
