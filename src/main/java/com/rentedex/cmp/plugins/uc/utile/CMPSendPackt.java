/*
 * Sends a caller-built XML string over the app's XMPP connection. First it checks that the app
 * context and connection exist, then registers FeedIQProvider for many "query" namespaces, and
 * only then sends the packet. Registration runs before sending, so replies to this packet can
 * already be parsed by the provider. The registrations go into the process-wide ProviderManager
 * and stay after the call returns.
 */
package com.rentedex.cmp.plugins.uc.utile;

import com.rentedex.cmp.plugins.uc.entity.CMPMessage;
import com.rentedex.uc.AppContext;
import com.rentedex.uc.bean.FeedIQProvider;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;

public class CMPSendPackt {
    /**
     * pkt is sent as is, with no check that it is valid XML. msgId is never sent; it only decides
     * whether the extra "filetrans" registration below is made. A missing context or connection
     * throws NullPointerException instead of sending.
     */
    public static void sendMessage(String pkt, String msgId) throws Exception {
        AppContext context = (AppContext) AppContext.getInstance();
        if (context == null) {
            throw new NullPointerException("上下文环境为空");
        }
        XMPPConnection connection;
        try {
            // Any exception from getting the connection is printed and then rethrown unchanged, so
            // the caller sees the original failure type.
            connection = context.connection2();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        if (connection == null) {
            throw new NullPointerException("UC 长连接为空");
        }
        // One provider instance serves every namespace below. A pair registered again replaces the
        // earlier entry in ProviderManager's map, so repeating a pair has no further effect.
        FeedIQProvider p = new FeedIQProvider();
        ProviderManager.getInstance().addIQProvider("query", "recently:msg:query", p);
        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rentedex:office-auto", p);
        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rentedex:office-auto", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:add", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:remove", p);
        ProviderManager.getInstance().addIQProvider("query", "history:msg:query", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:query:info", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:query:member", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:create", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:destroy", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:exit", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:rename", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:add", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:remove", p);
        ProviderManager.getInstance().addIQProvider("query", "microtalk", p);
        ProviderManager.getInstance().addIQProvider("query", "microtalk", p);
        ProviderManager.getInstance().addIQProvider("query", "filetrans", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:recently:msg:cancel_stick", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:recently:msg:stick", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:recently:msg:cancel:stick", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:notice", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:get:pictures", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:file", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:msg_read", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:msg_read:set", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:msg_read:get", p);
        ProviderManager.getInstance().addIQProvider("query", "delete:recently:msg:query", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:block", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:unblock", p);
        ProviderManager.getInstance().addIQProvider("query", "rentedex:get:group:block", p);
        // Only a non-null, non-empty msgId adds this registration. For example, msgId "abc"
        // registers it, while null or "" skips it.
        if (msgId != null && !"".equals(msgId)) {
            ProviderManager.getInstance().addIQProvider("xmlns", "filetrans", p);
        }
        // The wrapper's toXML returns pkt itself, so the connection writes the caller's string
        // verbatim.
        connection.sendPacket(new CMPMessage(pkt));
    }
}
