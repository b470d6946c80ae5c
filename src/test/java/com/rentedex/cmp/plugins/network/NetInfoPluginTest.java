package com.rentedex.cmp.plugins.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class NetInfoPluginTest {

    @Test
    public void networkInfoNamesTheAddresses() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer answer = page.call("NetInfoPlugin", "getInfo", "[]");
        assertTrue(String.valueOf(answer), answer.ok);
        JSONObject info = new JSONObject(answer.message);
        // lanip must be present, and dnsip must be four dot-separated groups of digits.
        assertTrue(info.toString(), info.has("lanip") && info.getString("dnsip").matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        // Speed is not an action of this plugin.
        assertEquals("error 7 \"Invalid action\"", page.call("NetInfoPlugin", "getSpeed", "[]").toString());
    }
}
