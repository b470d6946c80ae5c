package com.rentedex.uc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.uc.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendPacketTest {

    /** A connection that keeps what it is given to send. */
    private static XMPPConnection recording(List<Packet> sent) {
        return new XMPPConnection(new ConnectionConfiguration("localhost", 5222)) {
            @Override
            public void sendPacket(Packet packet) {
                sent.add(packet);
            }
        };
    }

    /** The incremental sync asks for the recent conversations from the time it is given. */
    @Test
    public void newRecentlyMsgAsksFromTheBeginTime() {
        List<Packet> sent = new ArrayList<>();
        XMPPConnection connection = recording(sent);
        AppContext app = new AppContext() {
            @Override
            public XMPPConnection connection() {
                return connection;
            }
        };
        SendPacket.requestNewRecentlyMsg(app, "zhangsan@localhost", "1500");
        assertEquals(1, sent.size());
        String xml = sent.get(0).toXML();
        assertTrue(xml, xml.contains("<begin_time>1500</begin_time>"));
    }

    /** A group name with an ampersand is escaped once when a group is created. */
    @Test
    public void createGroupEscapesTheNameOnce() {
        List<Packet> sent = new ArrayList<>();
        XMPPConnection connection = recording(sent);
        List<String> users = new ArrayList<>();
        users.add("lisi");
        SendPacket.createGroupInfo(connection, "A&B", users, "zhangsan@localhost");
        assertEquals(1, sent.size());
        String xml = sent.get(0).toXML();
        assertTrue(xml, xml.contains("<group_name>A&amp;B</group_name>"));
    }

    /** A video or file whose name has an ampersand or angle brackets is asked for with the name escaped once. */
    @Test
    public void uploadUrlEscapesTheFileNameOnce() {
        List<Packet> sent = new ArrayList<>();
        XMPPConnection connection = recording(sent);
        SendPacket.getVideoUplaodUrl(connection, "lisi@localhost", "/sdcard/A&B.mp4");
        SendPacket.getFileUplaodUrl(connection, "lisi@localhost", "/sdcard/A<B>.txt");
        assertEquals(2, sent.size());
        String video = sent.get(0).toXML();
        assertTrue(video, video.contains("<name>A&amp;B.mp4</name>"));
        String file = sent.get(1).toXML();
        assertTrue(file, file.contains("<name>A&lt;B&gt;.txt</name>"));
    }
}
