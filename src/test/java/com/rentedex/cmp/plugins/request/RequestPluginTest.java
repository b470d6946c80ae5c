package com.rentedex.cmp.plugins.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.service.OnlineTimerService;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's requests to the office server go out with the app's session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class RequestPluginTest {
    private OfficeServer server;

    @Before
    public void logIn() throws Exception {
        // The loopback server answers the office API locally. The login leaves the app's session,
        // which the plugin's requests must carry.
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
        // the login's server and user stay cached in the app's managers otherwise
        TestRealms.reset();
    }

    @Test
    public void getReachesTheServerWithTheSession() throws Exception {
        PluginPage page = new PluginPage();
        // The answer holds data only if the server accepted the request with the session.
        // requestId labels the reply.
        PluginPage.Answer answer = page.call("RequestPlugin", "get",
                "[{\"url\":\"" + server.url() + "/rentedex/rest/m3/message/classification\",\"timeout\":5000,\"requestId\":\"r1\"}]");
        assertTrue(String.valueOf(answer), answer != null && answer.ok && answer.message.contains("data"));
    }

    @Test
    public void csrfTokenIsMissingBeforeTheLoginResultIsKept() throws Exception {
        PluginPage page = new PluginPage();
        // The CSRF token is available only once the login result is kept, so right after this test
        // login the call fails.
        PluginPage.Answer answer = page.call("RequestPlugin", "getCsrfToken", "[]");
        assertTrue(String.valueOf(answer), answer != null && !answer.ok);
    }

    @Test
    public void onlineTimerStartsWithThePagesUrlAndStops() throws Exception {
        PluginPage page = new PluginPage();
        // start launches OnlineTimerService with the page's URL and interval. invalidate must stop
        // that same service, which is checked by class name.
        assertTrue(page.call("CMPRequestTimerPlugin", "start",
                "[{\"url\":\"" + server.url() + "/rentedex/rest/m3/individual/updateOnlineState\",\"timeInterval\":60000}]").ok);
        Intent started = shadowOf(page.activity).getNextStartedService();
        assertEquals(OnlineTimerService.class.getName(), started.getComponent().getClassName());
        assertTrue(page.call("CMPRequestTimerPlugin", "invalidate", "[{}]").ok);
        assertEquals(OnlineTimerService.class.getName(), shadowOf(page.activity).getNextStoppedService().getComponent().getClassName());
    }
}
