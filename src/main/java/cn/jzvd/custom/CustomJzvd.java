package cn.jzvd.custom;

import android.content.Context;
import android.view.View;

import cn.jzvd.JzvdStd;
import cn.jzvd.R;

/**
 * The app's players: the standard player with a download overlay (progress, text, cancel) over it, for video and
 * for audio (which keeps its cover picture showing while it plays).
 */
public class CustomJzvd {

    public static class MyJzvdStd extends JzvdStd {
        public MyJzvdStd(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            // Both the video player and the audio player use this custom layout with the download
            // overlay.
            return R.layout.jz_layout_custom;
        }
    }

    public static class JzvdStdMp3 extends MyJzvdStd {
        public JzvdStdMp3(Context context) {
            super(context);
        }

        @Override
        public void onStatePlaying() {
            super.onStatePlaying();
            // This runs after super so the cover stays visible whatever the base state change did
            // to it. The same applies on pause.
            thumbImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStatePause() {
            super.onStatePause();
            thumbImageView.setVisibility(View.VISIBLE);
        }
    }
}
