package com.rentedex.rongyun.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.m3_base.db.object.not_realm.FromBean;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.rongyun.message.CMPReadedMessage;
import com.rentedex.rongyun.provider.CMPRongGroupNotificationMessageItemProvider;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.server.ImServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat part's rules on the replacement IM server: alice is the app (RongIM), bob a second client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class RongUtileTest {
    private static int run;
    private final String a = "alice" + ++run;
    private final String b = "bob" + run;
    private ImServer server;
    private RongIMClient bob;
    private final List<Message> aliceGot = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ImServer().start(0);
        String aliceToken = server.issueToken(a, "Alice", null);
        String bobToken = server.issueToken(b, "Bob", null);
        Application app = RuntimeEnvironment.getApplication();
        RongIMClient.setServerInfo(server.getAddress(), "");
        RongIM.init(app, "key");
        RongIM.registerMessageType(CMPReadedMessage.class);
        RongIM.setOnReceiveMessageListener((message, left) -> aliceGot.add(message));
        String[] connected = new String[2];
        RongIM.connect(aliceToken, callback(connected, 0));
        bob = RongIMClient.createClient(app);
        bob.setListeners((message, left) -> false, null, null);
        bob.connectWith(bobToken, callback(connected, 1));
        await(() -> connected[0] != null && connected[1] != null);
    }

    @After
    public void tearDown() {
        bob.disconnect();
        RongIMClient.getInstance().disconnect();
        server.stop();
    }

    private static RongIMClient.ConnectCallback callback(String[] into, int i) {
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

    private static <T> CMPResultCallback<T> into(Object[] box) {
        return new CMPResultCallback<T>() {
            @Override
            public void onSuccess(T o) {
                box[0] = o;
            }

            @Override
            public void onError(CMPErrorCode e) {
                box[0] = e;
            }
        };
    }

    @Test
    public void readMarkFromTheUsersOtherClientClearsThatConversationsUnread() throws Exception {
        bob.sendMessage(Conversation.ConversationType.PRIVATE, a, TextMessage.obtain("hi"), null, null, (IRongCallback.ISendMessageCallback) null);
        await(() -> aliceGot.size() == 1);
        assertEquals(1, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, b));

        assertFalse(RongUtile.handlerUnReadMessageNum(aliceGot.get(0)));
        CMPReadedMessage mark = CMPReadedMessage.obtain("");
        mark.setExtra("{\"itemId\":\"" + b + "\",\"conversationType\":\"1\",\"timestamp\":\"1\"}");
        assertTrue(RongUtile.handlerUnReadMessageNum(Message.obtain(a, Conversation.ConversationType.PRIVATE, mark)));
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, b));
    }

    @Test
    public void quietHoursRunOverMidnightAndDoNotDisturbIsAllDay() {
        RongUtile.setNotiQuietHours("22:00", "08:00");
        assertTrue(RongIMClient.getInstance().isInQuietHours(23 * 60));
        assertTrue(RongIMClient.getInstance().isInQuietHours(7 * 60 + 59));
        assertFalse(RongIMClient.getInstance().isInQuietHours(12 * 60));
        RongUtile.setDoNotDisturb();
        assertTrue(RongIMClient.getInstance().isInQuietHours(12 * 60));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupMembersAndTheirCountComeFromTheServer() throws Exception {
        server.createGroup("g" + run, "Team", a, b);
        Object[] members = new Object[1];
        Object[] count = new Object[1];
        Object[] missing = new Object[1];
        RongUserInfoUtil.getGroupMemberByGID("g" + run, into(members));
        RongUserInfoUtil.getGroupMemberByGID2("g" + run, into(count));
        RongUserInfoUtil.getGroupMemberByGID2("nope", into(missing));
        await(() -> members[0] != null && count[0] != null && missing[0] != null);

        List<String> names = new ArrayList<>();
        for (UserInfo u : (List<UserInfo>) members[0]) names.add(u.getName());
        names.sort(null);
        assertEquals(Arrays.asList("Alice", "Bob"), names);
        assertEquals("2", ((Map<String, String>) count[0]).get("mc"));
        assertEquals(ImServer.NOT_FOUND, ((CMPErrorCode) missing[0]).getCode());
    }

    @Test
    public void groupNoticesAreFiledUnreadThenReadThenCleared() {
        GroupNotificationMessage add = GroupNotificationMessage.obtain(a, "Add", "{\"targetUserIds\":[\"" + b + "\"]}", null);
        RongUtile.savaGroupNotifacation(add, "g1", 1000L, 1);
        RongUtile.savaGroupNotifacation(add, "g1", 2000L, 2);
        RongUtile.savaGroupNotifacation(TextMessage.obtain("not a notice"), "g1", 3000L, 3);
        assertEquals(2, RongUtile.getGroupNotifacationUnCount());
        RongUtile.setGroupNotifacationReaded();
        assertEquals(0, RongUtile.getGroupNotifacationUnCount());
        RongUtile.savaGroupNotifacation(add, "g1", 4000L, 4);
        RongUtile.deleteGroupNotifacation();
        assertEquals(0, RongUtile.getGroupNotifacationUnCount());

        assertEquals(Arrays.asList(b), RongUtile.jsonToBean(add.getData()).getTargetUserIds());
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(a, "Alice", null));
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(b, "Bob", null));
        assertEquals("Alice Add Bob", new CMPRongGroupNotificationMessageItemProvider().getContentSummary(add).toString());
    }

    @Test
    public void aGroupNoticeDeliveredAgainAfterItWasReadStaysRead() {
        GroupNotificationMessage add = GroupNotificationMessage.obtain(a, "Add", "{\"targetUserIds\":[\"" + b + "\"]}", null);
        RongUtile.savaGroupNotifacation(add, "g2", 5000L, 5);
        RongUtile.setGroupNotifacationReaded();
        RongUtile.savaGroupNotifacation(add, "g2", 5000L, 5);
        assertEquals(0, RongUtile.getGroupNotifacationUnCount());
    }

    @Test
    public void aFileIsSentAsAPictureOrAFileAndVoiceCannotBeForwardedSingly() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File png = new File(dir, "p.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        File txt = new File(dir, "notes.txt");
        Files.write(txt.toPath(), "notes".getBytes());
        assertTrue(FileMessageUtil.obtainMessageContentByFile(png.getPath()) instanceof ImageMessage);
        assertEquals("notes.txt", ((FileMessage) FileMessageUtil.obtainMessageContentByFile(txt.getPath())).getName());
        assertNull(FileMessageUtil.obtainMessageContentByFile(new File(dir, "gone").getPath()));

        Message text = Message.obtain(b, Conversation.ConversationType.PRIVATE, TextMessage.obtain("x"));
        Message voice = Message.obtain(b, Conversation.ConversationType.PRIVATE, VoiceMessage.obtain(android.net.Uri.fromFile(txt), 3));
        assertTrue(UcPermissionUtil.hasSingleForwardPermission(Arrays.asList(text)));
        assertFalse(UcPermissionUtil.hasSingleForwardPermission(Arrays.asList(text, voice)));
    }

    @Test
    public void fromOfAChatFileNamesTheGroupOrThePerson() {
        RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group("g9", "Team", null));
        Message inGroup = Message.obtain("g9", Conversation.ConversationType.GROUP, TextMessage.obtain("x"));
        inGroup.setMessageDirection(Message.MessageDirection.SEND);
        String[] from = new String[1];
        FromGetter.get(inGroup, value -> from[0] = value);
        FromBean bean = GsonUtil.fromJson(from[0], FromBean.class);
        assertEquals("Team", bean.getTxt());
        assertTrue(bean.isGroup());
        assertTrue(bean.isSend());
    }
}
