package io.rong.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.support.api.push.HmsPushService;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.push.utiles.PushUtile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.push.PushType;
import io.rong.push.common.PushCacheHelper;

@RunWith(RobolectricTestRunner.class)
public class M3HWPushTest {

    @Test
    public void huaweiTokenFromHmsIsStoredAndReportedToRongCloud() {
        Context app = RuntimeEnvironment.getApplication();
        TestRealms.reset();

        // With no token from HMS yet, action() must store nothing.
        new M3HWPush().action(app);
        assertNull(PushUtile.getPushToken());

        // Once a token is handed over, the next action() must keep it both in PushUtile and in
        // PushCacheHelper under HUAWEI.
        HmsPushService.handToken(app, "hw-9");
        new M3HWPush().action(app);
        assertEquals("hw-9", PushUtile.getPushToken().getHuawei());
        assertEquals("hw-9", PushCacheHelper.getInstance().getToken(app, PushType.HUAWEI));
    }
}
