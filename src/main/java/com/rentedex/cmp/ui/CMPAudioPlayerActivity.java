/*
 * Audio variant of the shared media player screen. It uses the MP3 player view, hides the
 * fullscreen button, shows an MP3 placeholder image, reports audio/mp3 and never offers saving on
 * long press.
 */
package com.rentedex.cmp.ui;

import android.os.Bundle;
import android.view.View;

import cn.jzvd.JzvdStd;
import cn.jzvd.custom.CustomJzvd.JzvdStdMp3;

import com.rentedex.cmp.R;

public class CMPAudioPlayerActivity extends CMPBaseMediaPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (player == null) {
            return;
        }
        player.fullscreenButton.setVisibility(View.GONE);
    }


    @Override
    protected JzvdStd getPlayer() {
        return new JzvdStdMp3(this);
    }

    @Override
    protected String getScreenShotPageTitle() {
        return getResources().getString(R.string.video_play);
    }

    @Override
    protected boolean handleLongClick() {
        // canSave is cleared before the base method builds its option list, so save never appears
        // here, whatever the intent's save extra says.
        canSave = false;
        return super.handleLongClick();
    }

    @Override
    protected int getDefaultImageResourceId() {
        return R.drawable.jz_mp3_default;
    }

    @Override
    protected String getMineType() {
        return "audio/mp3";
    }
}
