package com.rentedex.rongyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.rentedex.cmp.SpeechApp;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat at login: the office server's chat config names the IM server, RongyunManager connects to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class RongyunManagerTest {
    private LoopbackChat chat;

    @After
    public void tearDown() {
        // chat is null if start threw before it was assigned.
        if (chat != null) chat.stop();
    }

    @Test
    public void loginConnectsTheChatToTheImServerTheOfficeServerNames() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        chat = LoopbackChat.start(activity);

        // u1 is zhangsan's user id on the IM server.
        assertEquals("u1", RongIMClient.getInstance().getCurrentUserId());
        assertTrue(RongyunManager.getInstance().isRongInit(activity, false));
        chat.lisiSends(Conversation.ConversationType.PRIVATE, "u1", TextMessage.obtain("hello"));
        // An unread count of 1 in the private conversation with u2 shows that zhangsan's client
        // received lisi's message.
        LoopbackChat.await(() -> RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, "u2") == 1);
    }
}
