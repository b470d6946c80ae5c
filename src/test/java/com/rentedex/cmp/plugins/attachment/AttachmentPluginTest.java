package com.rentedex.cmp.plugins.attachment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.PluginPage;
import com.zenberix.PermissionActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class AttachmentPluginTest {

    /**
     * Every test starts with server "s1", user "u_1" and storage write permission granted, so
     * readAttachment can show the file without asking first. The permission test denies it again
     * itself.
     */
    @Before
    public void setUp() {
        ServerInfo server = TestRealms.server("s1", "127.0.0.1");
        ServerInfoManager.setServerInfo(server);
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void forgetServer() {
        TestRealms.reset();
    }

    @Test
    public void localAttachmentIsShown() throws Exception {
        PluginPage page = new PluginPage();
        File file = new File(page.activity.getFilesDir(), "site.jpg");
        // The bytes only need to exist. The tests check that a screen is started, not what the
        // picture holds.
        Files.write(file.toPath(), new byte[64]);
        PluginPage.Answer answer = page.call("AttachmentPlugin", "readAttachment",
                "[{\"path\":\"file://" + file.getAbsolutePath() + "\",\"filename\":\"site.jpg\",\"extData\":{\"fileId\":\"f1\"}}]");
        assertTrue(String.valueOf(answer), answer.ok);
        assertTrue(shadowOf(page.activity).getNextStartedActivity() != null);
    }

    @Test
    public void emptyOrMissingPathsAreErrors() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer empty = page.call("AttachmentPlugin", "readAttachment", "[{\"path\":\"\"}]");
        // An empty path and a path to a missing file are told apart by their codes, 17001 and
        // 17003.
        assertTrue(String.valueOf(empty), !empty.ok && empty.message.contains("\"code\":17001"));
        PluginPage.Answer missing = page.call("AttachmentPlugin", "openWithWps", "[{\"path\":\"/no/such/file.doc\"}]");
        assertTrue(String.valueOf(missing), !missing.ok && missing.message.contains("\"code\":17003"));
    }

    @Test
    public void attachmentAskedBeforeThePermissionIsShownOnceItIsGranted() throws Exception {
        // This overrides the grant from setUp, so the call has to ask for the permission before it
        // can show anything.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginPage page = new PluginPage();
        File file = new File(page.activity.getFilesDir(), "site.jpg");
        Files.write(file.toPath(), new byte[64]);
        page.call("AttachmentPlugin", "readAttachment",
                "[{\"path\":\"file://" + file.getAbsolutePath() + "\",\"filename\":\"site.jpg\",\"extData\":{\"fileId\":\"f1\"}}]");
        // The permission request is started from the application, not from the page's activity.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant must come before the result is delivered. The permissions sent back are the
        // ones the request itself carried.
        Robolectric.buildActivity(PermissionActivity.class, asked).setup().get().onRequestPermissionsResult(0,
                asked.getStringArrayExtra("KEY_INPUT_PERMISSIONS"), new int[]{PackageManager.PERMISSION_GRANTED});
        // The answer exists only once the permission result has come in.
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), answer != null && answer.ok);
        Intent shown = shadowOf(page.activity).getNextStartedActivity();
        // Other screens may be started before the gallery, so skip them until one has the gallery
        // action.
        while (shown != null && !"com.rentedex.touchgallery".equals(shown.getAction())) {
            shown = shadowOf(page.activity).getNextStartedActivity();
        }
        assertTrue(shown != null);
    }
}
