// Stand-in for the mobile-key (MoKey) server, which cannot be had: a small working replacement on loopback
// (JDK HTTP server). It is the cloud party of the SM2 co-signature: it registers a key from the phone's
// partial public key, co-signs the events it hands out, verifies the finished signatures, counts wrong PINs
// and locks the key, and stores the signature image. The SDK reaches it through Configs.setRootPath.
package cn.veltanix.mobile.key.server;

import cn.as.triSign.TriSignHandle;
import cn.as.triSign.kpart.ParameterException;
import cn.veltanix.google.gson.JsonObject;
import cn.veltanix.google.gson.JsonParser;
import cn.veltanix.mobile.key.sdk.httpEntity.GetSignImgRes;
import cn.veltanix.mobile.key.sdk.httpEntity.LockStateReq;
import cn.veltanix.mobile.key.sdk.httpEntity.LockStateRes;
import cn.veltanix.mobile.key.sdk.httpEntity.QRCodeContentReq;
import cn.veltanix.mobile.key.sdk.httpEntity.QRCodeContentRes;
import cn.veltanix.mobile.key.sdk.httpEntity.RegisterCommonReq;
import cn.veltanix.mobile.key.sdk.httpEntity.RegisterCommonRes;
import cn.veltanix.mobile.key.sdk.httpEntity.RegisterReq;
import cn.veltanix.mobile.key.sdk.httpEntity.SaveSignImgReq;
import cn.veltanix.mobile.key.sdk.httpEntity.UserSignReq_Batch;
import cn.veltanix.mobile.key.sdk.httpEntity.UserSignResult;
import cn.veltanix.mobile.key.sdk.httpEntity.UserStateReq;
import cn.veltanix.mobile.key.sdk.httpEntity.UserStateRes;
import cn.veltanix.mobile.key.sdk.httpEntity.UserVerifySignReq;
import cn.veltanix.mobile.key.sdk.httpEntity.UserVerifySignRes;
import cn.veltanix.mobile.key.sdk.util.JsonUtil;
import cn.veltanix.mobile.key.utils.Base64Util;
import cn.veltanix.mobile.key.utils.CryptoUtil;
import cn.veltanix.google.gson.reflect.TypeToken;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MoKeyServer {
    public static final int OK = 810000;
    /** wrong PINs before the key is locked */
    public static final int MAX_FAILURES = 5;

    private final HttpServer http;
    private final String scanSecret;
    private final TriSignHandle tri = TriSignHandle.getInstance();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Event> events = new HashMap<>();
    /** the access tokens of finished events and the key that signed each */
    private final Map<String, String> tokens = new HashMap<>();

    private static final class Account {
        byte[] d2;
        byte[] publicKey;
        byte[] pendingD2;
        byte[] pendingPublicKey;
        byte[] pendingHash;
        String devicePublicKey;
        int failures;
        String signImg;
        String signImgHash;
    }

    private static final class Event {
        String keyId;
        int type;
        String showContent;
        int verifySign;
        List<String> records;
        byte[] hash;
        List<byte[]> recordHashes;
        boolean done;
    }

    /** @param scanSecret the secret shared with the SDK (its "scanSecret" setting) that seals the challenges */
    public MoKeyServer(String scanSecret) throws IOException {
        this.scanSecret = scanSecret;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/sdk/", this::handle);
        http.start();
    }

    public String getRootPath() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ===================== business side: accounts and events ===================== //

    public synchronized void addAccount(String keyId) {
        accounts.put(keyId, new Account());
    }

    /**
     * Hands out an event for the key (null: for the first key that asks for it, as a login event the business side
     * hands out before it knows the key); returns the challenge (what the QR code carries).
     */
    public synchronized String newEvent(String keyId, int type, String showContent, int verifySign) {
        return newEvent(keyId, type, showContent, verifySign, null);
    }

    /** An event over several records (batch stamp types 12, 13, 26, 27). */
    public synchronized String newEvent(String keyId, int type, String showContent, int verifySign, List<String> records) {
        Event e = new Event();
        e.keyId = keyId;
        e.type = type;
        e.showContent = showContent;
        e.verifySign = verifySign;
        e.records = records;
        String eventId = UUID.randomUUID().toString().replace("-", "");
        events.put(eventId, e);
        try {
            return Base64Util.encode(CryptoUtil.encrypt(eventId.getBytes(StandardCharsets.UTF_8), scanSecret.getBytes()));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public synchronized byte[] publicKey(String keyId) {
        Account a = accounts.get(keyId);
        return a == null ? null : a.publicKey;
    }

    public synchronized int failures(String keyId) {
        return accounts.get(keyId).failures;
    }

    /** The key that finished the event the access token was given for, once; null for an unknown token. */
    public synchronized String keyOfToken(String accToken) {
        return accToken == null ? null : tokens.remove(accToken);
    }

    public synchronized boolean isLocked(String keyId) {
        Account a = accounts.get(keyId);
        return a != null && a.failures >= MAX_FAILURES;
    }

    // ===================== HTTP ===================== //

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        Object[] answer;
        synchronized (this) {
            try {
                answer = route(path, body, ex.getRequestURI().getQuery());
            } catch (ParameterException | RuntimeException e) {
                answer = new Object[]{811011, null};
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", (Integer) answer[0]);
        if (answer[1] != null) {
            out.add("data", JsonParser.parseString(JsonUtil.toJson(answer[1])));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object[] route(String path, String body, String query) throws ParameterException {
        if (path.startsWith("/sdk/user/image/")) {
            return getImage(path.substring("/sdk/user/image/".length()), query);
        }
        if (!signed(body)) {
            return new Object[]{811040, null};
        }
        switch (path) {
            case "/sdk/key/common":
                return common(JsonUtil.fromJson(body, RegisterCommonReq.class));
            case "/sdk/key/activation":
                return activate(JsonUtil.fromJson(body, RegisterReq.class));
            case "/sdk/key/lock":
                return lock(JsonUtil.fromJson(body, LockStateReq.class));
            case "/sdk/key/state":
                return state(JsonUtil.fromJson(body, UserStateReq.class));
            case "/sdk/user/image":
                return saveImage(JsonUtil.fromJson(body, SaveSignImgReq.class));
            case "/sdk/user/content":
            case "/sdk/user/v1/content":
                return content(JsonUtil.fromJson(body, QRCodeContentReq.class));
            case "/sdk/user/verify":
            case "/sdk/user/v1/verify":
            case "/sdk/user/silent/verify":
                return verify(JsonUtil.fromJson(body, UserVerifySignReq.class));
            default:
                return new Object[]{811041, null};
        }
    }

    /** The request's "sign" must be the SDK's digest of the same request without it. */
    private static boolean signed(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        if (!json.has("sign")) {
            return false;
        }
        String sign = json.remove("sign").getAsString();
        return CryptoUtil.sign(JsonUtil.toJson(json)).equals(sign);
    }

    /** Key generation: the cloud factor and the joint public key, and a co-signature over the key id. */
    private Object[] common(RegisterCommonReq req) throws ParameterException {
        Account a = accounts.get(req.keyId);
        if (a == null) {
            return new Object[]{811015, null};
        }
        if (req.type == 0 && a.publicKey != null) {
            return new Object[]{811016, null};
        }
        if (req.type != 0 && !pending(req.eventId, req.keyId)) {
            return new Object[]{811018, null};
        }
        byte[] pair = tri.generateCloudKeyPair(Base64Util.decode(req.userPubKeyTem));
        a.pendingD2 = tri.subbytes(pair, 0, 32);
        a.pendingPublicKey = tri.subbytes(pair, 32, 64);
        a.pendingHash = tri.sm3(a.pendingPublicKey, req.keyId.getBytes(StandardCharsets.UTF_8));
        byte[] part = tri.signInitCloud(Base64Util.decode(req.userSignInit), a.pendingHash, a.pendingD2);
        RegisterCommonRes res = new RegisterCommonRes();
        res.signValueR = Base64Util.encode(tri.subbytes(part, 0, 32));
        res.userSign21 = Base64Util.encode(tri.subbytes(part, 32, 32));
        res.userSign22 = Base64Util.encode(tri.subbytes(part, 64, 32));
        return new Object[]{OK, res};
    }

    /** Activation: the phone proves the new key with a finished signature over the key id. */
    private Object[] activate(RegisterReq req) {
        Account a = accounts.get(req.keyId);
        if (a == null) {
            return new Object[]{811015, null};
        }
        if (a.pendingPublicKey == null) {
            return new Object[]{811024, null};
        }
        if (!tri.verify(a.pendingPublicKey, a.pendingHash, Base64Util.decode(req.signValue))) {
            return new Object[]{811039, null};
        }
        a.d2 = a.pendingD2;
        a.publicKey = a.pendingPublicKey;
        a.devicePublicKey = req.phonePubKey;
        a.pendingD2 = null;
        a.pendingPublicKey = null;
        a.failures = 0;
        return new Object[]{OK, null};
    }

    /** type 1: lock state; type 2: a wrong PIN was entered; type 3: tries left. */
    private Object[] lock(LockStateReq req) {
        Account a = accounts.get(req.keyId);
        if (a == null || a.publicKey == null) {
            return new Object[]{811017, null};
        }
        if (req.type == 2 && a.failures < MAX_FAILURES) {
            a.failures++;
        }
        LockStateRes res = new LockStateRes();
        res.lockState = a.failures >= MAX_FAILURES ? "1" : "0";
        res.remainTime = String.valueOf(MAX_FAILURES - a.failures);
        return new Object[]{OK, res};
    }

    /** 0: not activated, 1: in use, 3: locked */
    private Object[] state(UserStateReq req) {
        Account a = accounts.get(req.keyId);
        if (a == null) {
            return new Object[]{811015, null};
        }
        UserStateRes res = new UserStateRes();
        res.keyState = a.publicKey == null ? "0" : a.failures >= MAX_FAILURES ? "3" : "1";
        return new Object[]{OK, res};
    }

    private Object[] saveImage(SaveSignImgReq req) {
        Account a = accounts.get(req.keyId);
        if (a == null || a.publicKey == null) {
            return new Object[]{811017, null};
        }
        if (req.signImg == null || !CryptoUtil.hash(Base64Util.decode(req.signImg)).equals(req.signImgHash)) {
            return new Object[]{811014, null};
        }
        a.signImg = req.signImg;
        a.signImgHash = req.signImgHash;
        return new Object[]{OK, null};
    }

    private Object[] getImage(String keyId, String query) {
        if (query == null || !query.contains("sign=" + CryptoUtil.hash(keyId + "SIGN_SALT_PLACEHOLDER"))) {
            return new Object[]{811040, null};
        }
        Account a = accounts.get(keyId);
        if (a == null || a.publicKey == null) {
            return new Object[]{811017, null};
        }
        if (a.signImg == null) {
            return new Object[]{811019, null};
        }
        GetSignImgRes res = new GetSignImgRes();
        res.signImg = a.signImg;
        res.signImgHash = a.signImgHash;
        return new Object[]{OK, res};
    }

    /** The event's content and the cloud's part of its co-signature (one per record for a batch). */
    private Object[] content(QRCodeContentReq req) throws ParameterException {
        Account a = accounts.get(req.keyId);
        if (a == null || a.publicKey == null) {
            return new Object[]{811017, null};
        }
        if (a.failures >= MAX_FAILURES) {
            return new Object[]{811030, null};
        }
        if (!pending(req.eventId, req.keyId)) {
            return new Object[]{811018, null};
        }
        Event e = events.get(req.eventId);
        e.keyId = req.keyId;
        if ((e.type == 5 || e.type == 8) && a.signImg == null) {
            return new Object[]{811019, null};
        }
        byte[] q1 = Base64Util.decode(req.userSignInit);
        QRCodeContentRes res = new QRCodeContentRes();
        res.type = e.type;
        res.eventId = req.eventId;
        res.showContent = e.showContent;
        res.verifySign = e.verifySign;
        if (e.records == null) {
            e.hash = tri.sm3(a.publicKey, e.showContent.getBytes(StandardCharsets.UTF_8));
            byte[] part = tri.signInitCloud(q1, e.hash, a.d2);
            res.signValueR = Base64Util.encode(tri.subbytes(part, 0, 32));
            res.userSign21 = Base64Util.encode(tri.subbytes(part, 32, 32));
            res.userSign22 = Base64Util.encode(tri.subbytes(part, 64, 32));
        } else {
            res.signResultList = new ArrayList<>();
            e.recordHashes = new ArrayList<>();
            for (String record : e.records) {
                byte[] hash = tri.sm3(a.publicKey, record.getBytes(StandardCharsets.UTF_8));
                e.recordHashes.add(hash);
                byte[] part = tri.signInitCloud(q1, hash, a.d2);
                UserSignResult item = new UserSignResult();
                item.originalData = record;
                item.hashData = Base64Util.encode(hash);
                item.signValueR = Base64Util.encode(tri.subbytes(part, 0, 32));
                item.userSign21 = Base64Util.encode(tri.subbytes(part, 32, 32));
                item.userSign22 = Base64Util.encode(tri.subbytes(part, 64, 32));
                res.signResultList.add(item);
            }
        }
        return new Object[]{OK, res};
    }

    /** Checks the finished signature(s) of an event with the key's public key. */
    private Object[] verify(UserVerifySignReq req) {
        Account a = accounts.get(req.keyId);
        if (a == null || a.publicKey == null) {
            return new Object[]{811017, null};
        }
        if (a.failures >= MAX_FAILURES) {
            return new Object[]{811030, null};
        }
        if (!pending(req.eventId, req.keyId) || events.get(req.eventId).hash == null && events.get(req.eventId).recordHashes == null) {
            return new Object[]{811018, null};
        }
        Event e = events.get(req.eventId);
        byte[] signature = null;
        if (e.records == null) {
            signature = Base64Util.decode(req.signValue);
            if (signature.length != 64 || !tri.verify(a.publicKey, e.hash, signature)) {
                return new Object[]{811039, null};
            }
        } else {
            List<UserSignReq_Batch> items = JsonUtil.fromJson2(req.signValue, new TypeToken<List<UserSignReq_Batch>>() {}.getType());
            if (items.size() != e.records.size()) {
                return new Object[]{811039, null};
            }
            for (int i = 0; i < items.size(); i++) {
                byte[] s = Base64Util.decode(items.get(i).signValue);
                if (s.length != 64 || !tri.verify(a.publicKey, e.recordHashes.get(i), s)) {
                    return new Object[]{811039, null};
                }
            }
        }
        e.done = true;
        a.failures = 0;
        UserVerifySignRes res = new UserVerifySignRes();
        res.accToken = UUID.randomUUID().toString();
        tokens.put(res.accToken, e.keyId);
        if (signature != null) {
            try {
                res.stampResult = Base64Util.encode(CryptoUtil.toAsn1(signature));
            } catch (IOException ex) {
                return new Object[]{811028, null};
            }
        }
        if (e.type == 15) {
            res.silentToken = UUID.randomUUID().toString();
        }
        return new Object[]{OK, res};
    }

    private boolean pending(String eventId, String keyId) {
        Event e = eventId == null ? null : events.get(eventId);
        return e != null && !e.done && (e.keyId == null || e.keyId.equals(keyId));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
