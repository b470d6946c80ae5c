/*
 * Part of the office server stand-in: the WeChat card (invoice) account the server is bound to. The app asks it
 * for what WeChat's card package needs to open the user's invoices: the account's app id, its access token and a
 * card signature (SHA1 over the sorted api ticket, app id, time stamp, nonce and card type, as WeChat's card API
 * signs, with the time in seconds as both time stamp and nonce, as the app sends them). No account set: an error.
 */
package officeserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class WeChatCardService {

    /** The bound WeChat account: app id, access token and card api ticket (null: none bound). */
    public volatile String appId, accessToken, apiTicket;

    static WeChatCardService register(OfficeServer server) {
        WeChatCardService s = new WeChatCardService();
        server.route("GET", "/rest/m3/card/invoice/signature", c -> s.signature());
        return s;
    }

    private OfficeServer.Reply signature() {
        String id = appId, token = accessToken, ticket = apiTicket;
        if (id == null || token == null || ticket == null) {
            return OfficeServer.error(500, 500, "No WeChat account is bound to this server");
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject data = new JsonObject();
        data.addProperty("appId", id);
        data.addProperty("accessToken", token);
        data.addProperty("timeStamp", time);
        data.addProperty("cardSign", sign(ticket, id, time, time, "", "", "INVOICE"));
        return OfficeServer.ok(data);
    }

    static String sign(String... values) {
        String[] sorted = values.clone();
        Arrays.sort(sorted);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.join("", sorted).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
