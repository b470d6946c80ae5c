/*
 * Robolectric tests for the message lists, run against the loopback office server. The first test
 * opens the message screen through a plugin call, refreshes it until the server's messages show,
 * and taps one kind to check that the server marks it read. The second test makes a full login so
 * that the main screen's first tab is the messages app, then checks the conversation rows. The
 * third test counts change callbacks in two fragment subclasses across view re-creation and
 * removal. The helpers `names` and `texts` lay a list out at a fixed size and read its row texts.
 * `unread` counts messages inside the server's store under its lock.
 */
package com.rentedex.cmp.ui.main.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.dao.V5DataSourceProvide;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private OfficeServer server;
    /**
     * Only the first test builds a message screen; in every other test this stays null.
     */
    private ActivityController<MessageActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // Every test starts the server, so it is stopped without a null check.
        server.stop();
    }

    /**
     * Measures and lays out the list at 480x1600 so the RecyclerView creates row views. It then
     * collects each row's name, skipping rows that have no name view.
     */
    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.msg_tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * A page opens the message list; pulled down, it shows the user's messages from the office server, one row a
     * kind; a tap on a kind opens its messages and marks them read on the server.
     */
    @Test
    public void pageOpensTheMessagesOfTheServer() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        PluginPage page = new PluginPage();
        // The plugin call returns ok and starts the message screen from the page's activity; that
        // launch is read from the shadow below.
        assertTrue(page.call("CMPAppManagerPlugin", "loadMessageApp", "[{}]").ok);
        Intent opened = shadowOf(page.activity).getNextStartedActivity();
        controller = Robolectric.buildActivity(MessageActivity.class, opened).setup();
        // The message fragment is hosted in the common content container of the message screen.
        FragmentMsg fragment = (FragmentMsg) controller.get().getSupportFragmentManager().findFragmentById(R.id.ll_common_content);
        // the list is fetched whole, as when the main screen starts
        V5DataSourceProvide.reset();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 15000;
        // pulled again while nothing shows (refreshes closer than 5 s apart are not sent)
        for (int i = 0; !names(list).contains("Meeting") && System.currentTimeMillis() < end; i++) {
            // The first round refreshes at once, and then every 50th round does, with at least 1 s
            // between them. Refreshes dropped by the 5 s limit are simply tried again, until
            // "Meeting" shows or 15 s pass.
            if (i % 50 == 0) {
                fragment.onRefresh();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        List<String> names = names(list);
        assertTrue(names.toString(), names.contains("Collaboration"));
        assertTrue(names.toString(), names.contains("Meeting"));
        assertEquals(View.VISIBLE, list.getVisibility());

        // Keeps the last row labelled "Collaboration".
        View coll = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.msg_tv_name);
            if (name != null && "Collaboration".equals(name.getText().toString())) {
                coll = list.getChildAt(i);
            }
        }
        // the row shows its unread number (messages are received all day by default)
        assertEquals(View.VISIBLE, coll.findViewById(R.id.msg_tv_unreadcount).getVisibility());
        // The badge must match the server's own unread count for app "1" at that moment.
        assertEquals(String.valueOf(unread("1")), ((TextView) coll.findViewById(R.id.msg_tv_unreadcount)).getText().toString());
        coll.performClick();
        // The tap starts a detail page whose URL names app 1.
        Intent messages = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(messages.getStringExtra("url"), messages.getStringExtra("url").contains("message-detail.html?appId=1"));
        end = System.currentTimeMillis() + 10000;
        // Waits at most 10 s for the server to show no unread messages for app 1.
        while (unread("1") > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(0, unread("1"));
        // App 6 still has one unread message, so only the tapped kind was marked read.
        assertEquals(1, unread("6"));
    }

    /** With the messages app first on the server's navigation bar, the main screen's first tab lists the conversations with their last messages. */
    @Test
    public void mainScreensMessagesTabListsTheConversationsWithTheirLastMessages() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.updatesFrom(server);
        // Index 0 puts Messages first on the bar, which makes it the main screen's first tab.
        server.store.navBar.add(0, server.store.addApp("55", "message", "m3", "Messages", "1.0.0").appId);
        // Stays null while the login is pending; it then holds "ok" or the error code from
        // whichever callback ran.
        java.util.concurrent.atomic.AtomicReference<Object> loggedIn = new java.util.concurrent.atomic.AtomicReference<>();
        com.rentedex.cmp.manager.user.LoginUtile.LoginListener listener = new com.rentedex.cmp.manager.user.LoginUtile.LoginListener() {
            @Override
            protected void onSuccess() {
                loggedIn.set("ok");
            }

            @Override
            protected void onError(com.rentedex.cmp.cmpex.CMPErrorCode errorCode) {
                loggedIn.set(errorCode);
            }
        };
        listener.account = "zhangsan";
        listener.passWord = "123456";
        // Logs in through the app's own login flow rather than the test helper, so the server's
        // navigation bar is taken in as the app does.
        new com.rentedex.cmp.manager.user.LoginUtile(Robolectric.buildActivity(android.app.Activity.class).setup().get()).login(listener);
        // Polls at most 500 rounds, about 10 s, for either callback.
        for (int i = 0; i < 500 && loggedIn.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals("ok", loggedIn.get());
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.rentedex.cmp.utiles.intent.CMPIntentUtil.reCreateMainActivity(from);
        ActivityController<com.rentedex.cmp.ui.main.MainActivity> main = Robolectric.buildActivity(com.rentedex.cmp.ui.main.MainActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        try {
            V5DataSourceProvide.reset();
            FragmentMsg fragment = null;
            RecyclerView list = null;
            long end = System.currentTimeMillis() + 20000;
            for (int i = 0; (list == null || !texts(list).contains("Budget meeting at 10:00")) && System.currentTimeMillis() < end; i++) {
                // The fragments are searched on every round because the messages fragment and its
                // view may appear only later. The last one found that has a view is kept.
                for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                    if (f instanceof FragmentMsg && f.getView() != null) {
                        fragment = (FragmentMsg) f;
                        list = f.getView().findViewById(R.id.recycler_view);
                    }
                }
                // Refreshes start only once the fragment exists, and then happen every 50th round.
                if (fragment != null && i % 50 == 0) {
                    fragment.onRefresh();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            assertTrue(list != null && names(list).contains("Meeting"));
            assertTrue(texts(list), texts(list).contains("Expense report submitted"));
            assertTrue(texts(list), texts(list).contains("Budget meeting at 10:00"));
        } finally {
            // Runs even when an assertion fails, so this test's own main screen is always taken
            // down.
            com.rentedex.cmp.manager.updateapp.AppUpdates.settle();
            main.pause().stop().destroy();
        }
    }

    /** The message lists hear of a change once after their view is made again, and not at all once it is gone. */
    @Test
    public void messageListsHearOfChangesOnlyWhileTheirViewIsThere() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        CountedMsg first = new CountedMsg();
        CountedSecondApp second = new CountedSecondApp();
        for (Fragment f : new Fragment[]{first, second}) {
            // Adding, detaching and attaching each fragment creates its view, destroys it and
            // creates it again.
            fragments.beginTransaction().add(android.R.id.content, f).commitNow();
            fragments.beginTransaction().detach(f).commitNow();
            fragments.beginTransaction().attach(f).commitNow();
        }
        ConversationInfo news = new ConversationInfo();
        news.setcId("7");
        news.setType(1);
        ConversationInfoDao.getInstance().insertConversation(news);
        // One insert gives exactly one callback per fragment, even though each view was created
        // twice.
        assertEquals(1, first.changes);
        assertEquals(1, second.changes);
        fragments.beginTransaction().remove(first).remove(second).commitNow();
        // After both fragments are removed, a further insert leaves the counts at 1.
        ConversationInfoDao.getInstance().insertConversation(news);
        assertEquals(1, first.changes);
        assertEquals(1, second.changes);
    }

    /**
     * Replaces the change callback with a counter, so the count shows how many times the fragment
     * was told.
     */
    public static class CountedMsg extends FragmentMsg {
        int changes;

        @Override
        public void onConversationInfoDataChange() {
            changes++;
        }
    }

    public static class CountedSecondApp extends FragmentMsgSecondApp {
        int changes;

        @Override
        public void onConversationInfoDataChange() {
            changes++;
        }
    }

    /**
     * Calls `names` only for its layout step, then joins each row's content text, each followed by
     * '|'.
     */
    private static String texts(RecyclerView list) {
        names(list);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.msg_tv_content);
            if (content != null) {
                all.append(content.getText()).append('|');
            }
        }
        return all.toString();
    }

    /**
     * Counts messages for user "u1" in the given app that are not read. The read runs inside the
     * store's lock, because the server changes the store from its own thread.
     */
    private long unread(String appId) {
        synchronized (server.store) {
            return server.store.messages.stream().filter(m -> m.userId.equals("u1") && m.appId.equals(appId) && !m.read).count();
        }
    }
}
