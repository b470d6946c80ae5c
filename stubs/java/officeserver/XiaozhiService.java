/*
 * Part of the office server stand-in: the voice assistant's routes. Its settings (getXiaozhiMessage: the keys and
 * the address of the dialogue service, the hours, the command list), whether a user may create calendar events
 * (events/auths), and for servers of 8.0 and after the intent of a sentence (ai/chatXiaoz, understood by the
 * dialogue service it is given; an app of the store the user asks to open as the client's FAQ_APP_OPEN answer; the
 * sentence after a schedule, which the dialogue service does not understand, as the schedule's content), the
 * assistant's scripts (platform/app/download and checkMd5), and the roster's pinyin: the names as the client's pattern
 * (platform/rosterPinyin/download), the member search in its pinyin form (addressbook/searchMember, type XiaoZhi)
 * and the user's smart messages (obtainMessage).
 */
package officeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.github.promeg.pinyinhelper.Pinyin;

import unitserver.UnitServer;

public class XiaozhiService {

    /** The dialogue service the settings name (address and key pair), or null: the assistant is not granted. */
    public volatile String unitUrl, unitApiKey, unitSecretKey;
    /** Users (ids) who may not create calendar events. */
    public final Set<String> noEventAuth = new LinkedHashSet<>();
    /** The commands the assistant lists as help: intent name to an example sentence (with the dialogue service's other intents). */
    public final Map<String, String> commands = new LinkedHashMap<>();

    private OfficeStore store;
    private EventsService events;
    /** The intent of a schedule's content: the sentence after a schedule was understood, which the client's scene takes. */
    static final String SCHEDULE_CONTENT = "CREATESCHEDULE_CONTENT";
    /** Dialogue sessions whose last sentence created a schedule: the client's scene asks for its content next. */
    private final Set<String> scheduleContent = java.util.concurrent.ConcurrentHashMap.newKeySet();

