package com.rentedex.cmp.plugins.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPPrintPluginTest {

    @Test
    public void printingIsOfferedOnlyWithThePrintSpoolerAndTheSwitch() throws Exception {
        // Without the print spooler service the plugin answers with code 500. Once the service is
        // installed, canPrint is still false, since the switch is not turned on in this test.
        PluginPage page = new PluginPage();
        assertEquals("error 9 {\"code\":500,\"message\":\"device not support print\"}",
                page.call("CMPPrintPlugin", "isCanPrint", "[]").toString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(
                new ComponentName("com.android.printspooler", "com.android.printspooler.model.PrintSpoolerService"));
        assertEquals("ok 1 {\"canPrint\":false}", page.call("CMPPrintPlugin", "isCanPrint", "[]").toString());
    }
}
