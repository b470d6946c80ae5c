/*
 * Holds one chat group's data, namely room jid, type code, creation and update times, member
 * counts, name and owner jid, all as strings, and carries it between Android components as a
 * Parcelable. writeToParcel writes the eight fields in a fixed order and CREATOR reads them back
 * in that same order through the setters, so a new field must be added at the same position in
 * both.
 */
package com.rentedex.uc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组对象  
 * 1.群组的jid，是RoomJid,
 * 2.群组的类型 : 系统群组:2   协同群组:5 讨论组:4  项目组:3
 *
 */
public class GroupInfo implements Parcelable{
	
	/**
	 * The type codes are strings meant to be compared against groupType; setGroupType accepts any
	 * string without checking it against these.
	 */
	public final static String GROUP_SYSTEM_TYPE = "2";
	public final static String GROUP_PROJECT_TYPE = "3";
	public final static String GROUP_COMMUNICATE_TYPE = "4";
	public final static String GROUP_COLLABORATE_TYPE = "5";
	
	private String groupJid;
	private String groupType;
	private String createTime;
	private String updateTime;
	/**
	 * Counts and times are kept as strings, so no number parsing or range check happens in this
	 * class.
	 */
	private String memberCount;
	private String onlineMemberCount;
	private String groupName;
	private String groupMasterJid;
	
	
	public String getGroupJid() {
		return groupJid;
	}
	public void setGroupJid(String groupJid) {
		this.groupJid = groupJid;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}
	public String getOnlineMemberCount() {
		return onlineMemberCount;
	}
	public void setOnlineMemberCount(String onlineMemberCount) {
		this.onlineMemberCount = onlineMemberCount;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupMasterJid() {
		return groupMasterJid;
	}
	public void setGroupMasterJid(String groupMasterJid) {
		this.groupMasterJid = groupMasterJid;
	}
	@Override
	public String toString() {
		return "GroupInfo [groupJid=" + groupJid + ", groupType=" + groupType
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", memberCount=" + memberCount + ", onlineMemberCount="
				+ onlineMemberCount + ", groupName=" + groupName
				+ ", groupMasterJid=" + groupMasterJid + "]";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format read by createFromParcel below; reordering one side
		// without the other shifts every later value into the wrong field.
		dest.writeString(groupJid);
		dest.writeString(groupType);
		dest.writeString(createTime);
		dest.writeString(updateTime);
		dest.writeString(memberCount);
		dest.writeString(onlineMemberCount);
		dest.writeString(groupName);
		dest.writeString(groupMasterJid);
	}
	
	public static final Parcelable.Creator<GroupInfo> CREATOR
			= new Parcelable.Creator<GroupInfo>() {
		@Override
		public GroupInfo[] newArray(int size) {
			return new GroupInfo[size];
		}

		@Override
		public GroupInfo createFromParcel(Parcel source) {
			// Restores through setters that only assign, so the result matches the written object
			// field for field, with nulls carried over as nulls.
			GroupInfo groupInfo = new GroupInfo();
			groupInfo.setGroupJid(source.readString());
			groupInfo.setGroupType(source.readString());
			groupInfo.setCreateTime(source.readString());
			groupInfo.setUpdateTime(source.readString());
			groupInfo.setMemberCount(source.readString());
			groupInfo.setOnlineMemberCount(source.readString());
			groupInfo.setGroupName(source.readString());
			groupInfo.setGroupMasterJid(source.readString());
			return groupInfo;
		}
	};

}
