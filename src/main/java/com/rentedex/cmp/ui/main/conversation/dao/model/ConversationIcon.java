/*
 * Describes a conversation's icon as a resource, network or local image, with a background colour
 * and a default icon. The icon type starts as resource. `setUrl` switches it to network and
 * `setResID` switches it back to resource. The local type can only be set through `setIcontype`.
 */
package com.rentedex.cmp.ui.main.conversation.dao.model;

public class ConversationIcon {
	public final static int C_iConversationIcon_Type_Res = 1;
	public final static int C_iConversationIcon_Type_Net = 2;
	public final static int C_iConversationIcon_Type_Local = 3;

	private int icontype = C_iConversationIcon_Type_Res;
	private String url;
	private int resID;
	private int bgColor;
	private int defIcon = 0;

	public int getIcontype() {
		return icontype;
	}

	public void setIcontype(int icontype) {
		this.icontype = icontype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// Setting a URL also changes the type, so calling `setResID` afterwards makes this a
		// resource icon again while the URL stays stored.
		this.icontype = C_iConversationIcon_Type_Net;
		this.url = url;
	}

	public int getResID() {
		return resID;
	}

	public void setResID(int resID) {
		this.icontype = C_iConversationIcon_Type_Res;
		this.resID = resID;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getDefIcon() {
		return defIcon;
	}

	public void setDefIcon(int defIcon) {
		this.defIcon = defIcon;
	}

}
