/*
 * Stand-in for the UC chat server (an XMPP server of the openfire kind) that the legacy chat logs in to with Smack.
 * A small working XMPP server on loopback: plain TCP streams (no TLS), SASL PLAIN against its own accounts, resource
 * binding and sessions, an empty roster, messages routed between the users' sessions (kept while a user is offline
 * and handed over with the next presence), presences sent to every other online user, IQs routed between users.
 * A second login with the same resource replaces the first, which gets a conflict stream error. IQs for the server
 * itself that it does not serve get a service-unavailable error.
 */
package ucserver;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UcXmppServer {

    private final String domain;
    private final ServerSocket serverSocket;
    private final Thread acceptor;
    /** SASL user name -> {password, node of the user's JID} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** every open connection, bound to a JID or not yet */
    private final List<Session> connections = new CopyOnWriteArrayList<>();
    /** bare JID -> stanzas kept while the user is offline */
    private final Map<String, List<String>> offline = new ConcurrentHashMap<>();
    private volatile boolean running = true;

    /** Listens on 127.0.0.1 at the given port (0: a free one) for the given service name (domain). */
    public UcXmppServer(String domain, int port) throws IOException {
        this.domain = domain;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = new Thread(this::acceptLoop, "UcXmppServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * An account: the user name and password the client authenticates with, and the node of its JID. User names
     * are compared without case, as XMPP's nodeprep does (Smack lowercases the name it logs in with).
     */
    public void addUser(String username, String password, String node) {
        accounts.put(username.toLowerCase(), new String[]{password, node});
    }

    /** Closes the listening socket and every session's socket, as a server that goes away. */
    public void stop() {
        running = false;
        try {
            serverSocket.close();
            // the port is free only once the thread blocked in accept has let go of the socket
            acceptor.join(2000);
        } catch (IOException | InterruptedException ignored) {
        }
        for (Session s : connections) {
            s.close();
        }
        sessions.clear();
        connections.clear();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                connections.add(session);
                Thread t = new Thread(session::run, "UcXmppServer session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- stanzas

    /** An XML element read from a stream, kept with its attributes (namespaces as plain xmlns attributes). */
    static final class El {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Object> children = new ArrayList<>();

        El(String name) {
            this.name = name;
        }

        El child(String childName) {
            for (Object o : children) {
                if (o instanceof El && ((El) o).name.equals(childName)) {
                    return (El) o;
                }
            }
            return null;
        }

        El firstChild() {
            for (Object o : children) {
                if (o instanceof El) {
                    return (El) o;
                }
            }
            return null;
        }

        String text() {
            StringBuilder sb = new StringBuilder();
            for (Object o : children) {
                if (o instanceof String) {
                    sb.append(o);
                }
            }
            return sb.toString();
        }

        String toXml() {
            StringBuilder sb = new StringBuilder();
            write(sb);
            return sb.toString();
        }

        void write(StringBuilder sb) {
            sb.append('<').append(name);
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append(' ').append(a.getKey()).append("='").append(escape(a.getValue())).append('\'');
            }
            if (children.isEmpty()) {
                sb.append("/>");
                return;
            }
            sb.append('>');
            for (Object o : children) {
                if (o instanceof El) {
                    ((El) o).write(sb);
                } else {
                    sb.append(escape((String) o));
                }
            }
            sb.append("</").append(name).append('>');
        }
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Reads the element whose start tag the parser is on, up to its end tag. */
    static El readElement(XmlPullParser p) throws Exception {
        El el = new El(p.getName());
        for (int i = 0; i < p.getAttributeCount(); i++) {
            el.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
        }
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                el.children.add(readElement(p));
            } else if (ev == XmlPullParser.TEXT) {
                el.children.add(p.getText());
            } else if (ev == XmlPullParser.END_TAG) {
                return el;
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new IOException("stream ended inside <" + el.name + ">");
            }
        }
    }

    static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    // ---------------------------------------------------------------- routing

    /** Hands a stanza to the sessions it is addressed to; a message for a user who is offline is kept. */
    private void route(El stanza) {
        String to = stanza.attrs.get("to");
        String bareTo = bare(to);
        boolean full = to.indexOf('/') >= 0;
        boolean delivered = false;
        for (Session s : sessions) {
            if (s.jid == null) {
                continue;
            }
            if (full ? s.jid.equals(to) : bare(s.jid).equals(bareTo)) {
                s.send(stanza.toXml());
                delivered = true;
            }
        }
        if (!delivered && full) {
            // another resource of the user may be online
            for (Session s : sessions) {
                if (s.jid != null && bare(s.jid).equals(bareTo)) {
                    s.send(stanza.toXml());
                    delivered = true;
                }
            }
        }
        if (!delivered && "message".equals(stanza.name)) {
            offline.computeIfAbsent(bareTo, k -> new CopyOnWriteArrayList<>()).add(stanza.toXml());
        }
    }

    private final class Session {
        final Socket socket;
        OutputStream out;
        XmlPullParser parser;
        String username;
        String node;
        volatile String jid;
        boolean available;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                socket.setTcpNoDelay(true);
                out = socket.getOutputStream();
                newParser();
                while (running && !socket.isClosed()) {
                    int ev = parser.next();
                    if (ev == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                    if (ev == XmlPullParser.START_TAG) {
                        if ("stream:stream".equals(parser.getName())) {
                            openStream();
                        } else {
                            handle(readElement(parser));
                        }
                    } else if (ev == XmlPullParser.END_TAG && "stream:stream".equals(parser.getName())) {
                        send("</stream:stream>");
                        break;
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                end();
            }
        }

        void newParser() throws Exception {
            parser = new MXParser();
            parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        }

        void openStream() {
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version='1.0' encoding='UTF-8'?>")
                    .append("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'")
                    .append(" from='").append(domain).append("' id='").append(UUID.randomUUID().toString(), 0, 8)
                    .append("' version='1.0'>");
            sb.append("<stream:features>");
            if (username == null) {
                sb.append("<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                sb.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>")
                        .append("<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
            }
            sb.append("</stream:features>");
            send(sb.toString());
        }

        void handle(El el) throws Exception {
            if ("auth".equals(el.name)) {
                authenticate(el);
                return;
            }
            if (jid == null) {
                if ("iq".equals(el.name) && username != null) {
                    iqBeforeBind(el);
                } else {
                    send("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
                    close();
                }
                return;
            }
            el.attrs.put("from", jid);
            if ("message".equals(el.name)) {
                if (el.attrs.get("to") != null) {
                    route(el);
                }
            } else if ("presence".equals(el.name)) {
                presence(el);
            } else if ("iq".equals(el.name)) {
                iq(el);
            }
        }

        void authenticate(El auth) throws Exception {
            String[] parts = new String(Base64.getDecoder().decode(auth.text().trim()), StandardCharsets.UTF_8)
                    .split("\u0000", -1);
            String[] account = parts.length == 3 ? accounts.get(parts[1].toLowerCase()) : null;
            if (account == null || !account[0].equals(parts[2])) {
                send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                return;
            }
            username = parts[1];
            node = account[1];
            send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
            // the client opens a new stream on the same socket
            newParser();
        }

        void iqBeforeBind(El iq) {
            El bind = iq.child("bind");
            if (bind == null) {
                if (iq.child("session") == null) {
                    error(iq, "not-authorized", "auth");
                } else {
                    send("<iq type='result' id='" + escape(iq.attrs.getOrDefault("id", "")) + "'/>");
                }
                return;
            }
            El res = bind.child("resource");
            String resource = res == null || res.text().isEmpty() ? UUID.randomUUID().toString().substring(0, 8) : res.text();
            String full = node + "@" + domain + "/" + resource;
            for (Session s : sessions) {
                if (full.equals(s.jid)) {
                    s.send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>"
                            + "<text xmlns='urn:ietf:params:xml:ns:xmpp-streams'>Replaced by new connection</text>"
                            + "</stream:error></stream:stream>");
                    s.close();
                }
            }
            jid = full;
            sessions.add(this);
            send("<iq type='result' id='" + escape(iq.attrs.getOrDefault("id", "")) + "'>"
                    + "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + escape(full) + "</jid></bind></iq>");
        }

        void iq(El iq) {
            String to = iq.attrs.get("to");
            String type = iq.attrs.getOrDefault("type", "get");
            if (to != null && !to.equals(domain) && !to.equals(bare(jid)) && to.indexOf('@') > 0) {
                route(iq);
                return;
            }
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            El query = iq.firstChild();
            String ns = query == null ? null : query.attrs.get("xmlns");
            String id = escape(iq.attrs.getOrDefault("id", ""));
            if (query != null && "session".equals(query.name)) {
                send("<iq type='result' id='" + id + "' to='" + escape(jid) + "'/>");
            } else if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
                send("<iq type='result' id='" + id + "' to='" + escape(jid) + "'><query xmlns='jabber:iq:roster'/></iq>");
            } else if ("urn:xmpp:ping".equals(ns)) {
                send("<iq type='result' id='" + id + "' to='" + escape(jid) + "'/>");
            } else {
                error(iq, "service-unavailable", "cancel");
            }
        }

        void error(El iq, String condition, String errorType) {
            El reply = new El("iq");
            reply.attrs.put("type", "error");
            reply.attrs.put("id", iq.attrs.getOrDefault("id", ""));
            if (jid != null) {
                reply.attrs.put("to", jid);
            }
            reply.attrs.put("from", iq.attrs.getOrDefault("to", domain));
            reply.children.addAll(iq.children);
            El error = new El("error");
            error.attrs.put("type", errorType);
            El cond = new El(condition);
            cond.attrs.put("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");
            error.children.add(cond);
            reply.children.add(error);
            send(reply.toXml());
        }

        void presence(El presence) {
            if (presence.attrs.get("to") != null) {
                route(presence);
                return;
            }
            boolean unavailable = "unavailable".equals(presence.attrs.get("type"));
            for (Session s : sessions) {
                if (s != this && s.jid != null && s.available) {
                    s.send(presence.toXml());
                    if (!unavailable && !available) {
                        send("<presence from='" + escape(s.jid) + "' to='" + escape(jid) + "'/>");
                    }
                }
            }
            if (!unavailable && !available) {
                List<String> kept = offline.remove(bare(jid));
                if (kept != null) {
                    for (String stanza : kept) {
                        send(stanza);
                    }
                }
            }
            available = !unavailable;
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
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

        void end() {
            connections.remove(this);
            boolean wasOnline = sessions.remove(this) && available;
            close();
            if (wasOnline) {
                for (Session s : sessions) {
                    if (s.available) {
                        s.send("<presence type='unavailable' from='" + escape(jid) + "'/>");
                    }
                }
            }
        }
    }
}
