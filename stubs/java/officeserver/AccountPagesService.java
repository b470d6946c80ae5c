/*
 * Part of the office server stand-in: what the app's account and main-screen pages ask besides the core routes.
 * The user's message settings (remind, top, aggregation parent per message app), the languages the server
 * offers, the form login a page posts (a redirect with the session cookie when right, the form's message when
 * wrong), the calendar arrangements synced to the phone (the user's events from EventsService), the JS SDK stub a
 * page downloads, and the unread count that another server asks for an associated account (by login name).
 */
package officeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountPagesService {

    /** The languages the server offers (tag to name), the first one the default. */
    public final Map<String, String> locales = new LinkedHashMap<>();
    /** Message settings by user id, then by message app id. */
    private final Map<String, Map<String, JsonObject>> settings = new LinkedHashMap<>();
    private final OfficeServer server;

    private AccountPagesService(OfficeServer server) {
        this.server = server;
        locales.put("zh_CN", "简体中文");
        locales.put("en", "English");
        locales.put("zh_TW", "繁體中文");
    }

    static AccountPagesService register(OfficeServer server) {
        AccountPagesService s = new AccountPagesService(server);
        server.route("GET", "/rest/m3/config/user/message/setting/list", s::settingList);
        server.route("POST", "/rest/m3/config/user/message/setting", s::setSetting);
        server.route("POST", "/rest/m3/config/user/message/setting/list", s::setSettings);
        server.route("GET", "/rest/m3/common/locales", s::locales);
        server.open("POST", "/login/form", s::formLogin);
        server.route("POST", "/rest/events/sync/arrangetimes", s::arrangeTimes);
        server.route("GET", "/rest/jssdk/stub", s::jsSdk);
        server.open("GET", "/rest/m3/message/associate/unread", s::associateUnread);
        return s;
    }

    private synchronized OfficeServer.Reply settingList(OfficeServer.Call c) {
        JsonArray out = new JsonArray();
        settings.getOrDefault(c.session.userId, new LinkedHashMap<>()).values().forEach(out::add);
        return OfficeServer.ok(out);
    }

    private synchronized OfficeServer.Reply setSetting(OfficeServer.Call c) {
        return set(c.session.userId, c.json()) ? OfficeServer.ok(JsonParser.parseString("true"))
                : OfficeServer.error(200, 1001, "A setting needs an app, a type and a value");
    }

    private synchronized OfficeServer.Reply setSettings(OfficeServer.Call c) {
        JsonElement in = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8));
        for (JsonElement e : in.isJsonArray() ? in.getAsJsonArray() : new JsonArray()) {
            if (!e.isJsonObject() || !set(c.session.userId, e.getAsJsonObject())) {
                return OfficeServer.error(200, 1001, "A setting needs an app, a type and a value");
            }
        }
        return OfficeServer.ok(JsonParser.parseString("true"));
    }

    /** Sets one setting (remind, top, parent or another type) of a message app for the user. */
    private boolean set(String userId, JsonObject in) {
        String appId = OfficeServer.text(in, "appId");
        String type = OfficeServer.text(in, "type");
        String value = OfficeServer.text(in, "value");
        if (appId.isEmpty() || type.isEmpty() || !in.has("value")) {
            return false;
        }
        JsonObject item = settings.computeIfAbsent(userId, k -> new LinkedHashMap<>()).computeIfAbsent(appId, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("appId", appId);
            o.addProperty("remind", "1");
            o.addProperty("top", 0);
            o.addProperty("parent", "");
            return o;
        });
        if ("top".equals(type)) {
            item.addProperty("top", "1".equals(value) ? 1 : 0);
            item.addProperty("topTime", "1".equals(value) ? System.currentTimeMillis() : 0);
        } else {
            item.addProperty(type, value);
        }
        return true;
    }

    private OfficeServer.Reply locales(OfficeServer.Call c) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : locales.entrySet()) {
            JsonObject l = new JsonObject();
            l.addProperty("lang", e.getKey());
            l.addProperty("name", e.getValue());
            l.addProperty("default", out.size() == 0);
            out.add(l);
        }
        return OfficeServer.ok(out);
    }

    private OfficeServer.Reply formLogin(OfficeServer.Call c) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(c.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        OfficeStore.User user = server.store.authenticate(form.getOrDefault("login_username", ""),
                form.getOrDefault("login_password", ""));
        if (user == null) {
            return new OfficeServer.Reply(200, "text/html;charset=utf-8",
                    "<html><body>Wrong user name or password</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        OfficeStore.Session s = server.store.openSession(user);
        return new OfficeServer.Reply(302, "text/html;charset=utf-8", new byte[0])
                .header("Location", "/")
                .header("Set-Cookie", "JSESSIONID=" + s.ticket + "; Path=/; HttpOnly");
    }

    /** The user's events that still run after the last sync (all at the first), with the sync time to send next. */
    private OfficeServer.Reply arrangeTimes(OfficeServer.Call c) {
        JsonObject in = c.json();
        long since = in.has("preSyncTime") ? Long.parseLong("0" + OfficeServer.text(in, "preSyncTime").replaceAll("\\D", "")) : 0;
        OfficeStore.User user = server.store.users.get(c.session.userId);
        JsonArray datas = new JsonArray();
        synchronized (server.events) {
            for (JsonObject e : server.events.events) {
                if (e.get("userId").getAsString().equals(c.session.userId) && e.get("endDate").getAsLong() > since) {
                    JsonObject d = new JsonObject();
                    d.addProperty("timeCalEventID", e.get("id").getAsString());
                    d.addProperty("subject", e.get("subject").getAsString());
                    d.addProperty("beginDate", e.get("beginDate").getAsLong());
                    d.addProperty("endDate", e.get("endDate").getAsLong());
                    d.addProperty("senderName", user == null ? "" : user.name);
                    datas.add(d);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("success", true);
        out.addProperty("syncTime", String.valueOf(System.currentTimeMillis()));
        out.add("datas", datas);
        return OfficeServer.json(200, out);
    }

    /** A script that gives the page the server and the signed-in user. */
    private OfficeServer.Reply jsSdk(OfficeServer.Call c) {
        OfficeStore.User user = server.store.users.get(c.session.userId);
        JsonObject sdk = new JsonObject();
        sdk.addProperty("server", server.store.identifier);
        sdk.addProperty("version", server.store.serverVersion);
        sdk.addProperty("userId", user.id);
        sdk.addProperty("userName", user.name);
        String js = "(function (w) { w.officeSdk = " + sdk + "; })(window);\n";
        return new OfficeServer.Reply(200, "application/javascript;charset=utf-8", js.getBytes(StandardCharsets.UTF_8));
    }

    /** Unread messages of the user with this login name received after the given time. */
    private OfficeServer.Reply associateUnread(OfficeServer.Call c) {
        String loginName = c.query.getOrDefault("loginName", "");
        long time = Long.parseLong("0" + c.query.getOrDefault("time", "").replaceAll("\\D", ""));
        int count = 0;
        synchronized (server.store) {
            for (OfficeStore.User u : server.store.users.values()) {
                if (u.loginName.equals(loginName)) {
                    for (OfficeStore.Message m : server.store.messages) {
                        count += m.userId.equals(u.id) && !m.read && m.createTime > time ? 1 : 0;
                    }
                }
            }
        }
        return OfficeServer.ok(JsonParser.parseString(String.valueOf(count)));
    }
}
