package com.rentedex.cmp.plugins.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JzvdStd;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.CMPAudioPlayerActivity;
import com.rentedex.cmp.ui.CMPVideoPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import officeserver.OfficeServer;
import officeserver.OfficeStore;
import officeserver.OfflineContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPMediaPluginTest {

    @Test
    public void audioIsHandedToTheAppsPlayer() throws Exception {
        PluginPage page = new PluginPage();
        // videoMenuKey.save becomes the boolean extra "save", and extData.fileId becomes the
        // string extra "fileId".
        assertTrue(page.call("CMPMediaPlugin", "playAudio", "[{\"path\":\"http://127.0.0.1/voice/1.mp3\",\"filename\":\"1.mp3\","
                + "\"onlinePlay\":true,\"videoMenuKey\":{\"share\":false,\"save\":true,\"collect\":false},\"extData\":{\"fileId\":\"f1\"}}]").ok);
        Intent player = shadowOf(page.activity).getNextStartedActivity();
        // The intent is implicit, with the action and the app's own package, not a class name.
        assertEquals("com.rentedex.cmp.cmpaudioplayer", player.getAction());
        assertEquals(page.activity.getPackageName(), player.getPackage());
        assertEquals(true, player.getBooleanExtra("save", false));
        assertEquals("f1", player.getStringExtra("fileId"));
    }

    @Test
    public void videoWithoutMenuKeysOrExtDataStillOpensThePlayer() throws Exception {
        PluginPage page = new PluginPage();
        // The call succeeds with only path and filename; videoMenuKey, onlinePlay and extData are
        // all absent.
        assertTrue(page.call("CMPMediaPlugin", "playVideo", "[{\"path\":\"http://127.0.0.1/video/1.mp4\",\"filename\":\"1.mp4\"}]").ok);
        assertEquals("com.rentedex.cmp.cmpvideoplayer", shadowOf(page.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedCameraEndsTakePictureWithAnError() throws Exception {
        PluginPage page = new PluginPage();
        // No camera permission is granted in this test, so refusing the request must end the call
        // with an error.
        page.call("CMPMediaPlugin", "takePicture", "[{}]");
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), answer != null && !answer.ok);
    }

    /** A video and an audio file of the office server: each opens its player, is downloaded and played from the copy. */
    @Test
    public void videoAndAudioFromTheOfficeServerPlayInTheirScreens() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            // the login's unit, which the download folder is named after
            UserInfo me = CMPUserInfoManager.getUserInfo();
            me.setAccountID(OfflineContacts.ACCOUNT_ID);
            CMPUserInfoManager.setUserInfo(me);
            PluginPage page = new PluginPage();
            play(server, page, "playVideo", "clip.mp4", "video/mp4", CMPVideoPlayerActivity.class);
            play(server, page, "playAudio", "voice.mp3", "audio/mpeg", CMPAudioPlayerActivity.class);
        } finally {
            server.stop();
        }
    }

    /**
     * Stores the bytes on the office server and plays them with onlinePlay false. It then checks
     * that the player's source is a local file holding exactly those bytes, which proves it plays
     * a downloaded copy rather than the URL.
     */
    private static void play(OfficeServer server, PluginPage page, String action, String name, String type, Class<?> screen) throws Exception {
        // The contents include the file name, so mixing up the video and audio copies would fail
        // the byte comparison.
        byte[] bytes = (name + " media bytes").getBytes("UTF-8");
        OfficeStore.StoredFile f = server.store.addFile(name, type, "u1", bytes);
        String url = server.url() + "/rest/attachment/file/" + f.id;
        assertTrue(page.call("CMPMediaPlugin", action, "[{\"path\":\"" + url + "\",\"filename\":\"" + name + "\",\"onlinePlay\":false,"
                + "\"videoMenuKey\":{\"share\":false,\"save\":false,\"collect\":false},\"extData\":{\"fileId\":\"" + f.id + "\"}}]").ok);
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        // the app's own player takes the action
        ResolveInfo player = page.activity.getPackageManager().resolveActivity(intent, 0);
        assertEquals(screen.getName(), player.activityInfo.name);
        // Making the intent explicit lets Robolectric build exactly the screen that resolved.
        intent.setClassName(page.activity, player.activityInfo.name);
        ActivityController<?> c = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup();
        try {
            JzvdStd jz = find(c.get().getWindow().getDecorView());
            long end = System.currentTimeMillis() + 10000;
            // Polls for up to 10 s until the player has been given a data source. If it never gets
            // one, the next line throws instead.
            while (jz.jzDataSource == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // The source is read as a local path; an http URL here would fail the file read.
            File played = new File(jz.jzDataSource.getCurrentUrl().toString());
            assertArrayEquals(bytes, Files.readAllBytes(played.toPath()));
        } finally {
            // The screen is torn down before the next play call on the same page builds another
            // player.
            c.pause().stop().destroy();
        }
    }

    /**
     * Depth-first search of the view tree that returns the first JzvdStd found, or null if there
     * is none.
     */
    private static JzvdStd find(View v) {
        if (v instanceof JzvdStd) {
            return (JzvdStd) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            JzvdStd found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
