/*
 * Links a numeric event id to a text event id as a Realm object with no primary key. It also keeps
 * the sync time, auto-sync flag and apps fields seen in CalenderConfigInfo.
 */
package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * 日历事件信息
 */

public class CalenderEventInfo extends RealmObject {
	private long eventId;
	private String timeCalEventID;

	/**
	 * These three columns stay in the stored model, but every accessor for them is marked
	 * deprecated.
	 */
	private String syncTime;
	private boolean isAutoSync;
	private String apps;

	public CalenderEventInfo() {
	}

	public String getTimeCalEventID() {
		return timeCalEventID;
	}

	public void setTimeCalEventID(String timeCalEventID) {
		this.timeCalEventID = timeCalEventID;
	}

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	@Deprecated
	public boolean isAutoSync() {
		return isAutoSync;
	}
	@Deprecated
	public void setAutoSync(boolean autoSync) {
		isAutoSync = autoSync;
	}
	@Deprecated
	public String getApps() {
		return apps;
	}
	@Deprecated
	public void setApps(String apps) {
		this.apps = apps;
	}
	@Deprecated
	public String getSyncTime() {
		return syncTime;
	}
	@Deprecated
	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}
}
