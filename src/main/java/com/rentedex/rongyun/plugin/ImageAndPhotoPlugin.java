/*
 * Combines the camera and album-image plugins into one toolbar entry, which DefExtensionModule
 * always places first. BaseMergePlugin's dialog lists them with the camera first, under labels
 * read from the application context.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;

import java.util.ArrayList;
import java.util.List;

public class ImageAndPhotoPlugin extends BaseMergePlugin {
    @Override
    protected List<ProxyPlugin> getPlugins() {
        List<ProxyPlugin> list = new ArrayList<>();
        CameraPlugin cameraPlugin = new CameraPlugin();
        // The camera option starts its activity for this merged entry, and the entry forwards the
        // result back to whichever option was last chosen.
        cameraPlugin.setRealPlugin(this);
        ImagePlugin imagePlugin = new ImagePlugin();
        imagePlugin.setRealPlugin(this);
        list.add(new ProxyPlugin(SpeechApp.getInstance().getApplicationContext().getString(R.string.openCamera), cameraPlugin));
        list.add(new ProxyPlugin(SpeechApp.getInstance().getApplicationContext().getString(R.string.rc_select_from_album), imagePlugin));
        return list;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.takepictue);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.takePicture);
    }
}
