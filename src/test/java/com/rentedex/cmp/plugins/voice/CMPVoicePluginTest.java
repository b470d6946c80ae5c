package com.rentedex.cmp.plugins.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.os.Looper;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.CMPAudioPlayerActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.jzvd.Jzvd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPVoicePluginTest {

    /** Robolectric's recorder writes nothing: this one writes the AMR file's header as the recording ends. */
    @Implements(MediaRecorder.class)
    public static class WritingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Holds the path given to setOutputFile, which stop() later writes to.
         */
        private String output;

        @Implementation
        protected void setOutputFile(String path) {
            output = path;
        }

        @Implementation
        protected void stop() {
            // The file must exist with some content when stopRecord answers, or its fileSize check
            // above zero fails.
            try (FileOutputStream out = new FileOutputStream(output)) {
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                // Rethrown unchecked so a failed write ends the test instead of leaving an empty
                // file behind.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void refusedMicrophoneEndsTheRecordingWithAnError() throws Exception {
        PluginPage page = new PluginPage();
        // The call only asks for the microphone; its answer comes once the permission request is
        // refused.
        page.call("CMPVoicePlugin", "startRecord", "[]");
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), !answer.ok && answer.message.contains("\"code\":20001"));
    }

    @Test
    @Config(shadows = WritingMediaRecorder.class)
    public void aVoiceNoteIsRecordedAndPlayedBack() throws Exception {
        // Granting both permissions beforehand lets startRecord begin at once without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPVoicePlugin", "startRecord", "[]").ok);
        PluginPage.Answer note = page.call("CMPVoicePlugin", "stopRecord", "[]");
        JSONObject file = new JSONObject(note.message);
        assertEquals("amr", file.getString("type"));
        assertTrue(file.getLong("fileSize") > 0);

        String path = file.getString("filepath");
        // Robolectric's MediaPlayer plays only registered sources; here 2000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        assertTrue(page.call("CMPMediaPlugin", "playAudio", new JSONArray().put(new JSONObject().put("path", "file://" + path)
                .put("videoMenuKey", new JSONObject()).put("extData", new JSONObject())).toString()).ok);
        // The intent playAudio started is replayed into a real activity so the player is built.
        Intent played = shadowOf(page.activity).getNextStartedActivity();
        ActivityController<CMPAudioPlayerActivity> screen = Robolectric.buildActivity(CMPAudioPlayerActivity.class, played).setup();
        assertFalse(screen.get().isFinishing());
        // the player's surface comes when drawn, which Robolectric does not do
        Jzvd jzvd = Jzvd.CURRENT_JZVD;
        jzvd.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // Up to 200 rounds of 10 ms, about 2 seconds, running main-looper work while the player
        // prepares.
        for (int i = 0; i < 200 && jzvd.state != Jzvd.STATE_PREPARED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(jzvd.mediaInterface.isPlaying());
        assertEquals(path, jzvd.jzDataSource.getCurrentUrl().toString());
        // the player goes with its screen
        screen.pause().stop().destroy();
        // Jzvd.CURRENT_JZVD is static, so the player is released here to keep it out of the next
        // test.
        Jzvd.releaseAllVideos();
    }
}
