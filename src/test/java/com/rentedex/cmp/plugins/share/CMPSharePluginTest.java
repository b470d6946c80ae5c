package com.rentedex.cmp.plugins.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPSharePluginTest {

    @Test
    public void fileIsSharedIntoTheChat() throws Exception {
        PluginPage page = new PluginPage();
        File file = new File(page.activity.getFilesDir(), "plan.txt");
        Files.write(file.toPath(), new byte[5]);
        assertTrue(page.call("CMPSharePlugin", "shareToIm", "[{\"type\":\"file\",\"params\":{\"filePath\":[{\"path\":\"file://" + file.getAbsolutePath() + "\"}]}}]").ok);
        Intent forward = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.rentedex.rongyun.activity.ContactForwardActivity", forward.getComponent().getClassName());
        assertEquals("shareFile", forward.getStringExtra("shareType"));
        assertEquals("error 9 \"参数解析错误\"", String.valueOf(page.call("CMPSharePlugin", "shareToIm", "[{\"type\":\"file\"}]")));
    }
}
