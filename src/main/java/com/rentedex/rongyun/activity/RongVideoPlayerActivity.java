package com.rentedex.rongyun.activity;

import android.content.Intent;

import com.rentedex.cmp.ui.CMPVideoPlayerActivity;
import com.rentedex.rongyun.message.VideoMessage;

import io.rong.imlib.model.Message;

/**
 * Plays the video of a chat message: the message's local file, with its server address for saving and sharing.
 */
public class RongVideoPlayerActivity extends CMPVideoPlayerActivity {

    /**
     * The message's video fields are written into the intent before the base class reads it.
     * Without a video message in the "message" extra, the caller's own extras are used as they
     * came.
     */
    @Override
    protected void initData(Intent intent) {
        Message message = intent.getParcelableExtra("message");
        if (message != null && message.getContent() instanceof VideoMessage) {
            VideoMessage video = (VideoMessage) message.getContent();
            intent.putExtra("uri", video.getLocalPath());
            // The server address lets the player save or share the video even when the local file
            // is missing.
            intent.putExtra("httpUri", MultiPictureActivityKt.getHttpUri(video));
            intent.putExtra("fileName", video.getName());
        }
        super.initData(intent);
    }
}
