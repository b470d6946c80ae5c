// Stand-in for RongCloud IMKit's DestructPlugin: switches the input to burn-after-reading and back.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public class DestructPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFFC62828);
    }

    @Override
    public String obtainTitle(Context context) {
        return "Burn after reading";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        extension.setFireStatus(!extension.isFireStatus());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
