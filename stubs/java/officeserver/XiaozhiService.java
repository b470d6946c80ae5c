/*
 * Part of the office server stand-in: the voice assistant's routes. Its settings (getXiaozhiMessage: the keys and
 * the address of the dialogue service, the hours, the command list), whether a user may create calendar events
 * (events/auths), and for servers of 8.0 and after the intent of a sentence (ai/chatXiaoz, understood by the
 * dialogue service it is given) and the assistant's scripts (platform/app/download and checkMd5).
 */
package officeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import unitserver.UnitServer;

public class XiaozhiService {

    /** The dialogue service the settings name (address and key pair), or null: the assistant is not granted. */
    public volatile String unitUrl, unitApiKey, unitSecretKey;
    /** Users (ids) who may not create calendar events. */
    public final Set<String> noEventAuth = new LinkedHashSet<>();
    /** The commands the assistant lists as help: intent name to an example sentence (with the dialogue service's other intents). */
    public final Map<String, String> commands = new LinkedHashMap<>();

    static XiaozhiService register(OfficeServer server) {
        XiaozhiService s = new XiaozhiService();
        s.commands.put("OPEN", "打开协同");
        s.commands.put("LOOKUPPERSON", "查找张三");
        s.commands.put("CALL", "给张三打电话");
        s.commands.put("CREATESCHEDULE", "明天下午三点新建日程");
        server.route("*", "/rest/xiaozhi/getXiaozhiMessage", s::settings);
        server.route("GET", "/rest/events/auths", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("hasCalEventAuth", !s.noEventAuth.contains(c.session.userId));
            return OfficeServer.json(200, out);
        });
        return s;
    }

    /** Dialogue service at this address with this key pair. */
    public void dialogue(String url, String apiKey, String secretKey) {
        unitUrl = url;
        unitApiKey = apiKey;
        unitSecretKey = secretKey;
    }

    private OfficeServer.Reply settings(OfficeServer.Call c) {
        JsonObject out = new JsonObject();
        out.addProperty("switchButton", true);
        JsonObject keys = new JsonObject();
        if (unitUrl != null) {
            JsonObject unit = new JsonObject();
            unit.addProperty("unitSceneID", "1");
            unit.addProperty("unitAppID", "1");
            unit.addProperty("unitAPIKey", unitApiKey);
            unit.addProperty("unitSecretKey", unitSecretKey);
            unit.addProperty("unitVersion", "2.0");
            unit.addProperty("unitUrl", unitUrl);
            unit.addProperty("endTime", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
            keys.add("baiduUnitApp", unit);
            JsonObject voice = new JsonObject();
            voice.addProperty("androidAppID", "1");
            voice.addProperty("androidAPIKey", unitApiKey);
            voice.addProperty("androidSecretKey", unitSecretKey);
            keys.add("baiduAndroidVoiceApp", voice);
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", 57007);
            error.addProperty("message", "The assistant is not granted");
            JsonObject unit = new JsonObject();
            unit.add("baiduAppError", error);
            keys.add("baiduUnitApp", unit);
        }
        out.add("baiduAppKey", keys);
        JsonArray list = new JsonArray();
        Set<String> intents = new LinkedHashSet<>(commands.keySet());
        if (unitUrl != null) {
            intents.addAll(UnitServer.intents());
        }
        for (String intent : intents) {
            JsonObject command = new JsonObject();
            command.addProperty("intentName", intent);
            command.addProperty("text", commands.getOrDefault(intent, ""));
            command.addProperty("display", commands.containsKey(intent) ? 1 : 0);
            list.add(command);
        }
        out.add("commands", list);
        return OfficeServer.json(200, out);
    }
}
