/*
 * Stand-in for the office server the app is a client of (login, sessions, web apps and their packages, messages,
 * contacts, avatars, attachments, device registration, version check). A small working replacement on the JDK's
 * HTTP server, on loopback, answering from its OfficeStore. Paths are taken under whatever context paths the app puts
 * before them (leading segments that no route takes are dropped), in both their older /api and newer /rest forms.
 */
package officeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class OfficeServer {

    /** A request as a route sees it: the exchange, the path match, the query, the body and the session. */
    public static class Call {
        public final HttpExchange exchange;
        public final Matcher path;
        public final Map<String, String> query;
        public final byte[] body;
        public final OfficeStore.Session session;

        Call(HttpExchange exchange, Matcher path, Map<String, String> query, byte[] body, OfficeStore.Session session) {
            this.exchange = exchange;
            this.path = path;
            this.query = query;
            this.body = body;
            this.session = session;
        }

        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** A reply: status, content type, bytes, extra headers. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Route {
        Reply handle(Call call) throws IOException;
    }

    private static class Entry {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Route route;

        Entry(String method, Pattern pattern, boolean open, Route route) {
            this.method = method;
            this.pattern = pattern;
            this.open = open;
            this.route = route;
        }
    }

    private static final Gson GSON = new Gson();

    public final OfficeStore store;
    private final List<Entry> routes = new ArrayList<>();
    private HttpServer http;
    /** The card bag: packages and invoices (see CardbagService). */
    public final CardbagService cardbag;
    /** The calendar events the voice assistant creates (see EventsService). */
    public final EventsService events;
    /** The WeChat card account (see WeChatCardService) and the collected documents (see DocCollectService). */
    public final WeChatCardService wechatCard;
    public final DocCollectService docs;
    /** The voice assistant's settings, event permission, intents and scripts (see XiaozhiService). */
    public final XiaozhiService xiaozhi;
    /** The share targets each app may offer (see ShareService). */
    public final ShareService share;
    /** The RongCloud IM server the chat config names (a private deployment); null: the UC chat (uc). */
    public volatile io.rong.server.ImServer im;
    /** The UC chat server (XMPP) the config names when there is no IM server; null: no address. */
    public volatile ucserver.UcXmppServer uc;
    /** The mobile-key server the trustdo addresses name (see TrustdoService); null: the server has no key login. */
    public volatile cn.veltanix.mobile.key.server.MoKeyServer mokey;
    public final TrustdoService trustdo;

    public OfficeServer(OfficeStore store) {
        this.store = store;
        open("POST", "/api/verification/checkEnv|/rest/m3/appManager/checkEnv", this::checkEnv);
        open("POST", "/api/verification/login|/rest/m3/login/verification", this::login);
        open("GET", "/validateversion", this::validateVersion);
        route("*", "/api/verification/logout|/rest/m3/login/logout", this::logout);
        route("*", "/rest/m3/login/getCurrentUser", c -> ok(userData(user(c))));
        route("GET", "/rest/m3/common/getConfigInfo", this::configInfo);
        route("GET", "/rest/m3/config/uc", this::ucConfig);
        route("POST", "/api/pns/device/register|/rest/pns/device/register", this::registerDevice);
        route("POST", "/api/bind/apply|/rest/m3/security/device/apply", this::bindApply);
        route("GET", "/api/mobile/app/list|/rest/m3/appManager/getCurrentUserAppList", this::appList);
        route("GET", "/api/mobile/app/download/([^/?]+)|/rest/m3/appManager/download/([^/?]+)", this::appDownload);
        route("GET", "/rest/m3/appManager/downloadUrl/([^/?]+)", this::appDownloadUrl);
        open("POST", "/rest/m3/appManager/getAppList/([^/]+)/android", this::checkApps);
        route("GET", "/api/message/classification|/rest/m3/message/classification", this::classification);
        route("POST", "/api/message/update/([^/]+)/([^/]+)|/rest/m3/message/update/([^/]+)/([^/]+)", this::messageRead);
        route("POST", "/api/message/delete/([^/]+)/([^/]+)|/rest/m3/message/remove/([^/]+)/([^/]+)", this::messageDelete);
        route("GET", "/api/contacts2/frequentContacts/([^/]+)|/rest/contacts2/frequentContacts/([^/]+)", this::frequentContacts);
        route("POST", "/rest/addressbook/searchMember", this::searchMember);
        route("GET", "/rest/orgMember/avatar/([^/]+)", this::avatar);
        route("GET", "/rest/orgMember/groupavatar", c -> new Reply(200, "image/png", png(0x3F51B5)));
        route("POST", "/rest/attachment", this::upload);
        route("GET", "/rest/attachment/file/([^/]+)", this::download);
        route("*", "/rest/attachment/removeFile/([^/]+)", this::removeFile);
        OfflineContacts.register(this);
        cardbag = CardbagService.register(this);
        events = EventsService.register(this);
        PasswordPageService.register(this);
        wechatCard = WeChatCardService.register(this);
        docs = DocCollectService.register(this);
        MessageRemindService.register(this);
        xiaozhi = XiaozhiService.register(this);
        AccountPagesService.register(this);
        trustdo = TrustdoService.register(this);
        share = ShareService.register(this);
    }

    /** Adds a route that needs a session; later parts (card bag, assistant) add theirs the same way. */
    public void route(String method, String regex, Route route) {
        routes.add(new Entry(method, Pattern.compile(regex), false, route));
    }

    void open(String method, String regex, Route route) {
        routes.add(new Entry(method, Pattern.compile(regex), true, route));
    }

    /** Starts on loopback on a free port. */
    public OfficeServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "office-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app as its server: scheme, host and port. */
    public String url() {
        return "http://" + host() + ":" + port();
    }

    private boolean taken(String path) {
        return routes.stream().anyMatch(r -> r.pattern.matcher(path).matches());
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            reply = error(404, 404, "No such service: " + path);
            // the context paths the app puts first: drop leading segments until a route takes the rest
            while (path.indexOf('/', 1) > 0 && !taken(path)) {
                path = path.substring(path.indexOf('/', 1));
            }
            for (Entry e : routes) {
                Matcher m = e.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                if (!"*".equals(e.method) && !e.method.equals(ex.getRequestMethod())) {
                    reply = error(405, 405, "Method not allowed");
                    continue;
                }
                OfficeStore.Session session = store.session(cookie(ex, "JSESSIONID"), ex.getRequestHeaders().getFirst("ltoken"));
                if (!e.open && session == null) {
                    reply = error(401, 401, "The session is invalid, please log in again");
                } else {
                    reply = e.route.handle(new Call(ex, m, query(ex.getRequestURI().getRawQuery()), body, session));
                }
                break;
            }
        } catch (RuntimeException e) {
            reply = error(500, 500, String.valueOf(e));
        }
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    // ---- routes

    private Reply checkEnv(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("identifier", store.identifier);
        data.addProperty("version", store.serverVersion);
        JsonObject updateServer = new JsonObject();
        updateServer.addProperty("url", "http://" + c.exchange.getRequestHeaders().getFirst("Host"));
        updateServer.addProperty("phoneNumLoginEnable", "true");
        updateServer.addProperty("trustdo", mokey != null ? "1" : "0");
        data.add("updateServer", updateServer);
        return ok(data);
    }

    private Reply login(Call c) {
        JsonObject in = c.json();
        String account = text(in, "name");
        if (account.isEmpty()) {
            account = text(in, "login_mobliephone");
        }
        // the app sends name and password encoded with its AndroidDesUtil
        OfficeStore.User user = in.has("accToken") ? trustdo.keyLogin(AndroidDesUtil.decode(account), text(in, "accToken"))
                : store.authenticate(AndroidDesUtil.decode(account), AndroidDesUtil.decode(text(in, "password")));
        if (user == null) {
            JsonObject out = new JsonObject();
            out.addProperty("code", "1002");
            out.addProperty("success", false);
            out.addProperty("message", "Wrong user name or password");
            return json(403, out);
        }
        OfficeStore.Session s = store.openSession(user);
        JsonObject data = new JsonObject();
        data.addProperty("ticket", s.ticket);
        data.addProperty("ltoken", s.ltoken);
        data.addProperty("ltoken_expired", String.valueOf(s.created));
        data.addProperty("statisticId", "stat-" + user.id);
        data.addProperty("serverIdentifier", store.identifier);
        data.addProperty("loginType", in.has("login_mobliephone") && !in.has("name") ? 1 : 0);
        for (Map.Entry<String, JsonElement> e : userData(user).entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        return ok(data)
                .header("Set-Cookie", "JSESSIONID=" + s.ticket + "; Path=/; HttpOnly")
                .header("accessed-timeout", String.valueOf(store.sessionSeconds));
    }

    /** The member and the account settings the app keeps from the login. */
    private JsonObject userData(OfficeStore.User user) {
        JsonObject config = new JsonObject();
        config.addProperty("passwordStrong", user.password.length() >= 8);
        config.addProperty("passwordOvertime", false);
        config.addProperty("passwordChangeForce", false);
        config.addProperty("devBindingForce", false);
        config.addProperty("allowUpdateAvatar", "true");
        JsonObject data = new JsonObject();
        data.add("config", config);
        data.add("currentMember", member(user));
        return data;
    }

    /** The server's settings for the app, as the store holds them. */
    private Reply configInfo(Call c) {
        JsonObject config = new JsonObject();
        synchronized (store) {
            store.config.forEach(config::addProperty);
        }
        config.addProperty("serverVersion", store.serverVersion);
        JsonObject data = new JsonObject();
        data.add("config", config);
        // the user's portal with its navigation bar: a tab for each app the store puts on the bar
        JsonArray tabs = new JsonArray();
        synchronized (store) {
            for (String appId : store.navBar) {
                OfficeStore.WebApp app = store.apps.get(appId);
                if (app == null) {
                    continue;
                }
                JsonObject tab = new JsonObject();
                tab.addProperty("appId", app.appId);
                tab.addProperty("appKey", app.bundleName);
                tab.addProperty("name", app.name);
                tab.addProperty("chTitle", app.name);
                tab.addProperty("enTitle", app.name);
                tab.addProperty("sortNum", String.valueOf(tabs.size()));
                tab.addProperty("version", app.version);
                tabs.add(tab);
            }
        }
        JsonObject navBar = new JsonObject();
        navBar.add("navBarAttribute", new JsonObject());
        navBar.add("navBarList", tabs);
        JsonObject portal = new JsonObject();
        portal.addProperty("portalID", "1");
        portal.add("navBar", navBar);
        JsonArray portals = new JsonArray();
        portals.add(portal);
        data.add("portal", portals);
        return ok(data);
    }

    /** The chat config: channel, app key, IM server address and a token it issued for the user; values encoded. */
    private Reply ucConfig(Call c) {
        io.rong.server.ImServer chat = im;
        JsonObject data = new JsonObject();
        data.addProperty("needEncode", "1");
        OfficeStore.User user = user(c);
        if (chat == null) {
            data.addProperty("ucChannel", AndroidDesUtil.encode("local"));
            ucserver.UcXmppServer ucServer = uc;
            if (ucServer != null) {
                // the account the app logs in with: login name, session and secret joined, the password its code sends
                String secret = java.util.UUID.randomUUID().toString().replace("-", "");
                ucServer.addUser(user.loginName + "_" + c.session.ticket + "_" + secret, "PASSWORD_PLACEHOLDER", user.loginName);
                String[][] values = {{"extranetIp", "127.0.0.1"}, {"intranetIp", "127.0.0.1"}, {"port", String.valueOf(ucServer.getPort())},
                        {"username", user.loginName}, {"jid", user.loginName + "@" + ucServer.getDomain()},
                        {"jsessionValue", c.session.ticket}, {"secretValue", secret}, {"token", java.util.UUID.randomUUID().toString()}};
                for (String[] v : values) {
                    data.addProperty(v[0], AndroidDesUtil.encode(v[1]));
                }
            }
            return ok(data);
        }
        data.addProperty("ucChannel", AndroidDesUtil.encode("rong"));
        data.addProperty("ucRongAppKey", AndroidDesUtil.encode(store.identifier));
        data.addProperty("uc_deployment", AndroidDesUtil.encode("private"));
        data.addProperty("uc_rongservice_ip", AndroidDesUtil.encode("127.0.0.1"));
        data.addProperty("uc_rongservice_navi_port", AndroidDesUtil.encode(String.valueOf(chat.getPort())));
        data.addProperty("token", AndroidDesUtil.encode(chat.issueToken(user.id, user.name, null)));
        return ok(data);
    }

    private Reply logout(Call c) {
        if (c.session != null) {
            store.closeSession(c.session);
        }
        return ok(GSON.toJsonTree(c.session != null)).header("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
    }

    private Reply validateVersion(Call c) {
        String client = c.query.getOrDefault("clientversion", "0");
        int msgcode = compareVersions(client, store.oldestShellVersion) < 0 ? 3
                : compareVersions(client, store.latestShellVersion) < 0 ? 4 : 0;
        JsonObject out = new JsonObject();
        out.addProperty("msgcode", msgcode);
        out.addProperty("lastversion", store.latestShellVersion);
        out.addProperty("downloadurl", "");
        return json(200, out);
    }

    private Reply registerDevice(Call c) {
        JsonObject in = c.json();
        String deviceId = text(in, "deviceId");
        if (deviceId.isEmpty()) {
            return error(400, 400, "deviceId is missing");
        }
        in.addProperty("userId", c.session.userId);
        synchronized (store) {
            store.devices.put(deviceId, in.toString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", deviceId);
        data.add("registerNumber", in.get("registerNumber"));
        return ok(data);
    }

    private Reply bindApply(Call c) {
        JsonObject in = c.json();
        String device = text(in, "clientNum");
        JsonObject data = new JsonObject();
        if (device.isEmpty()) {
            data.addProperty("successFlag", false);
            data.addProperty("resultMessage", "No device number given");
        } else {
            String key = c.session.userId + "/" + device;
            boolean added;
            synchronized (store) {
                added = !store.boundDevices.contains(key) && store.boundDevices.add(key);
            }
            data.addProperty("successFlag", added);
            data.addProperty("resultMessage", added ? "The binding request was sent" : "This device is already bound");
        }
        return ok(data);
    }

    private Reply appList(Call c) {
        JsonArray apps = new JsonArray();
        synchronized (store) {
            int order = 0;
            for (OfficeStore.WebApp app : store.apps.values()) {
                JsonObject a = new JsonObject();
                a.addProperty("appId", app.appId);
                a.addProperty("appName", app.name);
                a.addProperty("bundleName", app.bundleName);
                a.addProperty("domain", app.team);
                a.addProperty("version", app.version);
                a.addProperty("md5", app.md5());
                a.addProperty("appType", "default");
                a.addProperty("sortNum", order++);
                a.addProperty("iconUrl", "");
                a.addProperty("desc", app.name);
                a.addProperty("isShow", "1");
                apps.add(a);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupId", "g1");
        group.addProperty("groupName", "Apps");
        group.add("appList", apps);
        JsonArray data = new JsonArray();
        data.add(group);
        JsonObject out = new JsonObject();
        out.addProperty("code", "200");
        out.addProperty("version", store.serverVersion);
        out.add("data", data);
        return json(200, out);
    }

    private Reply appDownload(Call c) {
        OfficeStore.WebApp app = app(c);
        if (app == null) {
            return error(404, 404, "No such app");
        }
        return new Reply(200, "application/zip", app.zip())
                .header("Content-Disposition", "attachment; filename=\"" + app.bundleName + ".zip\"");
    }

    private Reply appDownloadUrl(Call c) {
        OfficeStore.WebApp app = app(c);
        if (app == null) {
            return error(404, 404, "No such app");
        }
        String url = "http://" + c.exchange.getRequestHeaders().getFirst("Host") + "/rest/m3/appManager/download/" + app.appId;
        return ok(GSON.toJsonTree(url));
    }

    /** The app's installed packages (appId, md5) against the store: those missing or different are listed. */
    private Reply checkApps(Call c) {
        Map<String, String> installed = new LinkedHashMap<>();
        try {
            JsonElement in = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8));
            if (in.isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray()) {
                    installed.put(text(e.getAsJsonObject(), "appId"), text(e.getAsJsonObject(), "md5"));
                }
            }
        } catch (RuntimeException ignored) {
            // no list: every app is new
        }
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (OfficeStore.WebApp app : store.apps.values()) {
                String md5 = app.md5();
                if (!md5.equals(installed.get(app.appId))) {
                    JsonObject a = new JsonObject();
                    a.addProperty("appId", app.appId);
                    a.addProperty("md5", md5);
                    a.addProperty("isUpdate", "1"); // the app downloads the packages marked "1": new or changed
                    a.addProperty("downloadType", 0);
                    list.add(a);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("mustUpdateShell", compareVersions(group(c.path, 0), store.oldestShellVersion) < 0);
        data.addProperty("forceSystemWebview", false);
        data.addProperty("serverVersion", store.serverVersion);
        data.addProperty("deviceAllowRotation", true);
        data.addProperty("interactivePopGesture", 0);
        data.add("list", list);
        return ok(data);
    }

    private Reply classification(Call c) {
        String userId = c.session.userId;
        String version = String.valueOf(store.messageVersion(userId));
        if (version.equals(c.query.get("identifier"))) {
            JsonObject out = new JsonObject();
            out.addProperty("code", "304");
            out.addProperty("identifier", version);
            return json(200, out);
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        synchronized (store) {
            for (OfficeStore.Message m : store.messages) {
                if (!m.userId.equals(userId)) {
                    continue;
                }
                JsonObject g = groups.get(m.appId);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("id", m.appId);
                    g.addProperty("appId", m.appId);
                    g.addProperty("appName", m.appName);
                    g.addProperty("appType", "app");
                    g.addProperty("messageClassify", "app");
                    g.addProperty("serverIdentifier", store.identifier);
                    g.addProperty("orderId", groups.size());
                    g.addProperty("isDelete", 0);
                    g.addProperty("iconUrl", "");
                    g.addProperty("unreadCount", 0);
                    groups.put(m.appId, g);
                }
                if (!m.read) {
                    g.addProperty("unreadCount", g.get("unreadCount").getAsInt() + 1);
                }
                if (!g.has("createTime") || g.get("createTime").getAsLong() <= m.createTime) {
                    JsonObject latest = new JsonObject();
                    latest.addProperty("id", m.id);
                    latest.addProperty("content", m.content);
                    latest.addProperty("fromName", m.fromName);
                    latest.addProperty("createTime", m.createTime);
                    latest.addProperty("status", m.read ? "read" : "unread");
                    g.addProperty("content", m.content);
                    g.addProperty("createTime", m.createTime);
                    g.add("latestMessage", latest);
                }
            }
        }
        JsonArray data = new JsonArray();
        groups.values().forEach(data::add);
        JsonObject out = new JsonObject();
        out.addProperty("code", "200");
        out.addProperty("identifier", version);
        out.addProperty("onlineDev", "");
        out.add("data", data);
        return json(200, out);
    }

    private Reply messageRead(Call c) {
        String appId = group(c.path, 0);
        int changed = 0;
        synchronized (store) {
            for (OfficeStore.Message m : store.messages) {
                if (m.userId.equals(c.session.userId) && m.appId.equals(appId) && !m.read) {
                    m.read = true;
                    changed++;
                }
            }
            if (changed > 0) {
                store.touchMessages(c.session.userId);
            }
        }
        return ok(GSON.toJsonTree(changed));
    }

    private Reply messageDelete(Call c) {
        String appId = group(c.path, 0);
        long before;
        try {
            before = Long.parseLong(group(c.path, 1));
        } catch (NumberFormatException e) {
            return error(400, 400, "Bad timestamp");
        }
        int removed = 0;
        synchronized (store) {
            for (OfficeStore.Message m : new ArrayList<>(store.messages)) {
                if (m.userId.equals(c.session.userId) && m.appId.equals(appId) && m.createTime <= before) {
                    store.messages.remove(m);
                    removed++;
                }
            }
            if (removed > 0) {
                store.touchMessages(c.session.userId);
            }
        }
        return ok(GSON.toJsonTree(removed));
    }

    /** Colleagues ranked by how many messages they sent the user, then the rest of the user's department. */
    private Reply frequentContacts(Call c) {
        OfficeStore.User me = store.users.get(group(c.path, 0));
        if (me == null) {
            return error(404, 404, "No such member");
        }
        Map<OfficeStore.User, Integer> score = new LinkedHashMap<>();
        synchronized (store) {
            for (OfficeStore.User u : store.users.values()) {
                if (u != me && u.departmentId.equals(me.departmentId)) {
                    score.put(u, 0);
                }
            }
            for (OfficeStore.Message m : store.messages) {
                if (m.userId.equals(me.id)) {
                    for (OfficeStore.User u : store.users.values()) {
                        if (u != me && u.name.equals(m.fromName)) {
                            score.merge(u, 1, Integer::sum);
                        }
                    }
                }
            }
        }
        JsonArray data = new JsonArray();
        score.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> data.add(member(e.getKey())));
        return ok(data);
    }

    private Reply searchMember(Call c) {
        if ("XiaoZhi".equals(text(c.json(), "type"))) {
            return xiaozhi.searchMember(c);
        }
        String key = text(c.json(), "key").toLowerCase();
        int pageNo = number(c.query.get("pageNo"), 1), pageSize = number(c.query.get("pageSize"), 20);
        List<OfficeStore.User> found = new ArrayList<>();
        synchronized (store) {
            for (OfficeStore.User u : store.users.values()) {
                if (u.name.toLowerCase().contains(key) || u.loginName.contains(key) || u.tel.contains(key)) {
                    found.add(u);
                }
            }
        }
        JsonArray children = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < found.size() && i < pageNo * pageSize; i++) {
            OfficeStore.User u = found.get(i);
            OfficeStore.Department d = store.departments.get(u.departmentId);
            JsonObject o = new JsonObject();
            o.addProperty("I", u.id);
            o.addProperty("N", u.name);
            o.addProperty("DId", u.departmentId);
            o.addProperty("DN", d == null ? "" : d.name);
            o.addProperty("PN", u.postName);
            o.addProperty("T", u.tel);
            o.addProperty("AId", OfflineContacts.ACCOUNT_ID);
            o.addProperty("Img", "/rest/orgMember/avatar/" + u.id);
            children.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", String.valueOf(found.size()));
        out.addProperty("type", "Member");
        out.add("children", children);
        return json(200, out);
    }

    private Reply avatar(Call c) {
        OfficeStore.User u = store.users.get(group(c.path, 0));
        if (u == null) {
            return error(404, 404, "No such member");
        }
        if (u.avatar != null) {
            return new Reply(200, "image/png", u.avatar);
        }
        return new Reply(200, "image/png", png(0x404040 | (u.id.hashCode() * 0x9E3779B1 & 0xBFBFBF)));
    }

    private Reply upload(Call c) {
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b == null || !b.find()) {
            return error(400, 400, "Expected multipart/form-data");
        }
        long maxSize = number(c.query.get("maxSize"), -1);
        JsonArray atts = new JsonArray();
        for (Part p : parts(c.body, b.group(1))) {
            if (p.fileName == null) {
                continue;
            }
            if (maxSize >= 0 && p.bytes.length > maxSize) {
                return error(400, 1, "The file is larger than allowed");
            }
            OfficeStore.StoredFile f = store.addFile(p.fileName, p.type, c.session.userId, p.bytes);
            if ("1".equals(c.query.get("avatar"))) {
                store.users.get(c.session.userId).avatar = p.bytes;
            }
            JsonObject a = new JsonObject();
            a.addProperty("fileUrl", f.id);
            a.addProperty("filename", f.name);
            a.addProperty("size", f.bytes.length);
            a.addProperty("mimeType", f.mimeType);
            a.addProperty("reference", c.query.getOrDefault("reference", ""));
            atts.add(a);
        }
        if (atts.size() == 0) {
            return error(400, 400, "No file in the request");
        }
        JsonObject out = new JsonObject();
        out.add("atts", atts);
        return json(200, out);
    }

    private Reply download(Call c) {
        OfficeStore.StoredFile f = store.files.get(group(c.path, 0));
        if (f == null) {
            return error(404, 404, "No such file");
        }
        return new Reply(200, f.mimeType, f.bytes)
                .header("Content-Disposition", "attachment; filename=\"" + f.name + "\"");
    }

    private Reply removeFile(Call c) {
        String id = group(c.path, 0);
        synchronized (store) {
            OfficeStore.StoredFile f = store.files.get(id);
            if (f == null) {
                return error(404, 404, "No such file");
            }
            if (!f.ownerId.equals(c.session.userId)) {
                return error(403, 403, "Only the owner can remove a file");
            }
            store.files.remove(id);
        }
        return ok(GSON.toJsonTree(id));
    }

    // ---- helpers

    private OfficeStore.User user(Call c) {
        return store.users.get(c.session.userId);
    }

    private OfficeStore.WebApp app(Call c) {
        return store.apps.get(group(c.path, 0));
    }

    private JsonObject member(OfficeStore.User u) {
        OfficeStore.Department d = store.departments.get(u.departmentId);
        JsonObject m = new JsonObject();
        m.addProperty("id", u.id);
        m.addProperty("name", u.name);
        m.addProperty("loginName", u.loginName);
        m.addProperty("code", u.loginName);
        m.addProperty("accountId", OfflineContacts.ACCOUNT_ID);
        m.addProperty("accName", "Sample Org");
        m.addProperty("accShortName", "Org");
        m.addProperty("departmentId", OfflineContacts.num(u.departmentId));
        m.addProperty("departmentName", d == null ? "" : d.name);
        m.addProperty("postId", OfflineContacts.num("p-" + u.postName.toLowerCase()));
        m.addProperty("postName", u.postName);
        m.addProperty("levelId", OfflineContacts.num("l1"));
        m.addProperty("levelName", "Staff");
        m.addProperty("tel", u.tel);
        m.addProperty("email", u.email);
        m.addProperty("iconUrl", "/rest/orgMember/avatar/" + u.id);
        return m;
    }

    /** The n-th non-null group of an alternation pattern (the /api and /rest forms have their own groups). */
    private static String group(Matcher m, int n) {
        for (int i = 1; i <= m.groupCount(); i++) {
            if (m.group(i) != null && n-- == 0) {
                return URLDecoder.decode(m.group(i), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static Reply ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("success", true);
        out.addProperty("message", "");
        out.add("data", data);
        return json(200, out);
    }

    static Reply error(int status, int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("success", false);
        out.addProperty("message", message);
        return json(status, out);
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i].replaceAll("\\D", "") : "0", 0)
                    - number(i < y.length ? y[i].replaceAll("\\D", "") : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                        return pair.substring(eq + 1).trim();
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static class Part {
        String fileName, type = "application/octet-stream";
        byte[] bytes;
    }

    /** The parts of a multipart/form-data body. */
    private static List<Part> parts(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            Part p = new Part();
            for (String line : new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8).split("\r\n")) {
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                if (fn.find()) {
                    p.fileName = fn.group(1);
                }
                if (line.toLowerCase().startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            p.bytes = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(p);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            byte[] buf = new byte[4096];
            int n = deflater.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", Arrays.copyOf(buf, n));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }
}
