/*
 * Robolectric tests of how push tokens, messages and clicks from Huawei, Xiaomi and vivo reach the
 * app's notifications and launch. setUp logs a user in through PushTestSupport on the Robolectric
 * application. Each test hands an event to a vendor service helper and then runs the main looper.
 * It then reads either the notifications held by the NotificationManager shadow or the next
 * activity started on the application. assertOpensAppWith is the common check of the launch intent
 * a notification or click produces.
 */
package com.rentedex.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.support.api.push.HmsPushService;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.push.PushTestSupport;
import com.rentedex.push.utiles.PushUtile;
import com.vivo.push.VivoPushService;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.MiPushService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.rong.push.PushType;
import io.rong.push.common.PushCacheHelper;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The push handlers run against this logged-in state; every test starts from it.
        PushTestSupport.loggedIn(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All notifications posted so far, read from the NotificationManager's shadow.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The intent must target LoadActivity, carry isPush true and an options JSON string whose
     * messageId matches, and have the FLAG_ACTIVITY_CLEAR_TASK bit set. The flags are masked with
     * that bit, so other flags may be present too.
     */
    private static void assertOpensAppWith(Intent intent, String messageId) throws Exception {
        assertEquals("com.rentedex.cmp.ui.LoadActivity", intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isPush", false));
        assertEquals(messageId, new JSONObject(intent.getStringExtra("options")).getString("messageId"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void huaweiTokenIsStoredAndHandedToRongCloudForRongUsers() throws Exception {
        // The ucChannel "rong" is what makes the token also go to RongCloud's push cache.
        CMPUserInfoManager.setUcInfoJsonObj(new JSONObject().put("ucChannel", "rong"));
        HmsPushService.handToken(app, "hw-token-1");
        idle();
        assertEquals("hw-token-1", PushUtile.getPushToken().getHuawei());
        assertEquals("hw-token-1", PushCacheHelper.getInstance().getToken(app, PushType.HUAWEI));
    }

    @Test
    public void huaweiPassThroughMessageBecomesANotificationOnce() throws Exception {
        byte[] msg = "{\"title\":\"New mail\",\"description\":\"From Li\",\"options\":{\"messageId\":\"m-1\",\"appId\":\"1\"}}"
                .getBytes(StandardCharsets.UTF_8);
        // The same bytes, and so the same messageId m-1, are handed in twice, but only one
        // notification may result.
        HmsPushService.handMessage(app, msg);
        HmsPushService.handMessage(app, msg);
        idle();

        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("New mail", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("From Li", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent is read back from its PendingIntent shadow without
        // sending it.
        assertOpensAppWith(shadowOf(n.contentIntent).getSavedIntent(), "m-1");
    }

    @Test
    public void messagesWithoutAMessageIdOrOutsideTheReceiveWindowShowNothing() throws Exception {
        // The options carry an appId but no messageId, so nothing is shown.
        HmsPushService.handMessage(app, "{\"title\":\"t\",\"options\":{\"appId\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        idle();
        assertEquals(0, notifications().size());

        // The receive setting is switched off and saved, and PushUtile.clean is called, the same
        // steps the blocked-type test takes before its next message.
        com.rentedex.push.entity.PushConfigParm parm = PushUtile.getPushTipParm(app);
        parm.setUseReceive(false);
        parm.serializationToSharee(app);
        PushUtile.clean();
        HmsPushService.handMessage(app, "{\"title\":\"t\",\"options\":{\"messageId\":\"m-9\"}}".getBytes(StandardCharsets.UTF_8));
        idle();
        assertEquals(0, notifications().size());
    }

    @Test
    public void messagesOfABlockedTypeShowNothing() throws Exception {
        com.rentedex.push.entity.PushConfigParm parm = PushUtile.getPushTipParm(app);
        // Type "6" is blocked. The first message, with appId 6, leaves the count at 0, and the
        // second, with appId 1, raises it to 1.
        parm.setNotAllowReceiveType(new String[]{"6"});
        parm.serializationToSharee(app);
        PushUtile.clean();
        HmsPushService.handMessage(app, "{\"title\":\"t\",\"options\":{\"messageId\":\"m-5\",\"appId\":\"6\"}}".getBytes(StandardCharsets.UTF_8));
        idle();
        assertEquals(0, notifications().size());
        HmsPushService.handMessage(app, "{\"title\":\"t\",\"options\":{\"messageId\":\"m-6\",\"appId\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        idle();
        assertEquals(1, notifications().size());
    }

    @Test
    public void xiaomiPassThroughMessageBecomesANotification() throws Exception {
        // Xiaomi push is registered before the message is handled.
        MiPushClient.registerPush(app, null, null);
        MiPushMessage message = new MiPushMessage();
        message.setTitle("Meeting");
        message.setDescription("At 3");
        message.setContent("{\"messageId\":\"m-2\",\"appId\":\"6\"}");
        // For Xiaomi, messageId and appId come from the message content, while title and
        // description come from their own fields.
        MiPushService.handPassThroughMessage(app, message);
        idle();

        Notification n = notifications().get(0);
        assertEquals("Meeting", n.extras.getString(Notification.EXTRA_TITLE));
        // tapped: the launcher of the package the app's push context names opens with the message
        n.contentIntent.send();
        // The started activity is read from the application's shadow, since the PendingIntent is
        // sent from the application.
        assertOpensAppWith(shadowOf(app).getNextStartedActivity(), "m-2");
    }

    @Test
    public void xiaomiNotificationClickOpensTheAppUnlessRongCloudSentIt() throws Exception {
        MiPushClient.registerPush(app, null, null);
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"messageId\":\"m-3\"}");
        MiPushService.handNotificationClicked(app, message);
        idle();
        assertOpensAppWith(shadowOf(app).getNextStartedActivity(), "m-3");

        // Content with an rc object and no messageId must start nothing, so the next started
        // activity is null.
        message.setContent("{\"rc\":{\"conversationType\":\"1\",\"targetId\":\"u2\"}}");
        MiPushService.handNotificationClicked(app, message);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vivoNotificationClickWithCustomContentOpensTheApp() throws Exception {
        com.vivo.push.PushClient.getInstance(app).initialize();
        // The vivo client is set up and push turned on before the click is handed in; the state
        // callback does nothing.
        com.vivo.push.PushClient.getInstance(app).turnOnPush(state -> { });
        UPSNotificationMessage message = new UPSNotificationMessage();
        // Skip type 3, with the skip content holding the messageId m-4 as JSON.
        message.setSkipType(3);
        message.setSkipContent("{\"messageId\":\"m-4\"}");
        VivoPushService.handNotificationClicked(app, message);
        idle();
        assertOpensAppWith(shadowOf(app).getNextStartedActivity(), "m-4");
    }
}
