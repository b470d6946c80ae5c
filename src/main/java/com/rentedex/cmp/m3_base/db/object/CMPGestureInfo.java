/*
 * Stores one gesture setting as a Realm object keyed by pKey. It holds server and user
 * identifiers, a user name, a password, a show-gesture flag and a time interval, plus six generic
 * ext text columns. Each field has a plain getter and setter that pass values through unchanged.
 */
package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CMPGestureInfo  extends RealmObject {
	/**
	 * Primary key; Realm keeps at most one stored object per pKey value.
	 */
	@PrimaryKey
	private String pKey;
	private String serverID;
	private String userID;
	private String userName;
	private String password;
	private boolean showGesture;
	/**
	 * Set to 0 in the constructor; its unit is not fixed by this class.
	 */
	private long timeInterval;
	/**
	 * These six columns carry no fixed meaning here; their accessors only read and write the raw
	 * text.
	 */
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;
	private String ext6;

	public CMPGestureInfo() {
		this.timeInterval = 0;
	}
	public String getpKey() {
		return pKey;
	}
	public void setpKey(String pKey) {
		this.pKey = pKey;
	}
	public String getServerID() {
		return serverID;
	}
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}
	public String getUserID(){
		return userID;
	}
	public void setUserID(String userID){
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public boolean isShowGesture() {
		return showGesture;
	}
	public void setShowGesture(boolean showGesture) {
		this.showGesture = showGesture;
	}
	public long getTimeInterval() {
		return timeInterval;
	}
	public void setTimeInterval(long timeInterval) {
		this.timeInterval = timeInterval;
	}
	public String getExt1() {
		return ext1;
	}
	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public String getExt2() {
		return ext2;
	}
	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public String getExt3() {
		return ext3;
	}
	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
	public String getExt4() {
		return ext4;
	}
	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}
	public String getExt5() {
		return ext5;
	}
	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}
	public String getExt6() {
		return ext6;
	}
	public void setExt6(String ext6) {
		this.ext6 = ext6;
	}
}
