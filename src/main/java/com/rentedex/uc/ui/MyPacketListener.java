/*
 * Receives each incoming XMPP packet and passes it on in a fixed order: first the conversation
 * data source, then every registered CMPPacketListener, then the webview listener manager as XML,
 * then a log line. A packet whose XML mentions being replaced by a new connection also triggers
 * the leave-dialog call with a localized message. Listeners are held in a lazily created list that
 * the add and remove methods edit directly.
 */
package com.rentedex.uc.ui;

import android.content.Context;

import com.dkzn.cmp.R;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.manager.CMPWebviewListenerManager;
import com.rentedex.cmp.plugins.uc.listener.CMPPacketListener;
import com.rentedex.cmp.ui.main.conversation.dao.UCDataSourceProvide;
import com.rentedex.uc.AppContext;
import com.rentedex.uc.utils.UCJumpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

@SuppressWarnings("deprecation")
public class MyPacketListener extends Observable implements PacketListener {

    private Context context = null;

    private AppContext app = null;

    private ExecutorService myExecutorService;

    private volatile boolean isFirst;
    public static final String ADD_GROUP = "add_group";
    public static final String EXIT_GROUP = "exit_group";
    public static final String KITOUT_GROUP = "kitout_group";
    public static final String DESTORY_GROUP = "destroy_group";

    public MyPacketListener() {

    }

    public MyPacketListener(Context context, AppContext app) {

        isFirst = true;
        this.context = context;
        this.app = app;


        myExecutorService = Executors.newSingleThreadExecutor();

    }


    @Override
    public void processPacket(Packet packet) {
        //IM消息通知
        UCDataSourceProvide.addUcMeaage(packet);

        if(cmpPacketListeners != null){
            // Listeners are called in the order they were added, and one added twice is called
            // twice.
            for (CMPPacketListener cmpPacketListener :cmpPacketListeners){
                cmpPacketListener.processPacket(packet);
            }
        }
        if(packet != null){
            CMPWebviewListenerManager.run("com.rentedex.m3.uc.didReciveLatestMess",packet.toXML());
        }
        final String packetId = packet.getPacketID();
        LogUtils.i("im","testReceivMessage=" + packet.toXML()+",packetId="+packetId);
        // This is a plain substring test on the whole serialized packet, so the text matches
        // anywhere in the XML, including inside a message body.
        if (packet.toXML().contains("Replaced by new connection")) {
            UCJumpUtils.getInstance().popupLeaveDialog(context,context.getString(R.string.uc_error_replace_new_connection));
        }

    }

    private List<CMPPacketListener> cmpPacketListeners;
    /**
     * Does nothing when no listener was ever added; otherwise ArrayList.remove drops only the
     * first matching entry.
     */
    public void removeCmpPacketListener(CMPPacketListener cmpPacketListener){
        if(cmpPacketListeners == null)
            return;
        cmpPacketListeners.remove(cmpPacketListener);
    }
    public void addCmpPacketListener(CMPPacketListener cmpPacketListener){
        if(cmpPacketListeners == null){
            cmpPacketListeners = new ArrayList<CMPPacketListener>();
        }
        cmpPacketListeners.add(cmpPacketListener);
    }
}
