// Stand-in for RongCloud CallKit's VideoPlugin: the video call plugin. Calls are not rebuilt here: a tap says so.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class VideoPlugin implements IPluginModule {
    private IPluginModule realPlugin;

    /** The plugin that activity results of this one go through (a plugin that merges several). */
    public void setRealPlugin(IPluginModule realPlugin) {
        this.realPlugin = realPlugin;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF1565C0);
    }

    @Override
    public String obtainTitle(Context context) {
        return "Video call";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Toast.makeText(currentFragment.getContext(), "Video call: not available", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
