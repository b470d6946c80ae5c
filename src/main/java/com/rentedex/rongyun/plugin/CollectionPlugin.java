/*
 * Supplies the icon, title, app id "60" and selection type "h5App" for a toolbar entry whose
 * selection and card sending come from BaseH5SelectPlugin. DefExtensionModule adds it only when
 * the doc key is present.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;

public class CollectionPlugin extends BaseH5SelectPlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.collection_plugin);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(cn.sharesdk.R.string.share_collect);
    }

    @Override
    protected String getAppId() {
        return "60";
    }

    @Override
    protected String getType() {
        return "h5App";
    }
}
