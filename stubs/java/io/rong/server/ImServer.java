// Replacement for the RongCloud IM server (navigation + message server), on loopback: the IMLib stand-in
// (io.rong.imlib.RongIMClient) talks to it over one TCP connection, one JSON object a line.
// It issues tokens, keeps users and groups with their info, routes private and group messages (queued while a user
// is offline), recalls (only by the sender), read receipts and typing status, and kicks an older connection of the
// same user.
package io.rong.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImServer {
    public static final int PRIVATE = 1;
    public static final int GROUP = 3;
    // error codes as IMLib reports them
    public static final int TOKEN_INCORRECT = 31004;
    public static final int NOT_IN_GROUP = 22406;
    public static final int RECALL_NOT_ALLOWED = 25101;
    public static final int NOT_FOUND = 26002;

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> groups = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, List<JSONObject>> offline = new HashMap<>();
    private final Map<String, JSONObject> sent = new HashMap<>();
    private ServerSocket serverSocket;
    private long lastTime;

    /** Starts on 127.0.0.1; port 0 takes a free one (see getPort). */
    public synchronized ImServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "im-server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The navigation address that RongIMClient.setServerInfo takes. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        List<Session> open;
        synchronized (this) {
            open = new ArrayList<>(sessions.values());
            sessions.clear();
        }
        for (Session s : open) s.close();
    }

    /** Registers a user (or updates the info) and returns a new token for it, as the app server asks for one. */
    public synchronized String issueToken(String userId, String name, String portraitUri) {
        JSONObject info = new JSONObject();
        try {
            info.put("id", userId).putOpt("name", name).putOpt("portrait", portraitUri);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        users.put(userId, info);
        String token = UUID.randomUUID().toString().replace("-", "") + "@" + userId;
        tokens.put(token, userId);
        return token;
    }

    public synchronized void createGroup(String groupId, String name, String... memberIds) {
        JSONObject info = new JSONObject();
        try {
            info.put("id", groupId).putOpt("name", name);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        groups.put(groupId, info);
        members.put(groupId, new LinkedHashSet<>(java.util.Arrays.asList(memberIds)));
    }

    public synchronized boolean isGroup(String id) {
        return groups.containsKey(id);
    }

    public synchronized void joinGroup(String groupId, String userId) {
        Set<String> set = members.get(groupId);
        if (set != null) set.add(userId);
    }

    public synchronized void quitGroup(String groupId, String userId) {
        Set<String> set = members.get(groupId);
        if (set != null) set.remove(userId);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                Thread t = new Thread(session::readLoop, "im-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized long nextTime() {
        long now = System.currentTimeMillis();
        lastTime = now > lastTime ? now : lastTime + 1;
        return lastTime;
    }

    private synchronized void handle(Session session, JSONObject req) throws JSONException {
        String op = req.optString("op");
        int seq = req.optInt("seq");
        if ("connect".equals(op)) {
            String userId = tokens.get(req.optString("token"));
            if (userId == null) {
                session.send(new JSONObject().put("op", "ack").put("seq", seq).put("code", TOKEN_INCORRECT));
                return;
            }
            Session old = sessions.put(userId, session);
            session.userId = userId;
            if (old != null && old != session) {
                old.send(new JSONObject().put("op", "kicked"));
                old.close();
            }
            session.send(new JSONObject().put("op", "ack").put("seq", seq).put("code", 0).put("userId", userId));
            List<JSONObject> queued = offline.remove(userId);
            if (queued != null) {
                for (JSONObject frame : queued) session.send(frame);
            }
            return;
        }
        if (session.userId == null) {
            session.send(new JSONObject().put("op", "ack").put("seq", seq).put("code", TOKEN_INCORRECT));
            return;
        }
        String me = session.userId;
        JSONObject ack = new JSONObject().put("op", "ack").put("seq", seq).put("code", 0);
        switch (op) {
            case "send": {
                int type = req.getInt("type");
                String target = req.getString("target");
                List<String> to = recipients(type, target, me);
                if (to == null) {
                    ack.put("code", NOT_IN_GROUP);
                    break;
                }
                String uid = UUID.randomUUID().toString();
                long time = nextTime();
                JSONObject frame = new JSONObject().put("op", "msg").put("uid", uid).put("type", type)
                        .put("sender", me).put("objectName", req.getString("objectName"))
                        .put("content", req.getString("content")).put("time", time)
                        .putOpt("pushContent", req.optString("pushContent", null));
                JSONObject record = new JSONObject().put("sender", me).put("type", type).put("target", target)
                        .put("to", new JSONArray(to)).put("objectName", req.getString("objectName"));
                sent.put(uid, record);
                for (String user : to) {
                    deliver(user, new JSONObject(frame.toString()).put("target", type == PRIVATE ? me : target));
                }
                ack.put("uid", uid).put("time", time);
                break;
            }
            case "recall": {
                JSONObject record = sent.get(req.getString("uid"));
                if (record == null) {
                    ack.put("code", NOT_FOUND);
                    break;
                }
                if (!me.equals(record.getString("sender"))) {
                    ack.put("code", RECALL_NOT_ALLOWED);
                    break;
                }
                long time = nextTime();
                JSONArray to = record.getJSONArray("to");
                int type = record.getInt("type");
                for (int i = 0; i < to.length(); i++) {
                    deliver(to.getString(i), new JSONObject().put("op", "recall").put("uid", req.getString("uid"))
                            .put("type", type).put("target", type == PRIVATE ? me : record.getString("target"))
                            .put("sender", me).put("time", time).put("objectName", record.getString("objectName")));
                }
                ack.put("time", time);
                break;
            }
            case "read":
            case "typing": {
                int type = req.getInt("type");
                String target = req.getString("target");
                List<String> to = recipients(type, target, me);
                if (to == null) {
                    ack.put("code", NOT_IN_GROUP);
                    break;
                }
                for (String user : to) {
                    JSONObject frame = new JSONObject(req.toString()).put("sender", me)
                            .put("target", type == PRIVATE ? me : target);
                    frame.remove("seq");
                    if ("read".equals(op)) {
                        deliver(user, frame);
                    } else {
                        Session s = sessions.get(user);
                        if (s != null) s.send(frame);
                    }
                }
                break;
            }
            case "user": {
                JSONObject info = users.get(req.getString("id"));
                if (info == null) ack.put("code", NOT_FOUND);
                else ack.put("info", info);
                break;
            }
            case "group": {
                JSONObject info = groups.get(req.getString("id"));
                if (info == null) {
                    ack.put("code", NOT_FOUND);
                } else {
                    ack.put("info", info).put("members", new JSONArray(members.get(req.getString("id"))));
                }
                break;
            }
            case "logout":
                if (sessions.get(me) == session) sessions.remove(me);
                session.userId = null;
                break;
            default:
                ack.put("code", NOT_FOUND);
        }
        session.send(ack);
    }

    /** Who gets a message of this conversation from this sender; null when the sender is not in the group. */
    private List<String> recipients(int type, String target, String sender) {
        if (type == GROUP || type == 2) {
            Set<String> set = members.get(target);
            if (set == null || !set.contains(sender)) return null;
            List<String> to = new ArrayList<>(set);
            to.remove(sender);
            return to;
        }
        return Collections.singletonList(target);
    }

    private void deliver(String userId, JSONObject frame) {
        Session s = sessions.get(userId);
        if (s != null) {
            s.send(frame);
        } else {
            List<JSONObject> queue = offline.get(userId);
            if (queue == null) offline.put(userId, queue = new ArrayList<>());
            queue.add(frame);
        }
    }

    private synchronized void closed(Session session) {
        if (session.userId != null && sessions.get(session.userId) == session) sessions.remove(session.userId);
    }

    private class Session {
        final Socket socket;
        final OutputStream out;
        String userId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    try {
                        handle(this, new JSONObject(line));
                    } catch (JSONException e) {
                        // a malformed frame is dropped
                    }
                }
            } catch (IOException ignored) {
            } finally {
                closed(this);
                close();
            }
        }

        synchronized void send(JSONObject frame) {
            try {
                out.write((frame.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ImServer server = new ImServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("IM server on " + server.getAddress());
        Thread.currentThread().join();
    }
}
