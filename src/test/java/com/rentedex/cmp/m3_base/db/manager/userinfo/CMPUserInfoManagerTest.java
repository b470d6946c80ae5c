package com.rentedex.cmp.m3_base.db.manager.userinfo;

import static org.junit.Assert.assertEquals;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMPUserInfoManagerTest {
    @Before
    public void setUp() {
        TestRealms.reset();
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
    }

    static UserInfo user(String id, String name) {
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID(id);
        user.setLoginName(name);
        return user;
    }

    @Test
    public void theLastUserSetIsTheStoredCurrentOne() {
        CMPUserInfoManager.setUserInfo(user("u1", "alice"));
        CMPUserInfoManager.setUserInfo(user("u2", "bob"));
        // With false, u1's row is updated without becoming current, so u2 stays the current user.
        CMPUserInfoManager.setUserInfo(user("u1", "alice2"), false);

        assertEquals("u2", CMPUserInfoManager.getUserInfo(false).getUserID());
        // Rows are keyed by server and user id, so three saves give two users.
        assertEquals(2, CMPUserInfoManager.getUserInfoListByServerID("s1").size());
        assertEquals("alice2", CMPUserInfoManager.getUserInfoByServerIDAndUserId("s1", "u1").getLoginName());
    }
}
