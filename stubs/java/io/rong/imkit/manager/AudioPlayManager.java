// Stand-in for RongCloud IMKit's AudioPlayManager: plays one voice message at a time with MediaPlayer.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri playing;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, Uri uri) {
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setOnCompletionListener(mp -> stopPlay());
            player.prepare();
            player.start();
            playing = uri;
        } catch (IOException | RuntimeException e) {
            stopPlay();
        }
    }

    public Uri getPlayingUri() {
        return playing;
    }

    public boolean isPlaying() {
        return playing != null;
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
    }
}
