/*
 * Configures a BaseH5Plugin entry for a new meeting with its icon, its title string and app id
 * "6". Everything else is inherited from BaseH5Plugin.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;

public class NewMeetingPlugin extends BaseH5Plugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.plugin_new_meeting);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.newmeeting);
    }

    @Override
    protected String getAppId() {
        return "6";
    }

    /**
     * Results sent to this plugin are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
