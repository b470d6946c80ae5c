package com.rentedex.cmp.plugins.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.AppInfo;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.plugins.PluginPage;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each test runs logged in as user u_1 on server s1, version V_8_1_SP1. Only the server is reset
 * afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class AppsPluginsTest {

    @Before
    public void logIn() {
        ServerInfo server = new ServerInfo();
        server.setServerID("s1");
        server.setServerVersion(ServerInfoManager.VERSION.V_8_1_SP1);
        ServerInfoManager.setServerInfo(server);
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        user.setAccountID("account1");
        CMPUserInfoManager.setUserInfo(user);
    }

    @After
    public void forgetServer() {
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void nativeAppScreenIsOpenedAndItsResultAnswered() throws Exception {
        PluginPage page = new PluginPage();
        // Opening a native screen answers nothing at once. The answer comes from the screen's
        // result.
        assertEquals(null, page.call("CMPNativeApp", "openNativeApp",
                "[{\"androidClassName\":\"mokey.MokeyCallBack\",\"JID\":\"j1\",\"data\":\"d\"}]"));
        Intent opened = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // The short class name is resolved under com.rentedex.cmp.ui: "mokey.MokeyCallBack"
        // becomes com.rentedex.cmp.ui.mokey.MokeyCallBack.
        assertEquals("com.rentedex.cmp.ui.mokey.MokeyCallBack", opened.getComponent().getClassName());
        assertEquals("j1", opened.getStringExtra("JID"));
        // The result's "result" extra becomes the page's answer.
        shadowOf(page.activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("result", "done"));
        assertEquals("ok 1 \"done\"", page.answer().toString());
    }

    @Test
    public void unknownNativeAppAndUnhandledSchemeAreErrors() throws Exception {
        PluginPage page = new PluginPage();
        assertFalse(page.call("CMPNativeApp", "openNativeApp", "[{\"androidClassName\":\"NoSuchActivity\"}]").ok);
        PluginPage.Answer third = page.call("CMPHandleThirdApp", "openThirdApp", "[{\"urlScheme\":\"nosuchapp://open\"}]");
        // A scheme no installed app handles is refused with code 14001.
        assertTrue(third.message, third.message.contains("\"code\":14001"));
        // An action the plugin does not know answers error 7 "Invalid action".
        assertEquals("error 7 \"Invalid action\"", page.call("CMPNativeApp", "close", "[]").toString());
    }

    @Test
    public void shellVersionAndCallIdentificationSupport() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPShellPlugin", "version", "[{}]").message.startsWith("{\"value\":\"4.3.1\""));
        assertEquals("ok 1 {\"state\":1}", page.call("CMPCallIdentificationPlugin", "isSupportCallIdentification", "[]").toString());
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        PluginPage page = new PluginPage();
        // A 2048-byte file in the cache dir gives a length answered as a string starting with 2.
        java.nio.file.Files.write(new java.io.File(page.activity.getCacheDir(), "tmp.bin").toPath(), new byte[2048]);
        PluginPage.Answer before = page.call("CacheInfoPlugin", "getCacheLength", "[{}]");
        assertTrue(before.message, before.message.startsWith("\"2"));
        // The file written above must be gone after clearing.
        assertTrue(page.call("CacheInfoPlugin", "clearCache", "[{}]").ok);
        assertFalse(new java.io.File(page.activity.getCacheDir(), "tmp.bin").exists());
    }

    @Test
    public void loginInfoIsStoredAndAnswered() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer set = page.call("CMPAccountPlugin", "setLoginInfo", "[{\"name\":\"zhangsan\"}]");
        assertTrue(String.valueOf(set), set != null && set.ok);
        assertTrue(page.call("CMPAccountPlugin", "getLoginInfo", "[]").message.contains("zhangsan"));
    }

    @Test
    public void downloadedAppIsDeleted() throws Exception {
        AppInfo info = new AppInfo();
        info.setName("notes");
        info.setDomain("mine");
        info.setVersion("1.0");
        info.setPath("file://" + new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "notes").getPath());
        // The app is saved by name, domain and version. deleteApp finds it by team, bundle_name
        // and version, and must remove its Realm row.
        MAppManager.saveAppInfo(info);
        PluginPage page = new PluginPage();
        PluginPage.Answer deleted = page.call("CMPAppManagerPlugin", "deleteApp", "[{\"team\":\"mine\",\"bundle_name\":\"notes\",\"version\":\"1.0\"}]");
        assertTrue(String.valueOf(deleted), deleted != null && deleted.ok);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(AppInfo.class).equalTo("name", "notes").count());
        }
    }
}
