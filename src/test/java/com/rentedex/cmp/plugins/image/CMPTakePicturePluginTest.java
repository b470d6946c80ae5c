package com.rentedex.cmp.plugins.image;

import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPTakePicturePluginTest {

    // FileProvider keeps its roots in a static cache, which would hold another test's data directory
    @Before
    public void clearFileProviderRoots() throws Exception {
        com.rentedex.cmp.common.utils.FileProviderRoots.forget();
    }

    @Test
    public void refusedCameraEndsTheShotWithAnError() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPTakePicturePlugin", "takePicture", "[{\"userName\":\"zhangsan\",\"location\":\"302\"}]");
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), !answer.ok && answer.message.contains("\"code\":27003"));
    }
}
