package com.rentedex.uc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.uc.entity.common.MUcLoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UcInfoUtilTest {

    @Test
    public void serverAnswerBecomesTheLoginInfoOfTheCurrentUser() throws Exception {
        // Resets the stores so that server and user data left by other tests cannot leak in.
        TestRealms.reset();
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u-7");
        CMPUserInfoManager.setUserInfo(user);

        JSONObject answer = new JSONObject()
                .put("extranetIp", "127.0.0.1").put("port", "5222").put("username", "zhangsan")
                .put("userid", "other").put("jsessionValue", "JS1").put("secretValue", "SEC1");
        // Only the keys present in the answer are copied onto the login info.
        MUcLoginInfo info = UcInfoUtil.getUcInfo(answer);

        assertEquals("127.0.0.1", info.getExtranetIp());
        assertNull(info.getIntranetIp()); // absent keys stay unset
        assertEquals("5222", info.getPort());
        // the user name is what UCXmppManager logs in with, joined with the session values
        assertEquals("zhangsan", info.getLoginName());
        assertEquals("JS1", info.getJsessionValue());
        assertEquals("SEC1", info.getSecretValue());
        // The user id comes from the current user, not from the answer's "userid" key.
        assertEquals("u-7", info.getUserId());
        // The service name is not taken from the answer, which has no such key.
        assertEquals("localhost", info.getServiceName());
    }
}
