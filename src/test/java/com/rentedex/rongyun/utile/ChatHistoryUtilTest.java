/*
 * Checks that when a chat history cannot be built, the caller's handler receives an error and
 * nothing is posted to the server. Before each test, a loopback office server is started, logged
 * in, and given a route that records each posted body. The test then builds a history for a group
 * message, waits for the error, and counts the recorded bodies.
 */
package com.rentedex.rongyun.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.common.base.BaseApplication;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatHistoryUtilTest {
    private OfficeServer server;
    /** The bodies the server was sent a chat history in. */
    private final List<String> posted = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        server.route("POST", "/rest/uc/rong/chatmessage/create", c -> {
            posted.add(new String(c.body, "UTF-8"));
            // The body is stored before the throw, so any post that reaches the route is counted
            // even though the handler never returns normally.
            throw new IllegalStateException("recorded");
        });
    }

    @After
    public void tearDown() {
        // Stopping the server here lets each test start its own server in setUp.
        server.stop();
    }

    @Test
    public void aHistoryThatCannotBeBuiltIsReportedAndNotPosted() throws Exception {
        // nobody's user info is known, so the sender's name cannot be looked up
        Message message = Message.obtain("group1", Conversation.ConversationType.GROUP, TextMessage.obtain("hello"));
        message.setSenderUserId("nobody");
        AtomicReference<JSONObject> error = new AtomicReference<>();
        ChatHistoryUtil.generalChatHistory(Collections.singletonList(message), "group1", Conversation.ConversationType.GROUP,
                new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String jsonString) {
                    }

                    @Override
                    public void onError(JSONObject errorJsonObj) {
                        error.set(errorJsonObj);
                    }
                });
        assertNotNull(LoopbackOffice.await(error));
        // The recorded bodies are put in the failure message, so a failed run shows what was sent.
        assertEquals("bodies posted: " + posted, 0, posted.size());
    }
}