    static XiaozhiService register(OfficeServer server) {
        XiaozhiService s = new XiaozhiService();
        s.store = server.store;
        s.events = server.events;
        s.commands.put("OPEN", "打开协同");
        s.commands.put("LOOKUPPERSON", "查找张三");
        s.commands.put("CALL", "给张三打电话");
        s.commands.put("CREATESCHEDULE", "明天下午三点新建日程");
        server.route("*", "/rest/xiaozhi/getXiaozhiMessage", s::settings);
        server.route("POST", "/rest/xiaozhi/ai/chatXiaoz", s::chat);
        server.route("POST", "/rest/xiaozhi/obtainMessage", s::obtainMessage);
        server.route("*", "/rest/xiaozhi/platform/app/download", c -> new OfficeServer.Reply(200, "application/zip", s.scriptsZip()));
        server.route("POST", "/rest/xiaozhi/platform/app/checkMd5", c -> OfficeServer.ok(s.scriptsMd5(OfficeServer.text(c.json(), "md5"))));
        server.route("*", "/rest/xiaozhi/platform/rosterPinyin/download", c -> new OfficeServer.Reply(200, "text/plain; charset=UTF-8",
                s.rosterPinyin().getBytes(StandardCharsets.UTF_8)));
        server.route("GET", "/rest/events/auths", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("hasCalEventAuth", !s.noEventAuth.contains(c.session.userId));
            return OfficeServer.json(200, out);
        });
        return s;
    }

    /** The assistant's scripts (servers of 8.0 and after): file name (an intent and .json) to its JSON. */
    public final Map<String, String> scripts = new LinkedHashMap<>();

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
            unit.addProperty("endTime", 0);
            unit.add("baiduAppError", error);
            keys.add("baiduUnitApp", unit);
        }
        out.add("baiduAppKey", keys);
        // the smart messages: asked for all day, once an hour (in milliseconds)
        JsonObject rule = new JsonObject();
        rule.addProperty("serviceStartTime", "00:00");
        rule.addProperty("serviceEndTime", "23:59");
        rule.addProperty("remindStep", "3600000");
        out.add("messageRemindRule", rule);
        JsonArray list = new JsonArray();
        Set<String> intents = new LinkedHashSet<>(commands.keySet());
        if (unitUrl != null) {
            intents.addAll(UnitServer.intents());
            intents.add(SCHEDULE_CONTENT);
        }
        for (String intent : intents) {
            JsonObject command = new JsonObject();
            command.addProperty("intentName", intent);
            command.addProperty("text", commands.getOrDefault(intent, ""));
            command.addProperty("display", commands.containsKey(intent) ? 1 : 0);
            list.add(command);
        }
        out.add("commands", list);
        if ("POST".equals(c.exchange.getRequestMethod())) {
            // 8.0 and after: the client sends the md5 of the scripts it has
            out.add("checkAppMd5", scriptsMd5(OfficeServer.text(c.json(), "appMd5")));
            String pinyinMd5 = OfficeStore.md5(rosterPinyin().getBytes(StandardCharsets.UTF_8));
            JsonObject pinyin = new JsonObject();
            pinyin.addProperty("md5", pinyinMd5);
            pinyin.addProperty("download", !pinyinMd5.equals(OfficeServer.text(c.json(), "rosterPinyinMd5")));
            out.add("checkRosterPinyinMd5", pinyin);
        }
        return OfficeServer.json(200, out);
    }

    /** The scripts, zipped as the client unpacks them: each file at the top. */
    synchronized byte[] scriptsZip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> script : scripts.entrySet()) {
                ZipEntry entry = new ZipEntry(script.getKey());
                entry.setTime(0); // same bytes every time, so the md5 names the content
                zip.putNextEntry(entry);
                zip.write(script.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The md5 of the scripts, and whether a client holding those of md5 has to download them. */
    private JsonObject scriptsMd5(String md5) {
        JsonObject out = new JsonObject();
        String current = OfficeStore.md5(scriptsZip());
        out.addProperty("md5", current);
        out.addProperty("download", !current.equals(md5));
        return out;
    }

    /**
     * The intent of a sentence, as the dialogue service understands it in the session the client continues, in the
     * client's form: intent, session, slots with their values, what kind of answer, what to say. No data when the
     * service did not understand.
     */
    private OfficeServer.Reply chat(OfficeServer.Call c) throws IOException {
        if (unitUrl == null) {
            return OfficeServer.error(200, 57007, "The assistant is not granted");
        }
        JsonObject in = c.json();
        String token = JsonParser.parseString(post("/oauth/2.0/token?grant_type=client_credentials&client_id="
                + URLEncoder.encode(unitApiKey, "UTF-8") + "&client_secret=" + URLEncoder.encode(unitSecretKey, "UTF-8"), ""))
                .getAsJsonObject().get("access_token").getAsString();
        JsonObject query = new JsonObject();
        query.addProperty("scene_id", 1);
        query.addProperty("query", OfficeServer.text(in, "content"));
        query.addProperty("session_id", OfficeServer.text(in, "sessionId"));
        JsonObject result = JsonParser.parseString(post("/rpc/2.0/solution/v1/unit_utterance?access_token="
                + URLEncoder.encode(token, "UTF-8"), query.toString())).getAsJsonObject().getAsJsonObject("result");
        JsonObject action = result.getAsJsonArray("action_list").get(0).getAsJsonObject();
        String type = action.getAsJsonObject("action_type").get("act_type").getAsString();
        String sessionId = result.get("session_id").getAsString();
        // a sentence not understood right after a schedule is the schedule's content
        boolean content = scheduleContent.remove(sessionId) && "failure".equals(type);
        if ("failure".equals(type) && !content) {
            return OfficeServer.ok(JsonNull.INSTANCE);
        }
        if ("satisfy".equals(type) && "CREATESCHEDULE".equals(intentName(result))) {
            scheduleContent.add(sessionId);
        }
        JsonArray slots = new JsonArray();
        for (JsonElement e : result.getAsJsonObject("schema").getAsJsonArray("bot_merged_slots")) {
            JsonObject slot = new JsonObject();
            slot.addProperty("slotKey", e.getAsJsonObject().get("type").getAsString());
            JsonArray values = new JsonArray();
            values.add(e.getAsJsonObject().get("normalized_word"));
            slot.add("slotValues", values);
            slots.add(slot);
        }
        JsonObject unit = new JsonObject();
        unit.add("slots", slots);
        unit.add("actionId", action.get("action_id"));
        unit.addProperty("type", content ? "satisfy" : type);
        unit.add("say", action.get("say"));
        JsonObject chat = new JsonObject();
        chat.addProperty("intentName", content ? SCHEDULE_CONTENT : intentName(result));
        OfficeStore.WebApp app = intentName(result).startsWith("OPEN") ? app(slots) : null;
        if (app != null) {
            // one of the user's apps: the client opens it from the answer's app record
            JsonObject open = new JsonObject();
            open.addProperty("intentName", intentName(result));
            open.addProperty("appId", app.appId);
            open.addProperty("openType", "loadApp");
            open.add("epilogue", action.get("say"));
            unit.addProperty("say", open.toString());
            chat.addProperty("intentName", "FAQ_APP_OPEN");
        }
        chat.add("sessionId", result.get("session_id"));
        chat.add("unit", unit);
        return OfficeServer.ok(chat);
    }

    /**
     * The user's smart messages of the types asked for (all when none is named). The store holds the "arrange" kind:
     * the work of the user, as the unread messages of the meeting app (6) and the task app (30) and the calendar events
     * not over yet; with searchParams (startDate to endDate, yyyy-MM-dd) those of these days, read or not.
     */
    private OfficeServer.Reply obtainMessage(OfficeServer.Call c) {
        JsonObject in = c.json();
        JsonElement types = in.get("messageTypeList");
        JsonArray data = new JsonArray();
        if (types != null && types.isJsonArray() && types.getAsJsonArray().size() > 0
                && !types.getAsJsonArray().contains(new JsonPrimitive("arrange"))) {
            return OfficeServer.ok(data);
        }
        JsonObject search = in.has("searchParams") ? in.getAsJsonObject("searchParams") : null;
        long from = 0, to = Long.MAX_VALUE, now = System.currentTimeMillis();
        if (search != null) {
            try {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
                from = day.parse(OfficeServer.text(search, "startDate")).getTime();
                to = day.parse(OfficeServer.text(search, "endDate")).getTime() + 24 * 3600_000L;
            } catch (ParseException e) {
                return OfficeServer.error(200, 1001, "The dates are yyyy-MM-dd");
            }
        }
        JsonArray meetings = new JsonArray(), tasks = new JsonArray(), calendar = new JsonArray();
        synchronized (store) {
            for (OfficeStore.Message m : store.messages) {
                JsonArray into = "6".equals(m.appId) ? meetings : "30".equals(m.appId) ? tasks : null;
                boolean due = search == null ? !m.read : m.createTime >= from && m.createTime < to;
                if (into != null && due && m.userId.equals(c.session.userId)) {
                    into.add(workItem(m.content, m.appId, m.id, m.createTime, -1));
                }
            }
        }
        synchronized (events) {
            for (JsonObject e : events.events) {
                long begin = e.get("beginDate").getAsLong(), end = e.get("endDate").getAsLong();
                boolean due = search == null ? end > now : begin < to && end > from;
                if (due && e.get("userId").getAsString().equals(c.session.userId)) {
                    calendar.add(workItem(e.get("subject").getAsString(), "11", e.get("id").getAsString(), begin, end));
                }
            }
        }
        JsonArray dataList = new JsonArray();
        int count = 0;
        for (Object[] group : new Object[][]{{"meeting", meetings}, {"taskManage", tasks}, {"calendar", calendar}}) {
            JsonArray items = (JsonArray) group[1];
            if (items.size() > 0) {
                JsonObject list = new JsonObject();
                list.addProperty("type", (String) group[0]);
                list.add("items", items);
                dataList.add(list);
                count += items.size();
            }
        }
        if (count > 0) {
            JsonObject arrange = new JsonObject();
            arrange.addProperty("type", "arrange");
            arrange.addProperty("title", "工作安排");
            arrange.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(now));
            arrange.addProperty("remarks", "您有" + count + "项工作安排");
            arrange.add("dataList", dataList);
            data.add(arrange);
        }
        return OfficeServer.ok(data);
    }

    /** One work item as the assistant lists it: its text, what it opens (app and record) and its time (HH:mm; no end: -1). */
    private static JsonObject workItem(String content, String appId, String id, long start, long end) {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.ROOT);
        JsonObject open = new JsonObject();
        open.addProperty("appId", appId);
        open.addProperty("id", id);
        JsonObject ext = new JsonObject();
        ext.addProperty("startTime", time.format(start));
        ext.addProperty("endTime", end < 0 ? "" : time.format(end));
        JsonObject item = new JsonObject();
        item.addProperty("content", content);
        item.add("gotoParams", open);
        item.addProperty("gotoUrl", "");
        item.add("extData", ext);
        return item;
    }

    private static String intentName(JsonObject result) {
        return result.getAsJsonObject("schema").get("current_qu_intent").getAsString();
    }

    /** The store's app named by the sentence's app slot (its name or bundle name, any case), or null. */
    private OfficeStore.WebApp app(JsonArray slots) {
        for (JsonElement slot : slots) {
            if ("user_app_name".equals(slot.getAsJsonObject().get("slotKey").getAsString())) {
                String name = slot.getAsJsonObject().getAsJsonArray("slotValues").get(0).getAsString();
                synchronized (store) {
                    for (OfficeStore.WebApp app : store.apps.values()) {
                        if (app.name.equalsIgnoreCase(name) || app.bundleName.equalsIgnoreCase(name)) {
                            return app;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A name's pinyin, a syllable a character, lower case ("张三": zhang, san); null unless all of it is Chinese. */
    private static List<String> syllables(String name) {
        List<String> out = new ArrayList<>();
        for (char ch : name.toCharArray()) {
            if (!Pinyin.isChinese(ch)) {
                return null;
            }
            out.add(Pinyin.toPinyin(ch).toLowerCase());
        }
        return out.isEmpty() ? null : out;
    }

    /** The roster's names as the client's pattern: each name's syllables between "--" ("--zhang--san--"), one alternative a name. */
    String rosterPinyin() {
        Set<String> names = new LinkedHashSet<>();
        synchronized (store) {
            for (OfficeStore.User u : store.users.values()) {
                List<String> syllables = syllables(u.name);
                if (syllables != null) {
                    names.add("--" + String.join("--", syllables) + "--");
                }
            }
        }
        return String.join("|", names);
    }

    /**
     * The member search in the assistant's pinyin form: the key is pinyin names joined by commas, "equal" 1 for a name
     * spelled just so, else a part of it; the members come grouped by their name's pinyin under children.
     */
    OfficeServer.Reply searchMember(OfficeServer.Call c) {
        JsonObject in = c.json();
        List<String> keys = Arrays.asList(OfficeServer.text(in, "key").toLowerCase().split(","));
        boolean equal = "1".equals(OfficeServer.text(in, "equal"));
        JsonObject children = new JsonObject();
        int total = 0;
        synchronized (store) {
            for (OfficeStore.User u : store.users.values()) {
                List<String> syllables = syllables(u.name);
                String pinyin = syllables == null ? u.name.toLowerCase().replace(" ", "") : String.join("", syllables);
                boolean found = false;
                for (String key : keys) {
                    found |= !key.isEmpty() && (equal ? pinyin.equals(key) : pinyin.contains(key));
                }
                if (!found) {
                    continue;
                }
                OfficeStore.Department d = store.departments.get(u.departmentId);
                JsonObject o = new JsonObject();
                o.addProperty("I", u.id);
                o.addProperty("N", u.name);
                o.addProperty("AId", OfflineContacts.ACCOUNT_ID);
                o.addProperty("DId", u.departmentId);
                o.addProperty("DN", d == null ? "" : d.name);
                o.addProperty("PN", u.postName);
                o.addProperty("tNm", u.tel);
                o.addProperty("sn", "1");
                if (!children.has(pinyin)) {
                    children.add(pinyin, new JsonArray());
                }
                children.getAsJsonArray(pinyin).add(o);
                total++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", String.valueOf(total));
        out.addProperty("type", "XiaoZhi");
        out.add("children", children);
        return OfficeServer.json(200, out);
    }

    private String post(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(unitUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream answer = connection.getInputStream()) {
                return new String(answer.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
