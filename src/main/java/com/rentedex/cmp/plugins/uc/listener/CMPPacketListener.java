/*
 * Contract for code that is handed a Smack packet to handle.
 */
package com.rentedex.cmp.plugins.uc.listener;

import org.jivesoftware.smack.packet.Packet;

public interface CMPPacketListener {
    void processPacket(Packet packet);
}
