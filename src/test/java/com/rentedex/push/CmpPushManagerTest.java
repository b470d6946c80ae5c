package com.rentedex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.baidu.android.pushservice.PushManager;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.push.utiles.PushUtile;
import com.vivo.push.VivoPushService;
import com.xiaomi.mipush.sdk.MiPushService;

import officeserver.OfficeServer;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CmpPushManagerTest {
    private Context app;
    private Activity activity;
    private final Reply reply = new Reply();

    /** What JS would be told. */
    static class Reply extends CallbackContext {
        JSONObject ok;
        JSONObject err;

        Reply() {
            super("", null);
        }

        @Override
        public void success(JSONObject message) {
            ok = message;
        }

        @Override
        public void error(JSONObject message) {
            err = message;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets the realms, the session and the push settings, so each test starts with no
        // tokens.
        PushTestSupport.loggedIn(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The brand is set before the call because the manager chooses the push services from it. The
     * looper is then idled so posted main-thread work runs.
     */
    private void register(String brand) throws Exception {
        ShadowBuild.setBrand(brand);
        CmpPushManager.getRemoteNotificationToken(activity, new JSONObject(), reply);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersWithXiaomiAndStoresTheTokenItIsGiven() throws Exception {
        register("Xiaomi");
        assertTrue(MiPushService.isRegistered(app));
        // The token request is not answered until Xiaomi hands over a registration id.
        assertNull(reply.ok);

        MiPushService.handRegId(app, "mi-reg-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("mi-reg-1", PushUtile.getPushToken().getXiaomi());
        assertEquals("mi-reg-1", reply.ok.getJSONObject("tokens").getString("xiaomi"));
        assertEquals("xiaomi", reply.ok.getJSONArray("platforms").getString(0));
    }

    @Test
    public void vivoPhoneTurnsOnVivoPushAndStoresItsRegId() throws Exception {
        // The vivo id is handed over before registering, so the reply comes during register.
        VivoPushService.handRegId(app, "vivo-reg-1");
        register("vivo");
        assertTrue(VivoPushService.isPushOn(app));
        // A vivo phone must not also register with Xiaomi.
        assertFalse(MiPushService.isRegistered(app));
        assertEquals("vivo-reg-1", PushUtile.getPushToken().getVivo());
        assertEquals("vivo-reg-1", reply.ok.getJSONObject("tokens").getString("vivo"));
    }

    @Test
    public void otherBrandsRegisterWithXiaomiAndBaidu() throws Exception {
        register("samsung");
        assertTrue(MiPushService.isRegistered(app));
        assertTrue(PushManager.isPushEnabled(app));
        MiPushService.handRegId(app, "mi-reg-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mi-reg-2", reply.ok.getJSONObject("tokens").getString("xiaomi"));
    }

    @Test
    public void huaweiPhoneUsesNeitherXiaomiNorBaidu() throws Exception {
        // No token is ever handed over for this brand, so no reply is expected either.
        register("HUAWEI");
        assertFalse(MiPushService.isRegistered(app));
        assertFalse(PushManager.isPushEnabled(app));
        assertNull(reply.ok);
    }

    @Test
    public void tokensAreRegisteredWithTheOfficeServer() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            UserInfo userInfo = new UserInfo();
            userInfo.setUserID(server.store.authenticate("zhangsan", "123456").id);
            userInfo.setServerID(ServerInfoManager.getServerInfo().getServerID());
            CMPUserInfoManager.setUserInfo(userInfo);
            // The server stores the device under ANDROID_ID, which is why it is looked up below as
            // "device-1".
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            // The id is handed over before registering, so the token is already known when the
            // request is sent.
            MiPushService.handRegId(app, "mi-reg-4");
            ShadowBuild.setBrand("Xiaomi");

            CmpPushManager.registerRemoteNotification(activity, false);
            // Registration goes over HTTP to the loopback server. This polls for up to 10 s,
            // running main-looper work between short sleeps.
            for (long end = System.currentTimeMillis() + 10000; server.store.devices.isEmpty() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }

            String registered = server.store.devices.get("device-1");
            // If nothing arrived, the stored push_result is shown as the failure message.
            assertNotNull(LocalDataUtile.getDataForKey("push_result", false), registered);
            JSONObject sent = new JSONObject(registered);
            assertEquals("mi-reg-4", sent.getJSONObject("registerNumber").getString("xiaomi"));
            assertEquals("androidphone", sent.getString("deviceType"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void stopPushWorkStopsTheServicesAndDropsTheTokens() throws Exception {
        register("samsung");
        MiPushService.handRegId(app, "mi-reg-3");
        shadowOf(Looper.getMainLooper()).idle();

        CmpPushManager.stopPushWork(app);

        assertFalse(MiPushService.isRegistered(app));
        assertFalse(PushManager.isPushEnabled(app));
        // No token object is left at all, not just empty fields.
        assertNull(PushUtile.getPushToken());
    }
}
