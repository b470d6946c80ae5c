/*
 * Supplies the icon, title, app id "0" and selection type "accdoc" for a conversation-toolbar
 * entry whose click, selection page and card sending are all inherited from BaseH5SelectPlugin.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;

public class AccDocPlugin extends BaseH5SelectPlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.ass_doc_plugin);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.ass_doc);
    }

    @Override
    protected String getAppId() {
        return "0";
    }

    @Override
    protected String getType() {
        return "accdoc";
    }
}
