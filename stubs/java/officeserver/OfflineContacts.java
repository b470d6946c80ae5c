/*
 * Part of the office server stand-in: the offline contacts export the app downloads into its encrypted contacts
 * store. The organisation of the OfficeStore (its unit, departments, posts, levels, members and their relations)
 * is written as one table a file, one JSON line a row ({"type", "handle", "entity"}), zipped as <name>.txt.
 * Each table carries a version "m" (a digest of its rows); "prepare" lists every table with its current m, and a
 * client that sends the m it holds gets, besides the rows, delete lines for the rows gone since that version.
 */
package officeserver;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OfflineContacts {

    /** the unit of every member; the app keeps the first 7 characters of it in its folder names */
    public static final String ACCOUNT_ID = "1467320581";

    /**
     * The store keeps ids as integers (its _id columns are the row ids): a numeric id stays as it is, any other id
     * of the OfficeStore maps to a number.
     */
    public static String num(String id) {
        if (id == null) {
            return "-1";
        }
        return id.matches("\\d+") ? id : String.valueOf(Integer.toUnsignedLong(id.hashCode()));
    }
    private static final String[] TYPES = {"A", "D", "P", "L", "M", "MR"};

    private final OfficeStore store;
    /** Row ids of every version handed out, per table and m, for the delete lines of a later version. */
    private final Map<String, Set<String>> idsByVersion = new HashMap<>();

    OfflineContacts(OfficeStore store) {
        this.store = store;
    }

    static void register(OfficeServer server) {
        OfflineContacts export = new OfflineContacts(server.store);
        server.route("POST", "/rest/m3/contacts/offline/prepare", export::prepare);
        server.route("POST", "/rest/m3/contacts/offline/check", export::check);
        server.route("POST", "/rest/m3/contacts/offline/accountSet", export::accountSet);
        server.route("GET", "/m3/offlineDownload\\.do|/rest/m3/contacts/offline/download/([^/?]+)", export::download);
    }

    /** The rows of one table: id to entity. */
    private Map<String, JsonObject> rows(String type) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        synchronized (store) {
            int sort = 0;
            switch (type) {
                case "A": {
                    JsonObject a = unit(num(ACCOUNT_ID), "Sample Org", "-1", "0001", "Account", 0);
                    rows.put(num(ACCOUNT_ID), a);
                    break;
                }
                case "D":
                    for (OfficeStore.Department d : store.departments.values()) {
                        rows.put(num(d.id), unit(num(d.id), d.name, num(d.parentId == null ? ACCOUNT_ID : d.parentId), path(d), "Department", ++sort));
                    }
                    break;
                case "P":
                    for (OfficeStore.User u : store.users.values()) {
                        String id = num("p-" + u.postName.toLowerCase());
                        if (!rows.containsKey(id)) {
                            JsonObject p = new JsonObject();
                            p.addProperty("oId", id);
                            p.addProperty("n", u.postName);
                            p.addProperty("s", ++sort);
                            p.addProperty("aId", num(ACCOUNT_ID));
                            p.addProperty("m", "");
                            p.addProperty("v", 1);
                            rows.put(id, p);
                        }
                    }
                    break;
                case "L": {
                    JsonObject l = new JsonObject();
                    l.addProperty("oId", num("l1"));
                    l.addProperty("n", "Staff");
                    l.addProperty("s", 1);
                    l.addProperty("m", "");
                    l.addProperty("aId", num(ACCOUNT_ID));
                    l.addProperty("l", 1);
                    l.addProperty("gl", "gl1");
                    l.addProperty("v", 1);
                    rows.put(num("l1"), l);
                    break;
                }
                case "M":
                    for (OfficeStore.User u : store.users.values()) {
                        JsonObject m = new JsonObject();
                        m.addProperty("oId", num(u.id));
                        m.addProperty("n", u.name);
                        m.addProperty("s", ++sort);
                        m.addProperty("py", Pinyin.toPinyin(u.name, "").replace(" ", "").toLowerCase());
                        m.addProperty("te", u.tel);
                        m.addProperty("off", "");
                        m.addProperty("em", u.email);
                        m.addProperty("ins", 1);
                        m.addProperty("v", 1);
                        m.addProperty("m", "");
                        m.addProperty("ws", "");
                        rows.put(num(u.id), m);
                    }
                    break;
                case "MR":
                    for (OfficeStore.User u : store.users.values()) {
                        JsonObject r = new JsonObject();
                        r.addProperty("oId", num("r-" + u.id));
                        r.addProperty("mId", num(u.id));
                        r.addProperty("aId", num(ACCOUNT_ID));
                        r.addProperty("dId", num(u.departmentId));
                        r.addProperty("pId", num("p-" + u.postName.toLowerCase()));
                        r.addProperty("lId", num("l1"));
                        r.addProperty("t", 1);
                        for (String flag : new String[]{"show_tel", "show_level", "available_flow", "available_form",
                                "available_edoc", "available_contacts"}) {
                            r.addProperty(flag, 1);
                        }
                        // relations are deleted by member id
                        rows.put(num(u.id), r);
                    }
                    break;
                default:
            }
        }
        return rows;
    }

    private JsonObject unit(String id, String name, String parent, String path, String type, int sort) {
        JsonObject u = new JsonObject();
        u.addProperty("aId", id);
        u.addProperty("n", name);
        u.addProperty("s", sort);
        u.addProperty("fa", parent);
        u.addProperty("sc", 0);
        u.addProperty("t", type);
        u.addProperty("ins", 1);
        u.addProperty("v", 1);
        u.addProperty("pa", path);
        u.addProperty("m", "");
        return u;
    }

    /** Four digits a level below the unit's "0001", e.g. 00010001 then 000100010002. */
    private String path(OfficeStore.Department d) {
        String parent = d.parentId == null ? "0001" : path(store.departments.get(d.parentId));
        int index = 0;
        for (OfficeStore.Department other : store.departments.values()) {
            if (java.util.Objects.equals(other.parentId, d.parentId)) {
                index++;
            }
            if (other == d) {
                break;
            }
        }
        return parent + String.format("%04d", index);
    }

    private String version(String type, Map<String, JsonObject> rows) {
        String m = OfficeStore.md5(rows.values().toString().getBytes(StandardCharsets.UTF_8)).substring(0, 16);
        synchronized (idsByVersion) {
            idsByVersion.put(type + "_" + m, new LinkedHashSet<>(rows.keySet()));
        }
        return m;
    }

    private JsonObject listed(String type, String m, String held) {
        JsonObject file = new JsonObject();
        file.addProperty("type", type);
        file.addProperty("m", m);
        JsonArray checks = new JsonArray();
        JsonObject check = new JsonObject();
        check.addProperty("name", type + "_" + m + (held.isEmpty() || held.equals(m) ? "" : "_" + held));
        check.addProperty("await", "false");
        checks.add(check);
        file.add("fileCheck", checks);
        return file;
    }

    private OfficeServer.Reply prepare(OfficeServer.Call c) {
        JsonObject sent = c.json();
        JsonArray list = new JsonArray();
        for (String type : TYPES) {
            String held = sent.has(type.toLowerCase()) ? sent.get(type.toLowerCase()).getAsString() : "";
            list.add(listed(type, version(type, rows(type)), held.replaceAll("[^0-9a-f]", "")));
        }
        JsonObject out = new JsonObject();
        out.addProperty("clean", false);
        out.add("list", list);
        return reply(out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    /**
     * The unit's contact settings: everyone may see everyone (no scope or key-info limits); change is 1 when the
     * client's md5 for the unit is not the current one.
     */
    private OfficeServer.Reply accountSet(OfficeServer.Call c) {
        StringBuilder all = new StringBuilder();
        for (String type : TYPES) {
            all.append(rows(type).values());
        }
        String md5 = OfficeStore.md5(all.toString().getBytes(StandardCharsets.UTF_8));
        String account = num(ACCOUNT_ID);
        JsonObject setting = new JsonObject();
        setting.addProperty("viewSetType", 0);
        setting.addProperty("keyInfoSet", 0);
        setting.addProperty("keyInfoType", 0);
        setting.add("viewScopeList", new JsonArray());
        setting.add("keyInfoList", new JsonArray());
        JsonObject unit = new JsonObject();
        unit.addProperty("accountId", account);
        unit.addProperty("accessable", 1);
        unit.addProperty("change", md5.equals(text(c.json(), account)) ? 0 : 1);
        unit.addProperty("md5", md5);
        unit.add("setting", setting);
        JsonArray out = new JsonArray();
        out.add(unit);
        return reply(out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** Every file is packed at once, so a check finds them all ready. */
    private OfficeServer.Reply check(OfficeServer.Call c) {
        com.google.gson.JsonElement sent = com.google.gson.JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8));
        JsonArray out = new JsonArray();
        if (sent.isJsonArray()) {
            for (com.google.gson.JsonElement e : sent.getAsJsonArray()) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                for (com.google.gson.JsonElement check : file.getAsJsonArray("fileCheck")) {
                    check.getAsJsonObject().addProperty("await", "false");
                }
                out.add(file);
            }
        }
        return reply(out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private OfficeServer.Reply download(OfficeServer.Call c) throws IOException {
        String name = c.path.group(1) != null ? c.path.group(1) : c.query.getOrDefault("file", "");
        String[] parts = name.split("_");
        String type = parts[0];
        if (parts.length < 2 || !java.util.Arrays.asList(TYPES).contains(type)) {
            return new OfficeServer.Reply(404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, JsonObject> rows = rows(type);
        List<String> lines = new ArrayList<>();
        Set<String> before;
        synchronized (idsByVersion) {
            before = parts.length > 2 ? idsByVersion.get(type + "_" + parts[2]) : null;
        }
        if (before != null) {
            for (String id : before) {
                if (!rows.containsKey(id)) {
                    JsonObject condition = new JsonObject();
                    JsonArray items = new JsonArray();
                    JsonObject item = new JsonObject();
                    item.addProperty("value", id);
                    items.add(item);
                    condition.add("condition", items);
                    lines.add(line(type, "delete", condition));
                }
            }
        }
        for (JsonObject row : rows.values()) {
            lines.add(line(type, "insert", row));
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(name + ".txt"));
            out.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return reply(zip.toByteArray(), "application/zip");
    }

    private static String line(String type, String handle, JsonObject entity) {
        JsonObject line = new JsonObject();
        line.addProperty("type", type);
        line.addProperty("handle", handle);
        line.addProperty("entity", entity.toString());
        return line.toString();
    }

    private static OfficeServer.Reply reply(byte[] bytes, String type) {
        return new OfficeServer.Reply(200, type, bytes);
    }
}
