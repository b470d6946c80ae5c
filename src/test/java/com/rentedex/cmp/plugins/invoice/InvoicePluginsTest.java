package com.rentedex.cmp.plugins.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dkzn.cmp.wxapi.WXEntryActivity;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.plugins.PluginPage;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;
import officeserver.OfficeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class InvoicePluginsTest {

    /**
     * Checks run in order: with no appInfoId the call fails on that first, and with appInfoId but
     * no accessToken it fails on the token.
     */
    @Test
    public void weChatInvoiceListNeedsItsAppAndToken() throws Exception {
        PluginPage page = new PluginPage();
        assertEquals("error 9 \"appInfoId is null\"", String.valueOf(page.call("WeChatInvoicePlugin", "getInvoiceList", "[{\"version\":\"1\"}]")));
        assertEquals("error 9 \"acctoken is null\"", String.valueOf(page.call("WeChatInvoicePlugin", "getInvoiceList",
                "[{\"version\":\"1\",\"appInfoId\":\"a1\"}]")));
    }

    /** The page asks for its invoice list; the dialog asking the user before WeChat opens. */
    private static AlertDialog askForInvoices(OfficeServer server, PluginPage page) throws Exception {
        // The card account set here is what the plugin signs with; the token "wechat-token" shows
        // up again in the WeChat URL asserted in the card-answer test.
        LoopbackOffice.login("zhangsan", "123456");
        server.wechatCard.appId = "wx0123456789";
        server.wechatCard.accessToken = "wechat-token";
        server.wechatCard.apiTicket = "card-ticket";
        String app = "\"appInfoId\":\"a1\",\"version\":\"1\",\"appName\":\"Expenses\"";
        // getInvoiceList needs a token from createCmpAccessToken for the same appInfoId; without
        // it the call fails with "acctoken is null" as in the first test.
        PluginPage.Answer token = page.call("WeChatInvoicePlugin", "createCmpAccessToken", "[{" + app + ",\"security\":\"1\"}]");
        String accessToken = new JSONObject(token.message).getString("accessToken");
        page.call("WeChatInvoicePlugin", "getInvoiceList", "[{" + app + ",\"accessToken\":\"" + accessToken + "\"}]");
        // The dialog comes up after asynchronous work, so the main looper is idled every 10 ms for
        // up to 10 seconds. If it never shows, null is returned and the caller fails on it.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The list asks the office server for its WeChat card signature, then asks the user before WeChat opens. */
    @Test
    public void weChatInvoiceListSignsWithTheServersAccount() throws Exception {
        // The server is stopped and TestRealms reset even when an assertion fails.
        OfficeServer server = LoopbackOffice.start();
        try {
            PluginPage page = new PluginPage();
            AlertDialog ask = askForInvoices(server, page);
            // The dialog's text opens with the appName passed in the call arguments.
            assertTrue(shadowOf(ask).getMessage().toString().startsWith("Expenses"));
            // The neutral button is the cancel path, answered as "user cancel request".
            ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            assertEquals("error 9 \"user cancel request\"", String.valueOf(page.answer()));
        } finally {
            server.stop();
            TestRealms.reset();
        }
    }

    /** WeChat's card-package answer, delivered to the entry activity, becomes the invoice request to WeChat's server. */
    @Test
    public void weChatCardAnswerAsksForTheChosenInvoices() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        AtomicReference<Request> sent = new AtomicReference<>();
        try {
            PluginPage page = new PluginPage();
            AlertDialog ask = askForInvoices(server, page);
            // WeChat's server is not here: the app's shared client keeps the request and fails it
            OkHttpUtil.clientt = new OkHttpClient.Builder().addInterceptor(chain -> {
                sent.set(chain.request());
                throw new IOException("no WeChat server");
            }).build();
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The answer WeChat would send: one chosen card, c1 with code e1, under the server's
            // appId.
            ChooseCardFromWXCardPackage.Resp resp = new ChooseCardFromWXCardPackage.Resp();
            resp.cardItemList = "[{\"card_id\":\"c1\",\"encrypt_code\":\"e1\",\"app_id\":\"wx0123456789\"}]";
            MMessageActV2.Args answer = new MMessageActV2.Args();
            answer.targetPkgName = page.activity.getPackageName();
            answer.bundle = new Bundle();
            resp.toBundle(answer.bundle);
            answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            // The sender claims to be the WeChat package. The answer is addressed to the app's own
            // package.
            MMessageActV2.send(new ContextWrapper(page.activity) {
                @Override
                public String getPackageName() {
                    return "com.tencent.mm";
                }
            }, answer);
            Intent delivered = shadowOf(page.activity.getApplication()).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());
            // The entry activity must be exported, or another app's answer could not reach it.
            assertTrue(delivered.resolveActivityInfo(page.activity.getPackageManager(), 0).exported);
            // The entry activity finishes itself once it has handed on the answer.
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get().isFinishing());
            PluginPage.Answer failed = page.answer();
            // The interceptor's IOException makes the invoice request fail, so the page gets a
            // failed answer, not null.
            assertTrue(String.valueOf(failed), failed != null && !failed.ok);
            assertEquals("https://api.weixin.qq.com/card/invoice/reimburse/getinvoicebatch?access_token=wechat-token", sent.get().url().toString());
            Buffer body = new Buffer();
            sent.get().body().writeTo(body);
            // Only card_id and encrypt_code go to WeChat; the item's app_id is dropped.
            assertEquals("{\"item_list\":[{\"card_id\":\"c1\",\"encrypt_code\":\"e1\"}]}", body.readUtf8());
        } finally {
            // The static client is cleared even on failure, so the failing interceptor never
            // reaches later tests.
            OkHttpUtil.clientt = null;
            server.stop();
            TestRealms.reset();
        }
    }

    @Test
    public void alipayInvoiceHasNoActions() throws Exception {
        PluginPage page = new PluginPage();
        // The Alipay plugin answers every action, getInvoiceList included, as invalid.
        assertEquals("error 7 \"Invalid action\"", String.valueOf(page.call("AlipayInvoicePlugin", "getInvoiceList", "[{}]")));
    }
}
