/*
 * Configures a BaseH5Plugin entry for creating a schedule with its icon, its title string and app
 * id "11". Everything else is inherited from BaseH5Plugin.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;

public class NewSchedulePlugin extends BaseH5Plugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.plugin_new_schedule);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.create_schedule);
    }

    @Override
    protected String getAppId() {
        return "11";
    }

    /**
     * Results sent to this plugin are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
