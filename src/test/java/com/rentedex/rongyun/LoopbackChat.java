package com.rentedex.rongyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.server.ImServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

import org.robolectric.RuntimeEnvironment;

/**
 * The office server and the IM server on loopback. zhangsan (u1) logs in and the app's chat connects as at login
 * (the office server's chat config names the IM server); lisi (u2) is a second client in the same process.
 */
public final class LoopbackChat {
    public final ImServer im = new ImServer();
    public OfficeServer office;
    public RongIMClient lisi;
    public final List<Message> lisiGot = new ArrayList<>();

    public static LoopbackChat start(Activity activity) throws Exception {
        LoopbackChat chat = new LoopbackChat();
        chat.im.start(0);
        chat.office = LoopbackOffice.start();
        // Set before login, so the chat config the office server returns at login names this IM
        // server.
        chat.office.im = chat.im;
        LoopbackOffice.login("zhangsan", "123456");
        // zhangsan's chat must be CONNECTED before the second client joins.
        CMPBackgroundRequestsManager.ucLogin(activity);
        await(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        chat.lisi = RongIMClient.createClient(RuntimeEnvironment.getApplication());
        // The listener is set before connecting, so nothing sent to lisi is missed.
        chat.lisi.setListeners((message, left) -> chat.lisiGot.add(message), null, null);
        // A one-element array lets the callback write a result; an error also fills it, so the
        // wait below ends either way.
        String[] connected = new String[1];
        chat.lisi.connectWith(chat.im.issueToken("u2", "Li Si", null), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = userId;
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                connected[0] = "error " + errorCode;
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        });
        await(() -> connected[0] != null);
        return chat;
    }

    /** Disconnects, stops the servers and takes the app's interceptor and send listener off the kit (process state). */
    public void stop() {
        // RongIM is process-wide, so the app's interceptor and send listener are cleared first or
        // the next test would inherit them. The servers are stopped after both clients disconnect.
        io.rong.imkit.RongIM.getInstance().setMessageInterceptor(null);
        io.rong.imkit.RongIM.getInstance().setSendMessageListener(null);
        if (lisi != null) lisi.disconnect();
        RongIMClient.getInstance().disconnect();
        office.stop();
        im.stop();
    }

    /** lisi sends a content to zhangsan (private) or to a group; returns it once the server has it. */
    public Message lisiSends(Conversation.ConversationType type, String targetId, MessageContent content) throws InterruptedException {
        Message[] sent = new Message[1];
        lisi.sendMessage(type, targetId, content, null, null, new IRongCallback.ISendMessageCallback() {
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

    /** Runs the main looper until the condition holds (the chat answers on the main thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s. Each round idles the main looper, where the chat answers, then
        // sleeps 5 ms to let network threads deliver.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
