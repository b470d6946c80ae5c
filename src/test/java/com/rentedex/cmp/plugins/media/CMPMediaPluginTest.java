package com.rentedex.cmp.plugins.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPMediaPluginTest {

    @Test
    public void audioIsHandedToTheAppsPlayer() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPMediaPlugin", "playAudio", "[{\"path\":\"http://127.0.0.1/voice/1.mp3\",\"filename\":\"1.mp3\","
                + "\"onlinePlay\":true,\"videoMenuKey\":{\"share\":false,\"save\":true,\"collect\":false},\"extData\":{\"fileId\":\"f1\"}}]").ok);
        Intent player = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.rentedex.cmp.cmpaudioplayer", player.getAction());
        assertEquals(page.activity.getPackageName(), player.getPackage());
        assertEquals(true, player.getBooleanExtra("save", false));
        assertEquals("f1", player.getStringExtra("fileId"));
    }
}
