/*
 * Parses each incoming Smack chat message into a `ChatMessage` and saves it as a UC conversation
 * entry.
 */
package com.rentedex.cmp.ui.main.conversation.dao;

import com.rentedex.uc.bean.ChatMessage;
import com.rentedex.uc.common.DomXMLReader;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class UCDataSourceProvide {

	public static void addUcMeaage(Packet packet) {

		// Packets other than chat messages are ignored.
		if (packet != null && packet instanceof Message) {
			Message ucMessage = (Message) packet;
			ChatMessage chatMessage = DomXMLReader.readNewOneMessage(ucMessage);

			ConversationInfoDao.getInstance().saveConversationFromUC(chatMessage);

		}
	}

}
