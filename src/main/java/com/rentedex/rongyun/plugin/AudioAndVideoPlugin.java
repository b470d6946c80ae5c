/*
 * Groups the video-call and voice-call plugins behind one toolbar entry. BaseMergePlugin's
 * constructor calls getPlugins, which builds both, and a click then shows a chooser that lists
 * them by their own titles.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;

import java.util.ArrayList;
import java.util.List;

public class AudioAndVideoPlugin extends BaseMergePlugin {
    @Override
    protected List<ProxyPlugin> getPlugins() {
        List<ProxyPlugin> list = new ArrayList<>();
        VideoPlugin videoPlugin = new VideoPlugin();
        // Both call plugins get this merged entry through setRealPlugin before they are wrapped.
        // The list order is the order shown in the chooser, with video first.
        videoPlugin.setRealPlugin(this);
        AudioPlugin audioPlugin = new AudioPlugin();
        audioPlugin.setRealPlugin(this);
        // Titles come from the application context, not from a passed context, because getPlugins
        // runs from the constructor before any context is given.
        list.add(new ProxyPlugin(videoPlugin.obtainTitle(SpeechApp.getInstance().getApplicationContext()), videoPlugin));
        list.add(new ProxyPlugin(audioPlugin.obtainTitle(SpeechApp.getInstance().getApplicationContext()), audioPlugin));
        return list;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.video_plugin);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.audio_and_video_call);
    }
}
