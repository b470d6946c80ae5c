/*
 * Part of the office server stand-in: the mobile-key (trustdo) addresses the app asks before a key login, joined to
 * the mobile-key server the office server is given (OfficeServer.mokey, a MoKeyServer): that server's address, the
 * key of an account and whether it is activated, a login event and a certificate update event handed out by it, and
 * the check of the access token a key login brings. Accounts get their keys with issueKey.
 */
package officeserver;

import cn.veltanix.mobile.key.server.MoKeyServer;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class TrustdoService {

    private final OfficeServer server;
    /** The key id of each account (login name) that has a key. */
    public final Map<String, String> keys = new LinkedHashMap<>();

    private TrustdoService(OfficeServer server) {
        this.server = server;
    }

    static TrustdoService register(OfficeServer server) {
        TrustdoService s = new TrustdoService(server);
        server.open("GET", "/rest/m3/trustdo/sdk/server/info", s::serverInfo);
        server.open("GET", "/rest/m3/trustdo/sdk/keyId/([^/]+)", s::keyId);
        server.open("GET", "/rest/m3/trustdo/sdk/login/event", s::loginEvent);
        server.open("GET", "/rest/m3/trustdo/sdk/cert/event/([^/]+)", s::certEvent);
        return s;
    }

    /** Gives the account a new key on the mobile-key server, not activated yet; returns its id. */
    public synchronized String issueKey(String loginName) {
        String keyId = UUID.randomUUID().toString().replace("-", "");
        server.mokey.addAccount(keyId);
        keys.put(loginName, keyId);
        return keyId;
    }

    /** The user a key login names, when the access token is of an event that his key finished; else null. */
    synchronized OfficeStore.User keyLogin(String loginName, String accToken) {
        MoKeyServer mokey = server.mokey;
        String keyId = keys.get(loginName);
        if (mokey == null || keyId == null || !keyId.equals(mokey.keyOfToken(accToken))) {
            return null;
        }
        for (OfficeStore.User u : server.store.users.values()) {
            if (u.loginName.equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    private OfficeServer.Reply serverInfo(OfficeServer.Call c) {
        MoKeyServer mokey = server.mokey;
        if (mokey == null) {
            return OfficeServer.error(200, 404, "No mobile-key server");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", mokey.getRootPath());
        // the key server is plain HTTP on loopback: it has no certificate to pin
        data.addProperty("cert", "");
        return answer(data);
    }

    private synchronized OfficeServer.Reply keyId(OfficeServer.Call c) {
        MoKeyServer mokey = server.mokey;
        String keyId = keys.get(URLDecoder.decode(c.path.group(1), StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        if (mokey == null || keyId == null) {
            data.addProperty("data", "");
            return answer(data);
        }
        JsonObject key = new JsonObject();
        key.addProperty("keyId", keyId);
        key.addProperty("actStatus", mokey.publicKey(keyId) == null ? "0" : "1");
        data.add("data", key);
        return answer(data);
    }

    /** A login challenge for whichever key signs it; the login's access token tells the key. */
    private OfficeServer.Reply loginEvent(OfficeServer.Call c) {
        MoKeyServer mokey = server.mokey;
        if (mokey == null) {
            return OfficeServer.error(200, 404, "No mobile-key server");
        }
        return event(mokey.newEvent(null, 2, "登录移动办公", 1));
    }

    private synchronized OfficeServer.Reply certEvent(OfficeServer.Call c) {
        MoKeyServer mokey = server.mokey;
        String keyId = keys.get(URLDecoder.decode(c.path.group(1), StandardCharsets.UTF_8));
        if (mokey == null || keyId == null) {
            return OfficeServer.error(200, 404, "No key for the account");
        }
        return event(mokey.newEvent(keyId, 9, "更新证书", 1));
    }

    private static OfficeServer.Reply event(String eventData) {
        JsonObject event = new JsonObject();
        event.addProperty("eventData", eventData);
        JsonObject data = new JsonObject();
        data.add("data", event);
        return answer(data);
    }

    /** The trustdo answers carry code "0" on success. */
    private static OfficeServer.Reply answer(JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.add("data", data);
        return OfficeServer.json(200, out);
    }
}
