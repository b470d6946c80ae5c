package com.rentedex.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.support.api.push.HmsPushService;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.push.PushType;
import io.rong.push.common.PushCacheHelper;

@RunWith(RobolectricTestRunner.class)
public class HMSReceiverTest {

    @Test
    public void tokenFromTheHuaweiServiceIsHandedToRongCloudPush() {
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new HMSReceiver(), new IntentFilter(PushReceiver.ACTION_TOKEN));

        HmsPushService.handToken(app, "hw-token-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hw-token-1", PushCacheHelper.getInstance().getToken(app, PushType.HUAWEI));
    }
}
