package com.rentedex.cmp.plugins.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.utiles.ShareUtil;

import java.io.File;
import java.nio.file.Files;

import officeserver.OfficeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPSharePluginTest {

    @Test
    public void theServersShareSettingsLetThePageOfferChatAndOtherApps() throws Exception {
        // The server allows only uc and other for app 52. Login and getSharePermission then cache
        // that list locally.
        OfficeServer server = LoopbackOffice.start();
        try {
            server.share.allow("52", "uc", "other");
            LoopbackOffice.login("zhangsan", "123456");
            // as the login does once it is through
            ShareUtil.getSharePermission();
            // getSharePermission answers asynchronously. The main looper is idled until the list
            // is cached, for at most 10 seconds, and the assertions below fail if it never
            // arrives.
            long end = System.currentTimeMillis() + 10000;
            while (LocalDataUtile.getDataForKey("sharePermissionList", false, true) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            PluginPage page = new PluginPage();
            // wechat is dropped because the server did not allow it, yet print is returned
            // although the server did not list it. The order follows the request.
            assertEquals("ok 1 [\"uc\",\"other\",\"print\"]", String.valueOf(page.call("CMPSharePlugin", "getPermissionedShareKey",
                    "[{\"appId\":\"52\",\"keys\":[\"wechat\",\"uc\",\"other\",\"print\"]}]")));
            // the share panel offers both; the chat is tapped and handed back to the page
            page.call("CMPSharePlugin", "cmpShare", "[{\"appId\":\"52\",\"shareBtnList\":[{\"key\":\"wechat\"},{\"key\":\"uc\"},{\"key\":\"other\"}]}]");
            Intent shown = shadowOf(page.activity).getNextStartedActivity();
            // The panel activity is built from the started intent so its views can be searched and
            // tapped.
            Activity panel = Robolectric.buildActivity(Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).setup().get();
            View cells = panel.getWindow().getDecorView();
            // Only allowed keys get a cell, so one label must be present and the other absent.
            assertTrue(withText(cells, "其他应用") != null && withText(cells, "微信") == null);
            ((View) withText(cells, "发送到聊天").getParent()).performClick();
            assertEquals("ok 1 {\"key\":\"uc\"}", String.valueOf(page.answer()));
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly. Returns
     * null if there is none.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fileIsSharedIntoTheChat() throws Exception {
        PluginPage page = new PluginPage();
        File file = new File(page.activity.getFilesDir(), "plan.txt");
        Files.write(file.toPath(), new byte[5]);
        assertTrue(page.call("CMPSharePlugin", "shareToIm", "[{\"type\":\"file\",\"params\":{\"filePath\":[{\"path\":\"file://" + file.getAbsolutePath() + "\"}]}}]").ok);
        Intent forward = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.rentedex.rongyun.activity.ContactForwardActivity", forward.getComponent().getClassName());
        assertEquals("shareFile", forward.getStringExtra("shareType"));
        // Without params the call fails with a text message rather than a code.
        assertEquals("error 9 \"参数解析错误\"", String.valueOf(page.call("CMPSharePlugin", "shareToIm", "[{\"type\":\"file\"}]")));
    }
}
