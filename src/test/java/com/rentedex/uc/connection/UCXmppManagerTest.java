package com.rentedex.uc.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rentedex.uc.AppContext;
import com.rentedex.uc.entity.common.MUcLoginInfo;

import java.net.BindException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import ucserver.UcXmppServer;

/**
 * Runs the app's notification service against a local UcXmppServer on a loopback port, with a
 * second Smack client acting as lisi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class UCXmppManagerTest {

    // the password the app's LoginTask sends
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    private UcXmppServer server;
    private int port;
    private ServiceController<UCNotificationService> service;
    private XMPPConnection peer;

    @Before
    public void setUp() throws Exception {
        // below the kernel's ephemeral range: while the server is down, the app's reconnect attempts could
        // otherwise be given the port itself as their local port and connect to themselves, holding it
        for (port = 20000 + new Random().nextInt(10000); server == null; port++) {
            try {
                server = newServer(port);
            } catch (BindException taken) {
                // try the next one
            }
        }
        // The loop's port++ runs once more after a successful bind, so a bind on 20345 leaves port
        // at 20346 and it is read back from the server.
        port = server.getPort();
    }

    private UcXmppServer newServer(int p) throws Exception {
        UcXmppServer s = new UcXmppServer("localhost", p);
        // The app logs in with the user name joined with the session values, so "SEC1" matches
        // this account and "WRONG" matches none.
        s.addUser("zhangsan_JS1_SEC1", PASSWORD, "zhangsan");
        s.addUser("lisi", "pw", "lisi");
        return s;
    }

    /**
     * The server goes first: Smack's disconnect can wait for ever to close its reader while the server is up and
     * sends nothing, when its writer thread misses the wake-up that would end the stream.
     */
    @After
    public void tearDown() {
        server.stop();
        if (peer != null) {
            peer.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** Saves the login info as the app does (UCServiceManager) and starts the service. */
    private AppContext startService(String secret) {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        MUcLoginInfo info = new MUcLoginInfo();
        info.setIntranetIp("127.0.0.1");
        info.setExtranetIp("127.0.0.1");
        info.setPort(String.valueOf(port));
        info.setUserName("zhangsan");
        info.setJsessionValue("JS1");
        info.setSecretValue(secret);
        new UCServiceManager(app, info);
        service = Robolectric.buildService(UCNotificationService.class).create();
        return app;
    }

    /**
     * Polls for up to 15 seconds and idles the main looper each round, so callbacks and broadcasts
     * posted there run; the last idle drains whatever the final check left queued.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tests wait for type 1 after a login and type 0 after a refused one; the -1 default never
     * matches.
     */
    private static boolean broadcastType(AppContext app, int type) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (UCXmppManager.UC_ACTION_NAME.equals(i.getAction()) && i.getIntExtra("type", -1) == type) {
                return true;
            }
        }
        return false;
    }

    /** lisi logs in on his own connection and says the text to zhangsan; his inbox collects what comes back. */
    private PacketCollector lisiSays(String text) throws Exception {
        peer = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", port, "localhost"));
        peer.connect();
        // The collector is made before login so that nothing arriving just after login is missed.
        PacketCollector peerInbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        peer.login("lisi", "pw", "mobile");
        Message hello = new Message("zhangsan@localhost", Message.Type.chat);
        hello.setBody(text);
        peer.sendPacket(hello);
        return peerInbox;
    }

    @Test
    public void logsInReceivesSendsAndReconnects() throws Exception {
        AppContext app = startService("SEC1");
        await(() -> app.getUcXmppManager() != null && app.getUcXmppManager().isAuthenticated());
        await(() -> broadcastType(app, 1));
        assertNotNull(app.packetListener);
        List<Packet> received = new CopyOnWriteArrayList<>();
        app.packetListener.addCmpPacketListener(received::add);

        PacketCollector peerInbox = lisiSays("你好");
        await(() -> received.stream().anyMatch(p -> p instanceof Message && "你好".equals(((Message) p).getBody())));
        // lisi's login presence reaches the app's listener as well as his message.
        await(() -> received.stream().anyMatch(p -> p instanceof Presence && p.getFrom().startsWith("lisi@localhost")));

        Message reply = new Message("lisi@localhost", Message.Type.chat);
        reply.setBody("收到");
        app.connection(false).sendPacket(reply);
        Message got = (Message) peerInbox.nextResult(5000);
        assertEquals("收到", got.getBody());
        // The from address carries the resource the app logs in with.
        assertEquals("zhangsan@localhost/mobile", got.getFrom());

        // the server goes away and comes back on the same port
        server.stop();
        // This follows the same order as tearDown, with the server stopped before the client
        // disconnects.
        peer.disconnect();
        peer = null;
        await(() -> !app.getUcXmppManager().isAuthenticated());
        // Rebinding the same port can fail while the old socket still holds it, so the bind is
        // retried until the timeout.
        await(() -> {
            try {
                server = newServer(port);
                return true;
            } catch (Exception stillHeld) {
                return false;
            }
        });
        // Nothing here asks the app to log in again; it reconnects on its own once the server is
        // back.
        await(() -> app.getUcXmppManager().isAuthenticated());
        XMPPConnection again = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", port, "localhost"));
        again.connect();
        again.login("lisi", "pw", "mobile");
        peer = again;
        Message after = new Message("zhangsan@localhost", Message.Type.chat);
        after.setBody("又连上了");
        again.sendPacket(after);
        await(() -> received.stream().anyMatch(p -> p instanceof Message && "又连上了".equals(((Message) p).getBody())));
    }

    @Test
    public void wrongSessionValuesFailTheLogin() throws Exception {
        AppContext app = startService("WRONG");
        await(() -> broadcastType(app, 0));
        assertFalse(app.getUcXmppManager().isAuthenticated());
    }

    /** After login the office server's chat config names the UC server; the app logs in there and chats with lisi. */
    @Test
    public void afterLoginTheAppChatsOverTheUcServerTheOfficeServerNames() throws Exception {
        // Setting office.uc makes the office server's chat config name this UC server, so the app
        // reaches it only through the login flow.
        officeserver.OfficeServer office = com.rentedex.cmp.lib_http.LoopbackOffice.start();
        try {
            office.uc = server;
            com.rentedex.cmp.lib_http.LoopbackOffice.login("zhangsan", "123456");
            AppContext app = (AppContext) RuntimeEnvironment.getApplication();
            com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager.ucLogin(Robolectric.setupActivity(android.app.Activity.class));
            await(() -> shadowOf(app).peekNextStartedService() != null);
            // The service is built from the intent ucLogin started, so it gets the login info
            // carried there.
            service = Robolectric.buildService(UCNotificationService.class, shadowOf(app).getNextStartedService()).create();
            await(() -> app.getUcXmppManager() != null && app.getUcXmppManager().isAuthenticated());
            await(() -> broadcastType(app, 1));
            List<Packet> received = new CopyOnWriteArrayList<>();
            app.packetListener.addCmpPacketListener(received::add);

            PacketCollector peerInbox = lisiSays("在吗");
            await(() -> received.stream().anyMatch(p -> p instanceof Message && "在吗".equals(((Message) p).getBody())));
            Message reply = new Message("lisi@localhost", Message.Type.chat);
            reply.setBody("在");
            app.connection(false).sendPacket(reply);
            assertEquals("在", ((Message) peerInbox.nextResult(5000)).getBody());
        } finally {
            office.stop();
        }
    }
}
