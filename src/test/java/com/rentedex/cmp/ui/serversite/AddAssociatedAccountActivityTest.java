package com.rentedex.cmp.ui.serversite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.conversation.MessageActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * One server holds the current login. The other holds the account being associated.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAssociatedAccountActivityTest {
    private OfficeServer server;
    private OfficeServer other;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        other = new OfficeServer(OfficeStore.sample()).start();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the poll one test starts, so it does not run on after the servers stop.
        AccountMsgManager.stopPollAssociatedMsg();
        AppUpdates.settle(); // the switch's login checks for updates on the other server
        server.stop();
        other.stop();
    }

    /**
     * Polls for up to 15 seconds, advancing the main looper 20 ms a round. A timeout returns
     * quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The add button of the associated accounts list opens the form, as the list opens it. */
    private AddAssociatedAccountActivity openForm() {
        Intent list = new Intent().putExtra("pushInDetailPad", false);
        AssociatedAccountListActivity listActivity = Robolectric.buildActivity(AssociatedAccountListActivity.class, list).setup().get();
        // The add button is the right text of the titled layout that wraps the list.
        TitledLinearLayout title = (TitledLinearLayout) listActivity.findViewById(R.id.recycler_view).getParent();
        title.getRightDefaultTv().performClick();
        // The form was started for a result; its intent is used as the list built it.
        Intent form = shadowOf(listActivity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddAssociatedAccountActivity.class, form).setup().get();
    }

    private void fill(AddAssociatedAccountActivity form, String user, String password) {
        ((TextView) form.findViewById(R.id.et_server_set_url)).setText("127.0.0.1");
        ((TextView) form.findViewById(R.id.et_server_set_port)).setText(String.valueOf(other.port()));
        ((TextView) form.findViewById(R.id.et_server_set_user_name)).setText(user);
        ((TextView) form.findViewById(R.id.et_server_set_pwd)).setText(password);
        form.findViewById(R.id.btn_server_set_save).performClick();
    }

    /** An account of another server is checked there and kept as associated with the current login; its new messages are counted, and a message list opened later shows the count at once. */
    @Test
    public void addsAnAccountOfAnotherServer() throws Exception {
        AddAssociatedAccountActivity form = openForm();
        fill(form, "lisi", "123456");
        // Waits until the account is stored and the form has finished.
        waitFor(() -> !AssociatedAccountManager.queryAssociatedAccountOfCur().isEmpty() && form.isFinishing());
        List<AssociatedAccount> accounts = AssociatedAccountManager.queryAssociatedAccountOfCur();
        assertEquals(1, accounts.size());
        assertEquals(other.store.identifier, accounts.get(0).getServerId());
        assertEquals("u2", accounts.get(0).getUserId());
        assertTrue(form.isFinishing());
        // a message comes after it was added: the message list's poll asks the other server and finds it
        other.store.addMessage("u2", "6", "Meeting", "Zhang San", "Review at 3", accounts.get(0).getLastGetMessageTime() + 1);
        AccountMsgManager.startPollAssociatedMsg();
        waitFor(() -> AccountMsgManager.assHasNew(accounts.get(0)));
        assertTrue(AccountMsgManager.assHasNew(accounts.get(0)));
        // a page opens the message list after the answer: the other companies' row shows the count with no pull down,
        // long before the next poll (a minute)
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPAppManagerPlugin", "loadMessageApp", "[{}]").ok);
        ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(page.activity).getNextStartedActivity()).setup();
        RecyclerView list = messages.get().findViewById(R.id.recycler_view);
        // A RecyclerView makes no child rows until it is measured and laid out; a fixed 1080x1920
        // size gives it room.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.msg_tv_name);
            // Keeps the matching row. If none matches, row stays null and the next line throws,
            // failing the test.
            row = name != null && "其他单位的消息".contentEquals(name.getText()) ? list.getChildAt(i) : row;
        }
        TextView tips = row.findViewById(R.id.msg_tv_content);
        // The count may be set by later posted work, so the test waits for it.
        waitFor(() -> "1条新消息".contentEquals(tips.getText()));
        assertEquals("1条新消息", tips.getText().toString());
        // Destroyed so the screen's work stops before tearDown.
        messages.pause().stop().destroy();
    }

    /** A password the other server refuses is shown, and nothing is kept. */
    @Test
    public void refusedPasswordKeepsNothing() throws Exception {
        AddAssociatedAccountActivity form = openForm();
        fill(form, "lisi", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertTrue(AssociatedAccountManager.queryAssociatedAccountOfCur().isEmpty());
        assertTrue(!form.isFinishing());
    }

    /** A page opens the switcher; tapping the other account shows the update page, logs in there and opens the main screen. */
    @Test
    public void switchingToTheAccountShowsTheUpdatePageThenTheMainScreen() throws Exception {
        AddAssociatedAccountActivity form = openForm();
        fill(form, "lisi", "123456");
        waitFor(() -> !AssociatedAccountManager.queryAssociatedAccountOfCur().isEmpty() && form.isFinishing());
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPAccountPlugin", "openAssociateAccountSwitcher", "[]").ok);
        Intent switcher = shadowOf(page.activity).getNextStartedActivity();
        AssMsgListActivity screen = Robolectric.buildActivity(AssMsgListActivity.class, switcher).setup().get();
        AssMsgListFragment switcherPage = (AssMsgListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        WebView hidden = (WebView) switcherPage.getAppView().getView();
        // The switcher's hidden page loads this asset with auto=false. Opening the asset below
        // shows it exists.
        assertEquals("file:///android_asset/m3datauprage.html?auto=false", shadowOf(hidden).getLastLoadedUrl());
        screen.getAssets().open("m3datauprage.html").close();

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3); // the title, the current account and the other one
        // Scrolling and then laying out makes sure position 2 has a view holder to click.
        list.scrollToPosition(2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        List<String> started = new ArrayList<>();
        waitFor(() -> {
            // Drains every start each round, since other screens may start before the main screen.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(next.getComponent()));
            }
            return started.toString().contains(MainActivity.class.getName());
        });
        assertTrue(started.toString(), started.toString().contains(MainActivity.class.getName()));
        assertEquals(other.store.identifier, ServerInfoManager.getServerInfo().getServerID());
    }

    /** Tapping an account whose server entry is gone switches to it from its address. */
    @Test
    public void switchingToAnAccountWhoseServerEntryIsGone() throws Exception {
        AddAssociatedAccountActivity form = openForm();
        fill(form, "lisi", "123456");
        waitFor(() -> !AssociatedAccountManager.queryAssociatedAccountOfCur().isEmpty() && form.isFinishing());
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPAccountPlugin", "openAssociateAccountSwitcher", "[]").ok);
        AssMsgListActivity screen = Robolectric.buildActivity(AssMsgListActivity.class, shadowOf(page.activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The entry is removed after the rows are built and before the tap, so the switch has only
        // the account's address to go on.
        ServerInfoManager.deleteServerInfo(AssociatedAccountManager.queryAssociatedAccountOfCur().get(0).getPKey());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> other.store.identifier.equals(ServerInfoManager.getServerInfo().getServerID()));
        assertEquals(other.store.identifier, ServerInfoManager.getServerInfo().getServerID());
    }
}
