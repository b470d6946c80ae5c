/*
 * Configures a BaseH5Plugin entry for a new task with its icon, its title string, app id "30" and
 * source type "100". Everything else is inherited from BaseH5Plugin.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;

public class NewTaskPlugin extends BaseH5Plugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.plugin_new_task);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.newtask);
    }

    @Override
    protected String getAppId() {
        return "30";
    }

    /**
     * This is the only BaseH5Plugin subclass shown here that also overrides the source type.
     */
    @Override
    protected String getSourceType() {
        return "100";
    }

    /**
     * Results sent to this plugin are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
