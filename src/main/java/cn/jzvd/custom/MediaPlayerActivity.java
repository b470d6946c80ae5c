package cn.jzvd.custom;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.HashMap;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

/**
 * A screen that is all player: the subclass makes the player; it is paused and released with the screen, and the
 * back key leaves full screen first.
 */
public abstract class MediaPlayerActivity extends CMPBaseActivity {
    /** Null when the player could not be made. */
    protected JzvdStd player;

    protected abstract JzvdStd getPlayer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the subclass throws while making the player, the screen has no content and player
        // stays null. Code using player must check for null.
        try {
            player = getPlayer();
        } catch (RuntimeException e) {
            player = null;
            return;
        }
        setContentView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current player pauses with the screen and continues in onResume.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when it used the key, for example to leave full screen. Only
        // otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All players are released so none keeps playing after the screen is gone.
        Jzvd.releaseAllVideos();
    }

    /**
     * The address the player opens for a remote media URL. No local caching proxy runs in this build, so the
     * player opens the URL itself; the request headers are not sent.
     */
    protected String getProxyUrl(String url, HashMap<String, String> headers) {
        // The URL is returned unchanged, and headers is ignored.
        return url;
    }
}
