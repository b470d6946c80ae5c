// Stand-in for RongCloud IMLib's RongIMClient: the IM client. It connects with a token to the navigation address set
// by setServerInfo (the replacement server io.rong.server.ImServer on loopback), sends and receives messages whose
// contents are encoded and decoded by the registered MessageContent classes (MessageTag), and keeps this user's
// conversations and messages (unread counts, top, notification status, history, search, recall, read receipts).
// Results come back on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;
import io.rong.message.MessageHandler;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {
    private static final String TAG = "RongIMClient";

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        PARAMETER_ERROR(33003, "parameter error"),
        NOT_IN_GROUP(22406, "not in group"),
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_RESP_TIMEOUT(30003, "response timeout"),
        RC_FILE_UPLOAD_FAILED(30008, "file upload failed"),
        RC_FILE_DOWNLOAD_FAILED(30009, "file download failed"),
        RC_RECALL_MESSAGE_NOT_ALLOWED(25101, "recall not allowed"),
        RC_MESSAGE_NOT_FOUND(26002, "message not found"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
        RC_OPERATION_BLOCKED(20605, "operation blocked"),
        RC_MEDIA_EXCEPTION(34002, "media exception");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() { return code; }

        public String getMessage() { return msg; }

        /**
         * Codes the SDK has but this stub lacks come back as UNKNOWN.
         */
        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.code == code) return c;
            }
            return UNKNOWN;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1), RC_CONN_TOKEN_INCORRECT(31004), RC_CONNECTION_EXIST(34001), RC_NET_UNAVAILABLE(30002);

        private final int code;

        ConnectionErrorCode(int code) { this.code = code; }

        public int getValue() { return code; }

        public static ConnectionErrorCode valueOf(int code) {
            for (ConnectionErrorCode c : values()) {
                if (c.code == code) return c;
            }
            return UNKNOWN;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum MediaType {
        IMAGE, AUDIO, VIDEO, FILE
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), DISCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4), SERVER_INVALID(5), CONN_USER_BLOCKED(6), SIGN_OUT(12);

            private final int value;

            ConnectionStatus(int value) { this.value = value; }

            public int getValue() { return value; }

            public String getMessage() { return name(); }
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback extends ResultCallback<Object> {
        public abstract void onSuccess();

        public final void onSuccess(Object o) { onSuccess(); }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch are still to come */
        boolean onReceived(Message message, int left);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);
    }

    public interface TypingStatusListener {
        /**
         * This stub hands over one typing content type; the SDK's listener gets a collection of
         * typing statuses.
         */
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, String typingContentType);
    }

    // ---- registered message types (shared by every client of the process) ----

    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static final Map<Class<?>, MessageTag> TAGS = new HashMap<>();

    static {
        for (String name : new String[]{"TextMessage", "ImageMessage", "FileMessage", "GIFMessage", "VoiceMessage",
                "HQVoiceMessage", "LocationMessage", "RecallNotificationMessage", "InformationNotificationMessage",
                "GroupNotificationMessage"}) {
            try {
                registerType(Class.forName("io.rong.message." + name).asSubclass(MessageContent.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void registerType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no MessageTag");
        synchronized (TYPES) {
            TYPES.put(tag.value(), type);
            TAGS.put(type, tag);
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        registerType(type);
    }

    static MessageTag tagOf(MessageContent content) {
        synchronized (TYPES) {
            return content == null ? null : TAGS.get(content.getClass());
        }
    }

    /** The content of a message of this type, decoded by its registered class; UnknownMessage if none is registered. */
    static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (TYPES) {
            type = TYPES.get(objectName);
        }
        if (type == null) return new UnknownMessage(data);
        try {
            Constructor<? extends MessageContent> c = type.getDeclaredConstructor(byte[].class);
            c.setAccessible(true);
            return c.newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            RLog.e(TAG, "decode " + objectName + " failed", e);
            return new UnknownMessage(data);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runHandler(MessageContent content, Message message, boolean decoded) {
        MessageTag tag = tagOf(content);
        if (tag == null || tag.messageHandler() == Object.class || context == null) return;
        try {
            MessageHandler handler = (MessageHandler) tag.messageHandler().getConstructor(Context.class).newInstance(context);
            if (decoded) handler.decodeMessage(message, content);
            else handler.encodeMessage(message);
        } catch (ReflectiveOperationException | RuntimeException e) {
            RLog.e(TAG, "message handler failed", e);
        }
    }

    // ---- the process-wide client ----

    private static RongIMClient instance;
    private static String naviServer;
    private static String fileServer;
    static Context appContext;
    private static String appKey;

    public static void init(Context context) {
        // This stub reuses the last key given, which is null until init(Context, String) has run;
        // the SDK reads the app key from the manifest meta-data.
        init(context, appKey);
    }

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
        getInstance().context = appContext;
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) instance = new RongIMClient();
        if (instance.context == null) instance.context = appContext;
        return instance;
    }

    /**
     * Another client in the same process, standing for a second device or user (the loopback tests use it); it shares
     * the registered message types and the server address.
     */
    public static RongIMClient createClient(Context context) {
        RongIMClient client = new RongIMClient();
        client.context = context;
        return client;
    }

    public static void setServerInfo(String naviServer, String fileServer) {
        RongIMClient.naviServer = naviServer;
        RongIMClient.fileServer = fileServer;
    }

    public static String getFileServer() {
        return fileServer;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        getInstance().connectWith(token, callback);
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        getInstance().receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        getInstance().statusListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        getInstance().recallListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        getInstance().readReceiptListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        getInstance().typingListener = listener;
    }

    // ---- this client ----

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-client-io");
        t.setDaemon(true);
        return t;
    });
    private Context context;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;
    private OnRecallMessageListener recallListener;
    private ReadReceiptListener readReceiptListener;
    private TypingStatusListener typingListener;

    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String userId;
    private Socket socket;
    private OutputStream out;
    private int seq;
    private final Map<Integer, Ack> pending = new HashMap<>();

    /** A user's messages and conversations (the SDK's database of that user), kept for the process. */
    private static class Store {
        int nextMessageId = 1;
        final Map<Integer, Message> messages = new LinkedHashMap<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        // the user's notification quiet hours (the SDK keeps them per user)
        String quietStartTime;
        int quietSpanMinutes;
    }

    /**
     * The stores live only in memory and are lost when the process ends, unlike the SDK's on-disk
     * database of each user.
     */
    private static final Map<String, Store> STORES = new HashMap<>();
    private final Object store = STORES;
    private Map<Integer, Message> messages;
    private Map<String, Conversation> conversations;

    private interface Ack {
        void onAck(JSONObject ack);
    }

    protected RongIMClient() {
        openStore("");
    }

    private void openStore(String user) {
        synchronized (store) {
            Store s = STORES.get(user);
            if (s == null) STORES.put(user, s = new Store());
            current = s;
            messages = s.messages;
            conversations = s.conversations;
        }
    }

    private Store current;

    public Context getContext() {
        return context;
    }

    public void setListeners(OnReceiveMessageListener receive, OnRecallMessageListener recall, ReadReceiptListener read) {
        this.receiveListener = receive;
        this.recallListener = recall;
        this.readReceiptListener = read;
    }

    public void setStatusListener(ConnectionStatusListener listener) {
        this.statusListener = listener;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        main.post(() -> {
            if (statusListener != null) statusListener.onChanged(s);
        });
    }

    /**
     * This stub opens its socket straight to the navi address as host:port and never sends the app
     * key; the SDK first asks the navigation server for the IM server and connects with the app
     * key.
     */
    public void connectWith(final String token, final ConnectCallback callback) {
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        io.execute(() -> {
            try {
                closeSocket();
                String[] hostPort = (naviServer == null ? "" : naviServer.replaceFirst("^[a-z]+://", "")).split(":");
                Socket s = new Socket();
                s.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 5000);
                synchronized (this) {
                    socket = s;
                    out = s.getOutputStream();
                }
                Thread reader = new Thread(() -> readLoop(s), "im-client-read");
                reader.setDaemon(true);
                reader.start();
                request(new JSONObject().put("op", "connect").put("token", token), ack -> {
                    int code = ack.optInt("code");
                    if (code == 0) {
                        userId = ack.optString("userId");
                        openStore(userId);
                        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                        main.post(() -> {
                            if (callback != null) {
                                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                                callback.onSuccess(userId);
                            }
                        });
                    } else {
                        closeSocket();
                        setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                        main.post(() -> {
                            if (callback != null) callback.onError(ConnectionErrorCode.valueOf(code));
                        });
                    }
                });
            } catch (IOException | RuntimeException | JSONException e) {
                RLog.e(TAG, "connect failed", e);
                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                main.post(() -> {
                    if (callback != null) callback.onError(ConnectionErrorCode.RC_NET_UNAVAILABLE);
                });
            }
        });
    }

    public void disconnect() {
        closeSocket();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        try {
            if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                request(new JSONObject().put("op", "logout"), null);
            }
        } catch (JSONException ignored) {
        }
        io.execute(this::closeSocket);
        userId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    public void switchAppKey(String key, Context context, String naviServer) {
        disconnect();
        appKey = key;
        setServerInfo(naviServer, fileServer);
        synchronized (store) {
            messages.clear();
            conversations.clear();
        }
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
        List<Ack> dropped = new ArrayList<>(pending.values());
        pending.clear();
        for (Ack a : dropped) {
            try {
                a.onAck(new JSONObject().put("code", ErrorCode.RC_NET_CHANNEL_INVALID.getValue()));
            } catch (JSONException ignored) {
            }
        }
    }

    /** Sends a request frame; the server's answer (same seq) goes to ack, or a "not connected" answer if it can't. */
    private void request(JSONObject frame, Ack ack) throws JSONException {
        final byte[] bytes;
        synchronized (this) {
            if (out == null) {
                if (ack != null) ack.onAck(new JSONObject().put("code", ErrorCode.RC_NET_CHANNEL_INVALID.getValue()));
                return;
            }
            int n = ++seq;
            frame.put("seq", n);
            if (ack != null) pending.put(n, ack);
            bytes = (frame.toString() + "\n").getBytes(StandardCharsets.UTF_8);
        }
        io.execute(() -> {
            OutputStream o;
            synchronized (this) {
                o = out;
            }
            try {
                if (o == null) throw new IOException("closed");
                o.write(bytes);
                o.flush();
            } catch (IOException e) {
                closeSocket();
                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            }
        });
    }

    private void readLoop(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    onFrame(new JSONObject(line));
                } catch (JSONException e) {
                    RLog.e(TAG, "bad frame " + line);
                }
            }
        } catch (IOException ignored) {
        }
        boolean mine;
        synchronized (this) {
            mine = socket == s;
        }
        if (mine) {
            closeSocket();
            setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
        }
    }

    private void onFrame(JSONObject frame) throws JSONException {
        String op = frame.optString("op");
        switch (op) {
            case "ack": {
                Ack ack;
                synchronized (this) {
                    ack = pending.remove(frame.optInt("seq"));
                }
                if (ack != null) ack.onAck(frame);
                break;
            }
            case "msg":
                onMessage(frame);
                break;
            case "recall":
                onRecall(frame);
                break;
            case "read":
                onReadReceipt(frame);
                break;
            case "typing": {
                Conversation.ConversationType type = Conversation.ConversationType.setValue(frame.getInt("type"));
                String target = frame.getString("target");
                String typing = frame.optString("typingType");
                main.post(() -> {
                    if (typingListener != null) typingListener.onTypingStatusChanged(type, target, typing);
                });
                break;
            }
            case "kicked":
                synchronized (this) {
                    socket = null;
                    out = null;
                }
                setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                break;
            default:
                break;
        }
    }

    private void onMessage(JSONObject frame) throws JSONException {
        String objectName = frame.getString("objectName");
        byte[] data = frame.getString("content").getBytes(StandardCharsets.UTF_8);
        MessageContent content = decode(objectName, data);
        Message message = new Message();
        message.setConversationType(Conversation.ConversationType.setValue(frame.getInt("type")));
        message.setTargetId(frame.getString("target"));
        message.setSenderUserId(frame.getString("sender"));
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setObjectName(objectName);
        message.setContent(content);
        message.setUId(frame.getString("uid"));
        message.setSentTime(frame.getLong("time"));
        message.setReceivedTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.RECEIVED);
        MessageTag tag = tagOf(content);
        // an unknown type is kept, but does not count as unread
        int flag = tag != null ? tag.flag() : MessageTag.ISPERSISTED;
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            store(message, (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED);
        } else {
            message.setMessageId(-1);
        }
        runHandler(content, message, true);
        main.post(() -> {
            // left is always 0 in this stub, which delivers each message on its own; the SDK
            // counts down through a batch of offline messages.
            if (receiveListener != null) receiveListener.onReceived(message, 0);
        });
    }

    private void onRecall(JSONObject frame) throws JSONException {
        String uid = frame.getString("uid");
        RecallNotificationMessage notification = new RecallNotificationMessage(frame.getString("sender"),
                frame.getLong("time"), frame.optString("objectName"));
        Message recalled = null;
        synchronized (store) {
            for (Message m : messages.values()) {
                if (uid.equals(m.getUId())) {
                    recalled = m;
                    break;
                }
            }
            if (recalled != null) {
                if (recalled.getContent() instanceof TextMessage) {
                    notification.setRecallContent(((TextMessage) recalled.getContent()).getContent());
                }
                recalled.setContent(notification);
                recalled.setObjectName(tagOf(notification).value());
                refreshLatest(recalled.getConversationType(), recalled.getTargetId());
            }
        }
        final Message m = recalled;
        if (m != null) {
            main.post(() -> {
                if (recallListener != null) recallListener.onMessageRecalled(m, notification);
            });
        }
    }

    private void onReadReceipt(JSONObject frame) throws JSONException {
        Conversation.ConversationType type = Conversation.ConversationType.setValue(frame.getInt("type"));
        String target = frame.getString("target");
        long time = frame.getLong("lastMessageSendTime");
        Message last = null;
        synchronized (store) {
            for (Message m : messages.values()) {
                if (m.getConversationType() == type && target.equals(m.getTargetId())
                        && m.getMessageDirection() == Message.MessageDirection.SEND && m.getSentTime() <= time
                        && m.getSentStatus() == Message.SentStatus.SENT) {
                    m.setSentStatus(Message.SentStatus.READ);
                    last = m;
                }
            }
        }
        Message receipt = new Message();
        receipt.setConversationType(type);
        receipt.setTargetId(target);
        receipt.setSenderUserId(frame.getString("sender"));
        receipt.setSentTime(time);
        // Here the receipt carries the content of the last read message, or null; in the SDK its
        // content is a ReadReceiptMessage holding the last message send time.
        receipt.setContent(last != null ? last.getContent() : null);
        main.post(() -> {
            if (readReceiptListener != null) readReceiptListener.onReadReceiptReceived(receipt);
        });
    }

    // ---- local store ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + ":" + targetId;
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId, boolean create) {
        Conversation c = conversations.get(key(type, targetId));
        if (c == null && create) {
            c = Conversation.obtain(type, targetId, null);
            conversations.put(key(type, targetId), c);
        }
        return c;
    }

    private void store(Message message, boolean counted) {
        synchronized (store) {
            message.setMessageId(current.nextMessageId++);
            messages.put(message.getMessageId(), message);
            Conversation c = conversation(message.getConversationType(), message.getTargetId(), true);
            if (counted && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                if (isMentioned(message)) c.setMentionedCount(c.getMentionedCount() + 1);
            }
            refreshLatest(message.getConversationType(), message.getTargetId());
        }
    }

    private boolean isMentioned(Message message) {
        MessageContent content = message.getContent();
        if (content == null || content.getMentionedInfo() == null) return false;
        switch (content.getMentionedInfo().getType()) {
            case ALL:
                return true;
            case PART:
                List<String> ids = content.getMentionedInfo().getMentionedUserIdList();
                return ids != null && ids.contains(userId);
            default:
                return false;
        }
    }

    /** Sets the conversation's latest-message fields from its newest stored message. */
    private void refreshLatest(Conversation.ConversationType type, String targetId) {
        Conversation c = conversation(type, targetId, false);
        if (c == null) return;
        Message latest = null;
        for (Message m : messages.values()) {
            if (m.getConversationType() == type && targetId.equals(m.getTargetId())
                    && (latest == null || m.getSentTime() >= latest.getSentTime())) {
                latest = m;
            }
        }
        c.setLatestMessage(latest == null ? null : latest.getContent());
        c.setLatestMessageId(latest == null ? -1 : latest.getMessageId());
        c.setObjectName(latest == null ? null : latest.getObjectName());
        c.setSenderUserId(latest == null ? null : latest.getSenderUserId());
        c.setSentTime(latest == null ? 0 : latest.getSentTime());
        c.setReceivedTime(latest == null ? 0 : latest.getReceivedTime());
        c.setSentStatus(latest == null ? null : latest.getSentStatus());
        c.setReceivedStatus(latest == null ? null : latest.getReceivedStatus());
    }

    private <T> void success(ResultCallback<T> callback, T value) {
        if (callback != null) main.post(() -> callback.onSuccess(value));
    }

    private void error(ResultCallback<?> callback, ErrorCode code) {
        if (callback != null) main.post(() -> callback.onError(code));
    }

    // ---- sending ----

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * Stores the message as SENDING (onAttached), then sends it: SENT with its server uid and time (onSuccess), or
     * FAILED (onError), for example while not connected.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        MessageTag tag = tagOf(message.getContent());
        if (tag == null || message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())) {
            if (callback != null) main.post(() -> callback.onError(message, ErrorCode.PARAMETER_ERROR));
            return;
        }
        message.setObjectName(tag.value());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(userId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0) {
            if (message.getMessageId() <= 0 || !messages.containsKey(message.getMessageId())) {
                store(message, false);
            }
        } else {
            message.setMessageId(-1);
        }
        if (callback != null) main.post(() -> callback.onAttached(message));
        runHandler(message.getContent(), message, false);
        try {
            byte[] data = message.getContent().encode();
            // pushData is never sent in this stub, unlike the SDK, which delivers it with the
            // push.
            request(new JSONObject().put("op", "send").put("type", message.getConversationType().getValue())
                    .put("target", message.getTargetId()).put("objectName", tag.value())
                    .put("content", new String(data == null ? new byte[0] : data, StandardCharsets.UTF_8))
                    .putOpt("pushContent", pushContent), ack -> {
                int code = ack.optInt("code");
                synchronized (store) {
                    if (code == 0) {
                        message.setUId(ack.optString("uid"));
                        message.setSentTime(ack.optLong("time"));
                        message.setSentStatus(Message.SentStatus.SENT);
                    } else {
                        message.setSentStatus(Message.SentStatus.FAILED);
                    }
                    refreshLatest(message.getConversationType(), message.getTargetId());
                }
                if (callback != null) {
                    main.post(() -> {
                        if (code == 0) callback.onSuccess(message);
                        else callback.onError(message, ErrorCode.valueOf(code));
                    });
                }
            });
        } catch (JSONException e) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) main.post(() -> callback.onError(message, ErrorCode.UNKNOWN));
        }
    }

    /**
     * Media: a file that is only local is handed to the file transfer (NativeClient, which uploads it through the
     * app's uploader) and sent once it has its URL.
     */
    public void sendMediaMessage(final Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallback callback) {
        if (!(message.getContent() instanceof MediaMessageContent)) {
            sendMessage(message, pushContent, pushData, callback);
            return;
        }
        MediaMessageContent media = (MediaMessageContent) message.getContent();
        if (media.getMediaUrl() != null || media.getLocalPath() == null) {
            sendMessage(message, pushContent, pushData, callback);
            return;
        }
        MessageTag tag = tagOf(media);
        message.setObjectName(tag == null ? null : tag.value());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(userId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        store(message, false);
        if (callback != null) main.post(() -> callback.onAttached(message));
        NativeClient.getInstance().upload(message, new NativeClient.TransferCallback() {
            @Override
            public void onProgress(int progress) {
                if (callback != null) main.post(() -> callback.onProgress(message, progress));
            }

            @Override
            public void onComplete(String url) {
                media.setMediaUrl(Uri.parse(url));
                sendMessage(message, pushContent, pushData, callback);
            }

            @Override
            public void onError(int code) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) main.post(() -> callback.onError(message, ErrorCode.valueOf(code)));
            }

            @Override
            public void onCanceled() {
                message.setSentStatus(Message.SentStatus.CANCELED);
                if (callback != null) main.post(() -> callback.onCanceled(message));
            }
        });
    }

    public void cancelSendMediaMessage(Message message, OperationCallback callback) {
        boolean done = NativeClient.getInstance().cancel(message.getMessageId());
        if (done) success(callback, null);
        else error(callback, ErrorCode.RC_MESSAGE_NOT_FOUND);
    }

    public void downloadMediaMessage(final Message message, final IRongCallback.IDownloadMediaMessageCallback callback) {
        NativeClient.getInstance().download(message, new NativeClient.TransferCallback() {
            @Override
            public void onProgress(int progress) {
                if (callback != null) main.post(() -> callback.onProgress(message, progress));
            }

            @Override
            public void onComplete(String path) {
                if (message.getContent() instanceof MediaMessageContent
                        && ((MediaMessageContent) message.getContent()).getLocalPath() == null) {
                    ((MediaMessageContent) message.getContent()).setLocalPath(Uri.parse("file://" + path));
                }
                message.getReceivedStatus().setDownload();
                if (callback != null) main.post(() -> callback.onSuccess(message));
            }

            @Override
            public void onError(int code) {
                if (callback != null) main.post(() -> callback.onError(message, ErrorCode.valueOf(code)));
            }

            @Override
            public void onCanceled() {
                if (callback != null) main.post(() -> callback.onCanceled(message));
            }
        });
    }

    public void cancelDownloadMediaMessage(Message message, OperationCallback callback) {
        cancelSendMediaMessage(message, callback);
    }

    /** Only the sender may recall; the message becomes a RecallNotificationMessage here and at the receivers. */
    public void recallMessage(final Message message, String pushContent, final ResultCallback<RecallNotificationMessage> callback) {
        if (message == null || TextUtils.isEmpty(message.getUId())) {
            error(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        try {
            request(new JSONObject().put("op", "recall").put("uid", message.getUId()), ack -> {
                int code = ack.optInt("code");
                if (code != 0) {
                    error(callback, ErrorCode.valueOf(code));
                    return;
                }
                RecallNotificationMessage notification = new RecallNotificationMessage(userId, ack.optLong("time"),
                        message.getObjectName());
                if (message.getContent() instanceof TextMessage) {
                    notification.setRecallContent(((TextMessage) message.getContent()).getContent());
                }
                // the stored record becomes the notice; the caller's message keeps its content for the kit's recall event
                synchronized (store) {
                    Message stored = messages.get(message.getMessageId());
                    if (stored != null) {
                        Message notice = Message.obtain(stored.getTargetId(), stored.getConversationType(), notification);
                        notice.setMessageId(stored.getMessageId());
                        notice.setMessageDirection(stored.getMessageDirection());
                        notice.setSenderUserId(stored.getSenderUserId());
                        notice.setReceivedStatus(stored.getReceivedStatus());
                        notice.setSentStatus(stored.getSentStatus());
                        notice.setReceivedTime(stored.getReceivedTime());
                        notice.setSentTime(stored.getSentTime());
                        notice.setExtra(stored.getExtra());
                        notice.setUId(stored.getUId());
                        notice.setObjectName(tagOf(notification).value());
                        messages.put(stored.getMessageId(), notice);
                    }
                    refreshLatest(message.getConversationType(), message.getTargetId());
                }
                success(callback, notification);
            });
        } catch (JSONException e) {
            error(callback, ErrorCode.UNKNOWN);
        }
    }

    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        sendReadReceiptMessage(type, targetId, timestamp, null);
    }

    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp,
                                       IRongCallback.ISendMessageCallback callback) {
        // The callback is never called in this stub; the SDK reports through it how sending the
        // receipt went.
        try {
            request(new JSONObject().put("op", "read").put("type", type.getValue()).put("target", targetId)
                    .put("lastMessageSendTime", timestamp), null);
        } catch (JSONException ignored) {
        }
    }

    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) return;
        try {
            request(new JSONObject().put("op", "typing").put("type", type.getValue()).put("target", targetId)
                    .put("typingType", typingContentType), null);
        } catch (JSONException ignored) {
        }
    }

    /** Stores a message in a conversation without sending it. */
    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderId,
                                 MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        MessageTag tag = tagOf(content);
        message.setObjectName(tag == null ? null : tag.value());
        message.setSenderUserId(senderId);
        boolean mine = senderId == null || senderId.equals(userId);
        message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(mine ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        message.setSentTime(sentTime);
        store(message, false);
        success(callback, message);
        return message;
    }

    // ---- users and groups known to the server ----

    public void getUserInfo(String userId, ResultCallback<UserInfo> callback) {
        try {
            request(new JSONObject().put("op", "user").put("id", userId), ack -> {
                JSONObject info = ack.optJSONObject("info");
                if (info == null) {
                    error(callback, ErrorCode.valueOf(ack.optInt("code")));
                    return;
                }
                String portrait = info.optString("portrait", null);
                success(callback, new UserInfo(userId, info.optString("name", null), portrait == null ? null : Uri.parse(portrait)));
            });
        } catch (JSONException e) {
            error(callback, ErrorCode.UNKNOWN);
        }
    }

    public void getGroupInfo(String groupId, ResultCallback<Group> callback) {
        try {
            request(new JSONObject().put("op", "group").put("id", groupId), ack -> {
                JSONObject info = ack.optJSONObject("info");
                if (info == null) {
                    error(callback, ErrorCode.valueOf(ack.optInt("code")));
                    return;
                }
                success(callback, new Group(groupId, info.optString("name", null), null));
            });
        } catch (JSONException e) {
            error(callback, ErrorCode.UNKNOWN);
        }
    }

    /** Loopback only (the app server's group roster): the member ids the IM server keeps for a group. */
    public void getGroupMembers(String groupId, ResultCallback<List<String>> callback) {
        try {
            request(new JSONObject().put("op", "group").put("id", groupId), ack -> {
                org.json.JSONArray ids = ack.optJSONArray("members");
                if (ack.optJSONObject("info") == null || ids == null) {
                    error(callback, ErrorCode.valueOf(ack.optInt("code")));
                    return;
                }
                List<String> list = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) list.add(ids.optString(i));
                success(callback, list);
            });
        } catch (JSONException e) {
            error(callback, ErrorCode.UNKNOWN);
        }
    }

    /** Quiet hours for notifications: from startTime ("HH:mm:ss") for spanMinutes (1440 = all day). */
    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        if (startTime == null || !startTime.matches("\\d{2}:\\d{2}:\\d{2}") || spanMinutes <= 0 || spanMinutes > 1440) {
            error(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            current.quietStartTime = startTime;
            current.quietSpanMinutes = spanMinutes;
        }
        success(callback, null);
    }

    /** Whether a notification at the given minute of the day (0..1439) falls into the quiet hours. */
    public synchronized boolean isInQuietHours(int minuteOfDay) {
        if (current.quietStartTime == null) return false;
        String[] p = current.quietStartTime.split(":");
        int start = Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
        return ((minuteOfDay - start + 1440) % 1440) < current.quietSpanMinutes;
    }

    // ---- conversations ----

    /** Conversations of the given types (all if none), top ones first, then by their latest message. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (store) {
            for (Conversation c : conversations.values()) {
                if (types == null || types.length == 0 || Arrays.asList(types).contains(c.getConversationType())) {
                    list.add(c);
                }
            }
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        success(callback, getConversationList(types));
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        synchronized (store) {
            return conversation(type, targetId, false);
        }
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        success(callback, getConversation(type, targetId));
    }

    /** Drops the conversation from the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (store) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        success(callback, removed);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        synchronized (store) {
            conversation(type, targetId, true).setTop(isTop);
        }
        success(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (store) {
            conversation(type, targetId, true).setNotificationStatus(status);
        }
        success(callback, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation c = getConversation(type, targetId);
        success(callback, c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.getNotificationStatus());
    }

    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content,
                                     ResultCallback<Boolean> callback) {
        synchronized (store) {
            conversation(type, targetId, true).setDraft(content);
        }
        success(callback, true);
    }

    public void getTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<String> callback) {
        Conversation c = getConversation(type, targetId);
        success(callback, c == null ? null : c.getDraft());
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Conversation c = getConversation(type, targetId);
        return c == null ? 0 : c.getUnreadMessageCount();
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        success(callback, getUnreadCount(type, targetId));
    }

    /** Unread messages of the conversations of these types (all if none) that are not set to do-not-disturb. */
    public int getTotalUnreadCount(Conversation.ConversationType... types) {
        int total = 0;
        for (Conversation c : getConversationList(types)) {
            if (c.getNotificationStatus() != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                total += c.getUnreadMessageCount();
            }
        }
        return total;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        success(callback, getTotalUnreadCount(types));
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        success(callback, getTotalUnreadCount(types));
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (store) {
            Conversation c = conversation(type, targetId, false);
            if (c == null) return false;
            c.setUnreadMessageCount(0);
            c.setMentionedCount(0);
            for (Message m : messages.values()) {
                if (m.getConversationType() == type && targetId.equals(m.getTargetId())) m.getReceivedStatus().setRead();
            }
            return true;
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        success(callback, clearMessagesUnreadStatus(type, targetId));
    }

    /** Deletes every message of the conversation; the conversation stays, with nothing unread. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (store) {
            messages.values().removeIf(m -> m.getConversationType() == type && targetId.equals(m.getTargetId()));
            Conversation c = conversation(type, targetId, false);
            if (c != null) {
                c.setUnreadMessageCount(0);
                c.setMentionedCount(0);
                refreshLatest(type, targetId);
            }
        }
        success(callback, true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean any = false;
        synchronized (store) {
            for (int id : messageIds) {
                Message m = messages.remove(id);
                if (m != null) {
                    any = true;
                    refreshLatest(m.getConversationType(), m.getTargetId());
                }
            }
        }
        success(callback, any);
    }

    // ---- messages ----

    public Message getMessage(int messageId) {
        synchronized (store) {
            return messages.get(messageId);
        }
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message m = getMessage(messageId);
        if (m != null) success(callback, m);
        else error(callback, ErrorCode.RC_MESSAGE_NOT_FOUND);
    }

    public Message getMessageByUid(String uid) {
        synchronized (store) {
            for (Message m : messages.values()) {
                if (uid.equals(m.getUId())) return m;
            }
        }
        return null;
    }

    public boolean setMessageExtra(int messageId, String extra) {
        Message m = getMessage(messageId);
        if (m != null) m.setExtra(extra);
        return m != null;
    }

    public void setMessageExtra(int messageId, String extra, ResultCallback<Boolean> callback) {
        success(callback, setMessageExtra(messageId, extra));
    }

    /** Stores the message's content (changed in place, for example a downloaded file's local path). */
    public boolean setMessageContent(Message message) {
        Message m = getMessage(message.getMessageId());
        if (m == null) return false;
        synchronized (store) {
            m.setContent(message.getContent());
            MessageTag tag = tagOf(message.getContent());
            if (tag != null) m.setObjectName(tag.value());
            refreshLatest(m.getConversationType(), m.getTargetId());
        }
        return true;
    }

    public void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        Message m = getMessage(message.getMessageId());
        if (m != null) m.setSentStatus(message.getSentStatus());
        success(callback, m != null);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status, ResultCallback<Boolean> callback) {
        Message m = getMessage(messageId);
        if (m != null) m.setReceivedStatus(status);
        success(callback, m != null);
    }

    private List<Message> select(Conversation.ConversationType type, String targetId, List<String> objectNames,
                                 java.util.function.Predicate<Message> where) {
        List<Message> list = new ArrayList<>();
        synchronized (store) {
            for (Message m : messages.values()) {
                if (m.getConversationType() == type && targetId.equals(m.getTargetId())
                        && (objectNames == null || objectNames.contains(m.getObjectName())) && where.test(m)) {
                    list.add(m);
                }
            }
        }
        Collections.sort(list, (a, b) -> a.getSentTime() != b.getSentTime() ? Long.compare(b.getSentTime(), a.getSentTime())
                : Integer.compare(b.getMessageId(), a.getMessageId()));
        return list;
    }

    private static List<Message> take(List<Message> newestFirst, int count, boolean older) {
        if (older) return new ArrayList<>(newestFirst.subList(0, Math.min(count, newestFirst.size())));
        List<Message> list = new ArrayList<>(newestFirst.subList(Math.max(0, newestFirst.size() - count), newestFirst.size()));
        return list;
    }

    /** The newest count messages, newest first. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        return take(select(type, targetId, null, m -> true), count, true);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        success(callback, getLatestMessages(type, targetId, count));
    }

    /** count messages older than oldestMessageId (all if it is -1 or 0), newest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        Message oldest = oldestMessageId > 0 ? getMessage(oldestMessageId) : null;
        return take(select(type, targetId, null, m -> oldest == null || m.getSentTime() < oldest.getSentTime()
                || (m.getSentTime() == oldest.getSentTime() && m.getMessageId() < oldestMessageId)), count, true);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        success(callback, getHistoryMessages(type, targetId, oldestMessageId, count));
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, RongCommonDefine.GetMessageDirection direction,
                                   ResultCallback<List<Message>> callback) {
        Message base = oldestMessageId > 0 ? getMessage(oldestMessageId) : null;
        long time = base == null ? (direction == RongCommonDefine.GetMessageDirection.FRONT ? Long.MAX_VALUE : 0) : base.getSentTime();
        getHistoryMessages(type, targetId, Collections.singletonList(objectName), time, count, direction, callback);
    }

    /** count messages of these types older (FRONT) or newer (BEHIND) than the time, newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, List<String> objectNames,
                                   long timestamp, int count, RongCommonDefine.GetMessageDirection direction,
                                   ResultCallback<List<Message>> callback) {
        boolean older = direction == RongCommonDefine.GetMessageDirection.FRONT;
        success(callback, take(select(type, targetId, objectNames,
                m -> older ? m.getSentTime() < timestamp : m.getSentTime() > timestamp), count, older));
    }

    /** Messages of the conversation whose searchable words contain the keyword, newest first. */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> found = select(type, targetId, null, m -> {
            if (beginTime > 0 && m.getSentTime() >= beginTime) return false;
            List<String> words = m.getContent() == null ? null : m.getContent().getSearchableWord();
            if (words == null) return false;
            for (String w : words) {
                if (w != null && keyword != null && w.contains(keyword)) return true;
            }
            return false;
        });
        success(callback, count > 0 ? take(found, count, true) : found);
    }
}
