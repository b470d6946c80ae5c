package com.rentedex.cmp.plugins.voice;

import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPVoicePluginTest {

    @Test
    public void refusedMicrophoneEndsTheRecordingWithAnError() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPVoicePlugin", "startRecord", "[]");
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), !answer.ok && answer.message.contains("\"code\":20001"));
    }
}
