/*
 * Adds a meeting entry to the extension panel. On click, it launches the app that ZhumuUtil checks
 * for when that app is installed. Otherwise it opens the app's website in whatever handles web
 * links. Nothing is started for a result, so onActivityResult has nothing to handle.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dkzn.cmp.R;
import com.rentedex.rongyun.utile.ZhumuUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * Zhumu 会议插件
 */
public class ZhumuPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.plugin_zhumu);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.zhumu_meeting);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The fragment's context is used for both the install check and the launch.
        if(ZhumuUtil.isZhumuInstall(currentFragment.getContext())){
            ZhumuUtil.startZhumu(currentFragment.getContext());
        }else{
            //未安装
            Uri uri = Uri.parse("https://www.zhumu.com");
            // An ACTION_VIEW intent on the parsed URI, started from the fragment, lets the system
            // pick a browser.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            currentFragment.startActivity(it);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
