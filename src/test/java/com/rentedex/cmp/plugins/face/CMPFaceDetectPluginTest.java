package com.rentedex.cmp.plugins.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.model.FaceActionEnum;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.PluginPage;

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
public class CMPFaceDetectPluginTest {

    @Before
    public void logIn() {
        ServerInfo server = new ServerInfo();
        server.setServerID("s1");
        ServerInfoManager.setServerInfo(server);
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
    }

    @After
    public void forgetServer() {
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void obtainRunsTheFaceScreenAndAnswersTheUserId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PluginPage page = new PluginPage();
        assertEquals(null, page.call("CMPFaceDetectPlugin", "obtain", "[{}]"));
        Intent face = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(FaceDetectActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("obtain", face.getStringExtra("face_action"));
        assertEquals("s1", face.getStringExtra("group_id"));
        shadowOf(page.activity).receiveResult(face, Activity.RESULT_OK,
                new Intent().putExtra("result", true).putExtra("user_id", "u_1"));
        assertEquals("ok 1 {\"userId\":\"u-1\"}", page.answer().toString());
    }

    @Test
    public void screenWithoutCameraCancelsAndUnknownFaceIsNotRegistered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PluginPage page = new PluginPage();
        page.call("CMPFaceDetectPlugin", "create", "[{}]");
        Intent face = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(FaceDetectActivity.class, face).setup().get();
        shadowOf(page.activity).receiveResult(face, shadowOf(screen).getResultCode(), null);
        assertTrue(page.answer().message.contains("\"code\":60002"));
        assertEquals("ok 1 {\"success\":false}", page.call("CMPFaceDetectPlugin", "registered", "[]").toString());
    }

    @Test
    public void refusedCameraIsAnError() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPFaceDetectPlugin", "check", "[{}]");
        page.refusePermissions();
        assertTrue(page.answer().message.contains("\"code\":60001"));
    }
}
