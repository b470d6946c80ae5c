package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;
import com.rentedex.rongyun.entity.UCConfigModel;

import io.rong.imkit.plugin.IPluginModule;

/**
 * Turns the app icons the server configures for a conversation into input-bar plugins that open the app's page.
 */
public class UCPluginModule {
    private static final UCPluginModule INSTANCE = new UCPluginModule();

    public static UCPluginModule getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new plugin for one configured app.
     */
    public IPluginModule getPluginModule(final UCConfigModel model) {
        return new BaseH5Plugin() {
            @Override
            protected String getAppId() {
                return model.getAppId();
            }

            @Override
            public Drawable obtainDrawable(Context context) {
                // Every configured app shows the same template icon; only the title differs.
                return context.getResources().getDrawable(R.drawable.plugin_new_template);
            }

            @Override
            public String obtainTitle(Context context) {
                return model.getName();
            }

            // Results from screens the plugin opens are ignored.
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
