package com.rentedex.cmp.plugins.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.plugins.PluginPage;

import officeserver.OfficeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class InvoicePluginsTest {

    @Test
    public void weChatInvoiceListNeedsItsAppAndToken() throws Exception {
        PluginPage page = new PluginPage();
        assertEquals("error 9 \"appInfoId is null\"", String.valueOf(page.call("WeChatInvoicePlugin", "getInvoiceList", "[{\"version\":\"1\"}]")));
        assertEquals("error 9 \"acctoken is null\"", String.valueOf(page.call("WeChatInvoicePlugin", "getInvoiceList",
                "[{\"version\":\"1\",\"appInfoId\":\"a1\"}]")));
    }

    /** The list asks the office server for its WeChat card signature, then asks the user before WeChat opens. */
    @Test
    public void weChatInvoiceListSignsWithTheServersAccount() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            server.wechatCard.appId = "wx0123456789";
            server.wechatCard.accessToken = "wechat-token";
            server.wechatCard.apiTicket = "card-ticket";
            PluginPage page = new PluginPage();
            String app = "\"appInfoId\":\"a1\",\"version\":\"1\",\"appName\":\"Expenses\"";
            PluginPage.Answer token = page.call("WeChatInvoicePlugin", "createCmpAccessToken", "[{" + app + ",\"security\":\"1\"}]");
            String accessToken = new JSONObject(token.message).getString("accessToken");
            page.call("WeChatInvoicePlugin", "getInvoiceList", "[{" + app + ",\"accessToken\":\"" + accessToken + "\"}]");
            long end = System.currentTimeMillis() + 10000;
            while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(ask).getMessage().toString().startsWith("Expenses"));
            ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            assertEquals("error 9 \"user cancel request\"", String.valueOf(page.answer()));
        } finally {
            server.stop();
            TestRealms.reset();
        }
    }

    @Test
    public void alipayInvoiceHasNoActions() throws Exception {
        PluginPage page = new PluginPage();
        assertEquals("error 7 \"Invalid action\"", String.valueOf(page.call("AlipayInvoicePlugin", "getInvoiceList", "[{}]")));
    }
}
