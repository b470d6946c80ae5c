package com.rentedex.cmp.ui.serversite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.manager.updateapp.AppUpdates;

import java.net.URI;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerSiteActivityTest {

    /**
     * Idles after setup so posted startup work is done before the fields are typed.
     */
    private static ServerSiteActivity typeServer(String host, String port) {
        ServerSiteActivity activity = Robolectric.buildActivity(ServerSiteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.et_server_set_url)).setText(host);
        ((TextView) activity.findViewById(R.id.et_server_set_port)).setText(port);
        // Save is clicked only after both fields are set.
        activity.findViewById(R.id.btn_server_set_save).performClick();
        return activity;
    }

    /** The address of a running office server is checked and becomes the current server. */
    @Test
    public void addsTheServerTyped() throws Exception {
        TestRealms.reset();
        OfficeServer server = new OfficeServer(OfficeStore.sample()).start();
        try {
            // The server's URL is split into the host and port the form asks for.
            URI address = URI.create(server.url());
            ServerSiteActivity activity = typeServer(address.getHost(), String.valueOf(address.getPort()));
            // The check runs against the server asynchronously. Waits up to 20 seconds for the
            // screen to finish.
            long end = System.currentTimeMillis() + 20000;
            while (!activity.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(activity.isFinishing());
            // Finishing alone is not enough; the result code must say the server was accepted.
            assertEquals(ServerSiteActivity.C_sServerSiteActivity_OK, shadowOf(activity).getResultCode());
            assertNotNull(ServerInfoManager.getServerInfo());
            assertEquals(server.store.identifier, ServerInfoManager.getServerInfo().getServerID());

            // The saved server is edited from the list (its arrow): the address comes back with its
            // scheme, a new note is typed and saved.
            ServerSiteActivity edit = Robolectric.buildActivity(ServerSiteActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The arrow of the saved server opens it for editing in this screen.
            edit.findViewById(R.id.iv_server_select_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("http://" + address.getHost(),
                    ((TextView) edit.findViewById(R.id.et_server_set_url)).getText().toString());
            ((TextView) edit.findViewById(R.id.et_server_set_hint)).setText("edited");
            edit.findViewById(R.id.btn_server_set_save).performClick();
            end = System.currentTimeMillis() + 20000;
            while (!edit.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(edit.isFinishing());
            assertEquals("edited", ServerInfoManager.getServerInfo().getHint());
        } finally {
            // Runs even when an assertion fails, so update work ends and the server stops.
            AppUpdates.settle();
            server.stop();
        }
    }

    /** An address that is no IP is refused before any request. */
    @Test
    public void refusesAnAddressThatIsNoIp() {
        TestRealms.reset();
        // A text that is not an IP is refused locally, so no server is started for this case.
        ServerSiteActivity activity = typeServer("not an address", "80");
        assertEquals(activity.getString(R.string.server_url_format_error), ShadowToast.getTextOfLatestToast());
        // Nothing was saved as the current server.
        assertNull(ServerInfoManager.getServerInfo());
    }

    /** On a server older than 8.0 the saved servers are listed under the list's title. */
    @Test
    public void anOlderServersListShowsItsTitle() {
        TestRealms.reset();
        ServerInfo old = TestRealms.server("s1", "127.0.0.1");
        // Version 3.0.0 is below 8.0, so the older list layout with a title is expected.
        old.setServerVersion("3.0.0");
        ServerInfoManager.setServerInfo(old);
        ServerSiteActivity activity = Robolectric.buildActivity(ServerSiteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The title layout is the parent of the server list.
        TitledLinearLayout list = (TitledLinearLayout) activity.findViewById(R.id.rv_server_select).getParent();
        assertEquals(activity.getString(R.string.server_select_title), list.getTitleTv().getText().toString());
    }
}
