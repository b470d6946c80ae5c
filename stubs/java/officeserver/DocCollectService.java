/*
 * Part of the office server stand-in: the user's collected documents (the share panel's collect). A file the server
 * holds (an attachment id) is kept in the caller's collection; a file it does not hold answers code 2, and the app
 * uploads it as an attachment and collects it again.
 */
package officeserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocCollectService {

    /** The collected file ids, per user, in the order collected. */
    public final Map<String, List<String>> collected = new LinkedHashMap<>();
    private final OfficeStore store;

    private DocCollectService(OfficeStore store) {
        this.store = store;
    }

    static DocCollectService register(OfficeServer server) {
        DocCollectService s = new DocCollectService(server.store);
        server.route("GET", "/rest/doc/collect", s::collect);
        return s;
    }

    private synchronized OfficeServer.Reply collect(OfficeServer.Call c) {
        String fileId = c.query.getOrDefault("fileId", "");
        OfficeStore.StoredFile f;
        synchronized (store) {
            f = store.files.get(fileId);
        }
        if (f == null) {
            return OfficeServer.error(200, 2, "Upload the file first");
        }
        List<String> mine = collected.computeIfAbsent(c.session.userId, k -> new ArrayList<>());
        if (!mine.contains(fileId)) {
            mine.add(fileId);
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("fileId", f.id);
        doc.addProperty("filename", f.name);
        doc.addProperty("sourceType", c.query.getOrDefault("sourceType", ""));
        // no message: the app shows its own word for a collected file
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("success", true);
        out.add("data", doc);
        return OfficeServer.json(200, out);
    }
}
