/*
 * Stores calendar sync settings as a Realm object with no primary key: a sync time kept as text,
 * an auto-sync flag and an apps string, each read and written through a plain accessor.
 */
package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * 日历应用的配置信息
 */

public class CalenderConfigInfo extends RealmObject {
	private String syncTime;
	private boolean isAutoSync;
	private String apps;

	public CalenderConfigInfo() {
	}


	public boolean isAutoSync() {
		return isAutoSync;
	}

	public void setAutoSync(boolean autoSync) {
		isAutoSync = autoSync;
	}

	public String getApps() {
		return apps;
	}

	public void setApps(String apps) {
		this.apps = apps;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}
}
