package io.rong.imkit.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.QuoteManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.message.FileMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.server.ImServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Two users on the replacement IM server: alice is the app's own kit (RongIM), bob a second client in the
 * same process. Contents are the app's own message types, registered as the app registers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RongChatTest {
    private static int run;
    // each test has its own users, as each user has their own store
    private final String a = "alice" + ++run;
    private final String b = "bob" + run;
    private ImServer server;
    private RongIMClient bob;
    private final List<Message> aliceGot = new ArrayList<>();
    private final List<Message> bobGot = new ArrayList<>();
    private final List<Integer> aliceUnread = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ImServer().start(0);
        String aliceToken = server.issueToken(a, "Alice", null);
        String bobToken = server.issueToken(b, "Bob", null);
        Application app = RuntimeEnvironment.getApplication();
        RongIMClient.setServerInfo(server.getAddress(), "");
        RongIM.init(app, "key");
        RongIM.registerMessageType(QuoteMessage.class);
        RongIM.registerMessageType(CMPRobotMessage.class);
        RongIM.setOnReceiveMessageListener((message, left) -> aliceGot.add(message));
        RongIM.getInstance().setMessageInterceptor(null);
        RongIM.getInstance().addUnReadMessageCountChangedObserver(aliceUnread::add, Conversation.ConversationType.PRIVATE);
        String[] connected = new String[2];
        RongIM.connect(aliceToken, connectCallback(connected, 0));
        bob = RongIMClient.createClient(app);
        bob.setListeners((message, left) -> bobGot.add(message), null, null);
        bob.connectWith(bobToken, connectCallback(connected, 1));
        await(() -> connected[0] != null && connected[1] != null);
        assertEquals(a, connected[0]);
        assertEquals(b, connected[1]);
    }

    @After
    public void tearDown() {
        bob.disconnect();
        RongIMClient.getInstance().disconnect();
        server.stop();
    }

    private static RongIMClient.ConnectCallback connectCallback(String[] into, int i) {
        return new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                into[i] = userId;
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                into[i] = "error " + errorCode;
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        };
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Message bobSends(MessageContent content) throws InterruptedException {
        Message[] sent = new Message[1];
        bob.sendMessage(Conversation.ConversationType.PRIVATE, a, content, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                sent[0] = message;
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                throw new AssertionError(errorCode);
            }
        });
        await(() -> sent[0] != null);
        return sent[0];
    }

    @Test
    public void textMessageReachesTheOtherUserAndTheirConversationList() throws Exception {
        bobSends(TextMessage.obtain("hello alice"));
        await(() -> aliceGot.size() == 1);

        Message got = aliceGot.get(0);
        assertEquals(b, got.getSenderUserId());
        assertEquals(b, got.getTargetId());
        assertEquals("hello alice", ((TextMessage) got.getContent()).getContent());
        List<Conversation> list = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE);
        assertEquals(1, list.size());
        assertEquals(b, list.get(0).getTargetId());
        assertEquals(1, list.get(0).getUnreadMessageCount());
        assertEquals(Integer.valueOf(1), aliceUnread.get(aliceUnread.size() - 1));

        // alice answers through the kit; bob's list follows, alice has read hers
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, b, null);
        RongIM.getInstance().sendMessage(Message.obtain(b, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi bob")),
                null, null, (IRongCallback.ISendMessageCallback) null);
        await(() -> bobGot.size() == 1);
        assertEquals("hi bob", ((TextMessage) bob.getConversationList().get(0).getLatestMessage()).getContent());
        assertEquals(1, bob.getUnreadCount(Conversation.ConversationType.PRIVATE, a));
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount(Conversation.ConversationType.PRIVATE));
        assertEquals(2, RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, b, 10).size());
    }

    @Test
    public void quoteAndRobotMessagesAreDecodedByTheirOwnClasses() throws Exception {
        QuoteMessage quote = QuoteMessage.obtain("agreed [/u1F600]");
        quote.setExtra("{\"messageType\":\"TextMessage\",\"content\":\"lunch?\",\"name\":\"Alice\"}");
        bobSends(quote);
        CMPRobotMessage robot = new CMPRobotMessage("{\"id\":\"r1\",\"content\":\"robot says\"}".getBytes(StandardCharsets.UTF_8));
        bobSends(robot);
        await(() -> aliceGot.size() == 2);

        QuoteMessage gotQuote = (QuoteMessage) aliceGot.get(0).getContent();
        assertEquals("RC:QuoteMessage", aliceGot.get(0).getObjectName());
        assertEquals("agreed \uD83D\uDE00", gotQuote.getContent());
        assertEquals(quote.getExtra(), gotQuote.getExtra());
        CMPRobotMessage gotRobot = (CMPRobotMessage) aliceGot.get(1).getContent();
        assertEquals("OA:OARobotMsg", aliceGot.get(1).getObjectName());
        assertEquals("r1", gotRobot.getId());
        assertEquals("robot says", gotRobot.getContent());
        Conversation c = RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, b);
        assertEquals(2, c.getUnreadMessageCount());
        assertTrue(c.getLatestMessage() instanceof CMPRobotMessage);
    }

    @Test
    public void quoteTextWithADollarSignPlaceholderIsEncoded() {
        QuoteMessage quote = QuoteMessage.obtain("costs [/u24]5");
        assertEquals("costs $5", new QuoteMessage(quote.encode()).getContent());
    }

    @Test
    public void robotRecordsSurviveEncodeAndDecode() {
        CMPRobotMessage robot = new CMPRobotMessage("{\"id\":\"r1\",\"zxRobotVO\":{\"id\":\"v1\",\"title\":\"Leave\"}}".getBytes(StandardCharsets.UTF_8));
        CMPRobotMessage gotRobot = new CMPRobotMessage(robot.encode());
        assertEquals("v1", gotRobot.getZxRobotVO().getId());
        assertEquals("Leave", gotRobot.getZxRobotVO().getTitle());
        CMPRobotAtMessage at = new CMPRobotAtMessage("{\"id\":\"r2\",\"zxRobotAtVO\":{\"id\":\"v2\",\"noticeMemberId\":\"m1\"}}".getBytes(StandardCharsets.UTF_8));
        CMPRobotAtMessage gotAt = new CMPRobotAtMessage(at.encode());
        assertEquals("v2", gotAt.getZxRobotAtVO().getId());
        assertEquals("m1", gotAt.getZxRobotAtVO().getNoticeMemberId());
    }

    @Test
    public void conversationListPutsTopFirstAndLeavesDoNotDisturbOutOfTheUnreadTotal() throws Exception {
        server.createGroup("team" + run, "Team", a, b);
        bobSends(TextMessage.obtain("private"));
        bob.sendMessage(Conversation.ConversationType.GROUP, "team" + run, TextMessage.obtain("to the team"), null, null, null);
        await(() -> aliceGot.size() == 2);
        RongIMClient alice = RongIMClient.getInstance();
        List<Conversation> list = alice.getConversationList();
        assertEquals("team" + run, list.get(0).getTargetId());
        assertEquals(2, alice.getTotalUnreadCount(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP));

        alice.setConversationToTop(Conversation.ConversationType.PRIVATE, b, true, null);
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, "team" + run,
                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, null);
        assertEquals(b, alice.getConversationList().get(0).getTargetId());
        assertEquals(1, alice.getTotalUnreadCount(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP));
        assertEquals(Integer.valueOf(1), aliceUnread.get(aliceUnread.size() - 1));

        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, b, null);
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, "team" + run, null);
        list = alice.getConversationList();
        assertEquals(1, list.size());
        assertEquals(0, list.get(0).getUnreadMessageCount());
        assertEquals(null, list.get(0).getLatestMessage());
        assertEquals(0, alice.getLatestMessages(Conversation.ConversationType.PRIVATE, b, 10).size());
    }

    @Test
    public void messageTheAppLeavesToTheKitIsNotifiedUnlessDoNotDisturb() throws Exception {
        RongIM.setOnReceiveMessageListener((message, left) -> !aliceGot.add(message));
        server.createGroup("quiet" + run, "Quiet", a, b);
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, "quiet" + run,
                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, null);
        bob.sendMessage(Conversation.ConversationType.GROUP, "quiet" + run, TextMessage.obtain("muted"), null, null, null);
        bobSends(TextMessage.obtain("ring"));
        await(() -> aliceGot.size() == 2);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("ring", shadowOf(shown.get(0)).getContentText().toString());
    }

    @Test
    public void userAndGroupInfoTheAppDoesNotHaveComeFromTheServer() throws Exception {
        server.createGroup("crew" + run, "Crew", a, b);
        RongIM.setUserInfoProvider(userId -> null, false);
        RongIM.setGroupInfoProvider(groupId -> null, false);
        RongUserInfoManager infos = RongUserInfoManager.getInstance();
        assertEquals(null, infos.getUserInfo(b));
        assertEquals(null, infos.getGroupInfo("crew" + run));
        await(() -> infos.getUserInfo(b) != null && infos.getGroupInfo("crew" + run) != null);
        assertEquals("Bob", infos.getUserInfo(b).getName());
        assertEquals("Crew", infos.getGroupInfo("crew" + run).getName());
    }

    @Test
    public void fileGoesThroughTheAppsUploaderToTheOfficeServerAndDownloadsBack() throws Exception {
        OfficeServer office = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
            Files.write(file.toPath(), "the plan".getBytes(StandardCharsets.UTF_8));
            Message[] sent = new Message[1];
            RongIM.getInstance().sendMediaMessage(Message.obtain(b, Conversation.ConversationType.PRIVATE,
                    FileMessage.obtain(Uri.fromFile(file))), null, null, new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onProgress(Message message, int progress) {
                }

                @Override
                public void onCanceled(Message message) {
                }

                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                    sent[0] = message;
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    throw new AssertionError(errorCode);
                }
            });
            await(() -> sent[0] != null && bobGot.size() == 1);
            FileMessage got = (FileMessage) bobGot.get(0).getContent();
            assertEquals("plan.txt", got.getName());
            assertNotNull(got.getMediaUrl());
            assertEquals(((FileMessage) sent[0].getContent()).getMediaUrl(), got.getMediaUrl());

            ((FileMessage) sent[0].getContent()).setLocalPath(null);
            Message[] downloaded = new Message[1];
            RongIM.getInstance().downloadMediaMessage(sent[0], new IRongCallback.IDownloadMediaMessageCallback() {
                @Override
                public void onSuccess(Message message) {
                    downloaded[0] = message;
                }

                @Override
                public void onProgress(Message message, int progress) {
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {
                    throw new AssertionError(code);
                }

                @Override
                public void onCanceled(Message message) {
                }
            });
            await(() -> downloaded[0] != null);
            File local = new File(((FileMessage) downloaded[0].getContent()).getLocalPath().getPath());
            assertEquals("the plan", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        } finally {
            office.stop();
        }
    }

    @Test
    public void unknownContentTypeArrivesAsUnknownMessageAndIsNotCountedUnread() throws Exception {
        // a peer with a newer app sends a type this app has not registered
        try (Socket peer = new Socket("127.0.0.1", server.getPort())) {
            OutputStream out = peer.getOutputStream();
            String token = server.issueToken("carol" + run, "Carol", null);
            out.write(("{\"op\":\"connect\",\"seq\":1,\"token\":\"" + token + "\"}\n"
                    + "{\"op\":\"send\",\"seq\":2,\"type\":1,\"target\":\"" + a + "\",\"objectName\":\"OA:FutureMsg\","
                    + "\"content\":\"{\\\"x\\\":1}\"}\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            await(() -> aliceGot.size() == 1);
        }
        Message got = aliceGot.get(0);
        assertEquals("OA:FutureMsg", got.getObjectName());
        assertTrue(got.getContent() instanceof UnknownMessage);
        assertEquals("{\"x\":1}", new String(got.getContent().encode(), StandardCharsets.UTF_8));
        assertNotNull(RongIMClient.getInstance().getMessage(got.getMessageId()));
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, "carol" + run));
    }

    @Test
    public void sendWhileDisconnectedFailsAndKeepsTheMessageAsFailed() throws Exception {
        bob.disconnect();
        RongIMClient.ErrorCode[] error = new RongIMClient.ErrorCode[1];
        Message[] failed = new Message[1];
        bob.sendMessage(Conversation.ConversationType.PRIVATE, a, TextMessage.obtain("lost"), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        throw new AssertionError("sent while disconnected");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        error[0] = errorCode;
                        failed[0] = message;
                    }
                });
        await(() -> error[0] != null);
        assertEquals(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID, error[0]);
        assertEquals(Message.SentStatus.FAILED, bob.getMessage(failed[0].getMessageId()).getSentStatus());
        assertEquals(Message.SentStatus.FAILED, bob.getConversation(Conversation.ConversationType.PRIVATE, a).getSentStatus());
    }

    @Test
    public void onlyTheSenderCanRecallAndBothSidesSeeTheNotice() throws Exception {
        Message sent = bobSends(TextMessage.obtain("oops"));
        await(() -> aliceGot.size() == 1);
        Message received = aliceGot.get(0);

        RongIMClient.ErrorCode[] refused = new RongIMClient.ErrorCode[1];
        RongIMClient.getInstance().recallMessage(received, null, new RongIMClient.ResultCallback<RecallNotificationMessage>() {
            @Override
            public void onSuccess(RecallNotificationMessage m) {
                throw new AssertionError("recalled someone else's message");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                refused[0] = e;
            }
        });
        await(() -> refused[0] != null);
        assertEquals(RongIMClient.ErrorCode.RC_RECALL_MESSAGE_NOT_ALLOWED, refused[0]);

        RecallNotificationMessage[] done = new RecallNotificationMessage[1];
        bob.recallMessage(sent, null, new RongIMClient.ResultCallback<RecallNotificationMessage>() {
            @Override
            public void onSuccess(RecallNotificationMessage m) {
                done[0] = m;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                throw new AssertionError(e);
            }
        });
        await(() -> done[0] != null && RongIMClient.getInstance().getMessage(received.getMessageId()).getContent() instanceof RecallNotificationMessage);
        RecallNotificationMessage notice = (RecallNotificationMessage) RongIMClient.getInstance().getMessage(received.getMessageId()).getContent();
        assertEquals(b, notice.getOperatorId());
        assertEquals("RC:TxtMsg", notice.getOriginalObjectName());
        assertTrue(bob.getMessage(sent.getMessageId()).getContent() instanceof RecallNotificationMessage);
        assertNotNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, b).getLatestMessage());
    }

    @Test
    public void conversationScreenShowsMessagesAndSendsTheTypedTextWithTheQuote() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ConversationFragment fragment = new ConversationFragment();
        fragment.setUri(Uri.parse("rong://com.dkzn.cmp/conversation/private?targetId=" + b));
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = find(fragment.getView(), ListView.class);

        bobSends(QuoteMessage.obtain("lunch at noon?"));
        await(() -> list.getAdapter().getCount() == 1);
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("lunch at noon?", row.getText().toString());
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, b));

        // the user quotes bob's message and answers in the input
        QuoteManager.getInstance().addQuote(aliceGot.get(0));
        find(fragment.getView(), EditText.class).setText("yes");
        Button send = null;
        for (Button button : findAll(fragment.getView(), Button.class)) {
            if ("Send".contentEquals(button.getText())) send = button;
        }
        send.performClick();
        await(() -> bobGot.size() == 1 && list.getAdapter().getCount() == 2);

        TextMessage answer = (TextMessage) bobGot.get(0).getContent();
        assertEquals("yes", answer.getContent());
        JSONObject quote = new JSONObject(answer.getExtra());
        assertEquals("lunch at noon?", quote.getString("content"));
        assertEquals("QuoteMessage", quote.getString("messageType"));
        assertEquals(aliceGot.get(0).getUId(), quote.getString("messageUId"));
        screen.pause().stop().destroy();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return findAll(root, type).get(0);
    }

    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup && !(root instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
