/*
 * Stand-in for the office server's data: users and passwords, departments, sessions, the web apps and their zip
 * packages, messages, uploaded files and device registrations. Used by OfficeServer; everything lives in memory.
 */
package officeserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OfficeStore {

    public static class Department {
        public final String id, name, parentId;

        Department(String id, String name, String parentId) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
        }
    }

    public static class User {
        public final String id, loginName, name, departmentId, postName, tel, email;
        String password;
        /** Bytes of an avatar the user uploaded, or null for a drawn one. */
        byte[] avatar;

        User(String id, String loginName, String password, String name, String departmentId, String postName, String tel, String email) {
            this.id = id;
            this.loginName = loginName;
            this.password = password;
            this.name = name;
            this.departmentId = departmentId;
            this.postName = postName;
            this.tel = tel;
            this.email = email;
        }
    }

    public static class Session {
        public final String ticket, ltoken, userId;
        public final long created;

        Session(String ticket, String ltoken, String userId) {
            this.ticket = ticket;
            this.ltoken = ltoken;
            this.userId = userId;
            this.created = System.currentTimeMillis();
        }
    }

    public static class WebApp {
        public final String appId, bundleName, team, name, version;
        public final Map<String, String> files = new LinkedHashMap<>();
        /** The manifest's "automerge" list (JSON), for a package whose files are inserted into pages of other apps. */
        public String automerge;
        /** The manifest entry's page that opens a tapped push message (handleRemoteNotifi), or null for none. */
        public String handleRemoteNotifi;

        WebApp(String appId, String bundleName, String team, String name, String version) {
            this.appId = appId;
            this.bundleName = bundleName;
            this.team = team;
            this.name = name;
            this.version = version;
        }

        /** The app package: manifest.json and the pages, zipped. */
        public byte[] zip() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                String manifest = "{\"appId\":\"" + appId + "\",\"bundleName\":\"" + bundleName + "\",\"team\":\"" + team
                        + "\",\"version\":\"" + version + "\",\"urlSchemes\":\"" + bundleName + "\",\"name\":\"" + name
                        + "\",\"entry\":{\"phone\":\"index.html\",\"pad\":\"index.html\""
                        + (handleRemoteNotifi == null ? "" : ",\"handleRemoteNotifi\":\"" + handleRemoteNotifi + "\"") + "}"
                        + (automerge == null ? "" : ",\"automerge\":" + automerge) + "}";
                add(zip, "manifest.json", manifest);
                for (Map.Entry<String, String> file : files.entrySet()) {
                    add(zip, file.getKey(), file.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }

        public String md5() {
            return OfficeStore.md5(zip());
        }

        private static void add(ZipOutputStream zip, String name, String text) throws IOException {
            ZipEntry entry = new ZipEntry(name);
            entry.setTime(0); // same bytes every time, so the md5 names the content
            zip.putNextEntry(entry);
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }

    public static class Message {
        public final String id, userId, appId, appName, fromName, content;
        public final long createTime;
        public boolean read;

        Message(String id, String userId, String appId, String appName, String fromName, String content, long createTime) {
            this.id = id;
            this.userId = userId;
            this.appId = appId;
            this.appName = appName;
            this.fromName = fromName;
            this.content = content;
            this.createTime = createTime;
        }
    }

    public static class StoredFile {
        public final String id, name, mimeType, ownerId;
        public final byte[] bytes;

        StoredFile(String id, String name, String mimeType, String ownerId, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.mimeType = mimeType;
            this.ownerId = ownerId;
            this.bytes = bytes;
        }
    }

    /** Version of the server the app reads from checkEnv: at or above the no-proxy version, so the /rest paths. */
    public String serverVersion = "4.2.0";
    public final String identifier = "officeserver-" + Long.toHexString(new SecureRandom().nextLong() & 0xffffffL);
    /** Newest client shell version and the oldest one still allowed, for the version check. */
    public String latestShellVersion = "4.2.0", oldestShellVersion = "3.0.0";
    /** Lifetime of a session in seconds, sent as accessed-timeout. */
    public long sessionSeconds = 8 * 60 * 60;

    /** Settings the server hands the app after login (getConfigInfo). */
    public final Map<String, String> config = new LinkedHashMap<>();
    public final Map<String, Department> departments = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, WebApp> apps = new LinkedHashMap<>();
    /** The apps of the main screen's navigation bar (its tabs), by app id, in order. */
    public final List<String> navBar = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Registrations by device id: the JSON the device sent. */
    public final Map<String, String> devices = new LinkedHashMap<>();
    /** Devices bound to a user (user id + "/" + device id). */
    public final List<String> boundDevices = new ArrayList<>();
    /** Bumped on every change of a user's messages; the client sends it back as identifier. */
    final Map<String, Integer> messageVersion = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** The sample organisation: two departments, three users, the web apps, a few messages. */
    public static OfficeStore sample() {
        OfficeStore s = new OfficeStore();
        s.config.put("allowUpdateAvatar", "true");
        s.config.put("offlineContacts", "false");
        s.addDepartment("d1", "Head office", null);
        s.addDepartment("d2", "Finance", "d1");
        s.addUser("u1", "zhangsan", "123456", "Zhang San", "d1", "Manager", "13800000001", "zhangsan@example.com");
        s.addUser("u2", "lisi", "123456", "Li Si", "d2", "Accountant", "13800000002", "lisi@example.com");
        s.addUser("u3", "wangwu", "123456", "Wang Wu", "d2", "Clerk", "13800000003", "wangwu@example.com");
        WebApp notes = s.addApp("52", "notes", "m3", "Notes", "1.0.0");
        s.navBar.add(notes.appId);
        notes.files.put("index.html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Notes</title></head>\n"
                + "<body><h1 id=\"title\">Notes</h1><p id=\"text\">Your notes appear here.</p></body></html>\n");
        // the app's common web package: the pages the app itself opens and its config (no app listed)
        WebApp common = s.addApp("51", "cmp", "cmp", "cmp", "1.0.0");
        common.files.put("cmp-native-config.json", "{\"blackListOfShowCommonAppEntry\":[],\"whiteListForOpenPhoneOrientation\":[]}\n");
        for (String page : new String[]{"cmp-throwing-screen", "cmp-app-access", "cmp-im-select"}) {
            common.files.put("page/" + page + ".html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body></body></html>\n");
        }
        // the personal center: the page where the user changes the password
        s.addApp("53", "my", "m3", "我的", "1.0.0").files.put("layout/my-account-pwd.html", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><title>修改密码</title></head><body><h1>修改密码</h1></body></html>\n");
        // the messages app: the page a tapped push message opens (the app's default push-handling app, 55 1.0.0)
        WebApp messages = s.addApp("55", "message", "m3", "消息", "1.0.0");
        messages.handleRemoteNotifi = "layout/message-push.html";
        messages.files.put(messages.handleRemoteNotifi, "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><title>消息</title></head><body><h1>消息</h1></body></html>\n");
        s.addMessage("u1", "1", "Collaboration", "Li Si", "Please review the travel request", System.currentTimeMillis() - 60_000);
        s.addMessage("u1", "1", "Collaboration", "Wang Wu", "Expense report submitted", System.currentTimeMillis() - 30_000);
        s.addMessage("u1", "6", "Meeting", "Li Si", "Budget meeting at 10:00", System.currentTimeMillis() - 10_000);
        s.addMessage("u2", "1", "Collaboration", "Zhang San", "Travel request approved", System.currentTimeMillis() - 5_000);
        return s;
    }

    public synchronized Department addDepartment(String id, String name, String parentId) {
        Department d = new Department(id, name, parentId);
        departments.put(id, d);
        return d;
    }

    public synchronized User addUser(String id, String loginName, String password, String name, String departmentId,
                                     String postName, String tel, String email) {
        User u = new User(id, loginName, password, name, departmentId, postName, tel, email);
        users.put(id, u);
        return u;
    }

    public synchronized WebApp addApp(String appId, String bundleName, String team, String name, String version) {
        WebApp app = new WebApp(appId, bundleName, team, name, version);
        apps.put(appId, app);
        return app;
    }

    public synchronized Message addMessage(String userId, String appId, String appName, String fromName, String content, long time) {
        Message m = new Message(String.valueOf(nextId++), userId, appId, appName, fromName, content, time);
        messages.add(m);
        touchMessages(userId);
        return m;
    }

    synchronized void touchMessages(String userId) {
        messageVersion.merge(userId, 1, Integer::sum);
    }

    public synchronized int messageVersion(String userId) {
        return messageVersion.getOrDefault(userId, 0);
    }

    /** The user whose login name or phone number and password match, or null. */
    public synchronized User authenticate(String account, String password) {
        for (User u : users.values()) {
            if ((u.loginName.equals(account) || u.tel.equals(account)) && u.password.equals(password)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Session openSession(User user) {
        Session s = new Session(token(), token(), user.id);
        sessions.put(s.ticket, s);
        return s;
    }

    /** The live session with this ticket (JSESSIONID) or ltoken, or null. */
    public synchronized Session session(String ticket, String ltoken) {
        for (Session s : new ArrayList<>(sessions.values())) {
            if (System.currentTimeMillis() - s.created > sessionSeconds * 1000) {
                sessions.remove(s.ticket);
            } else if (s.ticket.equals(ticket) || s.ltoken.equals(ltoken)) {
                return s;
            }
        }
        return null;
    }

    public synchronized void closeSession(Session s) {
        sessions.remove(s.ticket);
    }

    public synchronized StoredFile addFile(String name, String mimeType, String ownerId, byte[] bytes) {
        StoredFile f = new StoredFile(String.valueOf(nextId++), name, mimeType, ownerId, bytes);
        files.put(f.id, f);
        return f;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
