/*
 * Wraps a prebuilt XML string as a Smack packet, and toXML hands that string back unchanged for
 * sending.
 */
package com.rentedex.cmp.plugins.uc.entity;

import org.jivesoftware.smack.packet.Packet;

public class CMPMessage extends Packet {
    private String xml;

    public CMPMessage(String content) {
        xml = content;
    }

    public String toXML() {
        return xml;
    }
}
