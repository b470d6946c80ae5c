/*
 * Part of the office server stand-in: the chat alert settings of the IM chat (8.0 SP1 on), kept per server, by user
 * and talk (the conversation's id): save keeps a talk's recordValue ("0" alerts off, "1" on), getall lists the
 * user's settings, each with its talkType ("1" a group of the IM server, else "0" a private chat).
 */
package officeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessageRemindService {
    private final OfficeServer server;
    /** userId → talkId → recordValue. */
    private final Map<String, Map<String, String>> settings = new HashMap<>();

    private MessageRemindService(OfficeServer server) {
        this.server = server;
    }

    static MessageRemindService register(OfficeServer server) {
        MessageRemindService s = new MessageRemindService(server);
        server.route("POST", "/rest/uc/rong/messageRemind/save", s::save);
        server.route("POST", "/rest/uc/rong/messageRemind/getall", s::getAll);
        return s;
    }

    private synchronized OfficeServer.Reply save(OfficeServer.Call c) {
        JsonObject in = c.json();
        String talkId = OfficeServer.text(in, "talkId");
        String value = OfficeServer.text(in, "recordValue");
        if (talkId.isEmpty() || !("0".equals(value) || "1".equals(value))) {
            return OfficeServer.error(200, 1001, "A remind setting needs a talkId and a recordValue of 0 or 1");
        }
        settings.computeIfAbsent(c.session.userId, k -> new LinkedHashMap<>()).put(talkId, value);
        return OfficeServer.ok(new JsonObject());
    }

    private synchronized OfficeServer.Reply getAll(OfficeServer.Call c) {
        io.rong.server.ImServer im = server.im;
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : settings.getOrDefault(c.session.userId, new HashMap<>()).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("talkId", e.getKey());
            o.addProperty("talkType", im != null && im.isGroup(e.getKey()) ? "1" : "0");
            o.addProperty("recordValue", e.getValue());
            out.add(o);
        }
        return OfficeServer.ok(out);
    }
}
