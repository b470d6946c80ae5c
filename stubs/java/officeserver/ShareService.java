/*
 * Part of the office server stand-in: the share settings, that is which share targets (chat, other apps, WeChat...)
 * each app may offer, which the app reads after login on servers from 8.0. Kept by app id; the reply holds one object
 * per app with each allowed target set to "true".
 */
package officeserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ShareService {

    /** The share targets allowed, by app id. */
    public final Map<String, Set<String>> allowed = new LinkedHashMap<>();

    static ShareService register(OfficeServer server) {
        ShareService s = new ShareService();
        server.route("GET", "/rest/shareRecord/settings", c -> s.settings());
        return s;
    }

    /** Lets the app offer these share targets. */
    public synchronized void allow(String appId, String... keys) {
        allowed.computeIfAbsent(appId, k -> new LinkedHashSet<>()).addAll(Arrays.asList(keys));
    }

    private synchronized OfficeServer.Reply settings() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, Set<String>> app : allowed.entrySet()) {
            JsonObject keys = new JsonObject();
            for (String key : app.getValue()) {
                keys.addProperty(key, "true");
            }
            out.add(app.getKey(), keys);
        }
        return OfficeServer.json(200, out);
    }
}
