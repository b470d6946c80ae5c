package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Speech settings for one servieId_userID value, each switch a separate column.
 */
public class SpeechSettingRealmBean extends RealmObject {
    /**
     * Being the primary key, servieId_userID holds exactly one row per value.
     */
    @PrimaryKey
    private String servieId_userID;
    /**
     * The switches are primitives, so a new row has all of them false until they are set.
     */
    private boolean onOff;
    private boolean onShow;
    private boolean mainSwitch;
    private boolean autoAwake;
    private boolean arrangeSwitch;
    private boolean chartSwitch;
    private boolean cultureSwitch;
    private boolean statisticsSwitch;
    // a setting not stored yet covers the whole day, as the robot setting's own defaults do
    private String startTime = "00:00";
    private String endTime = "23:59";

    public String getServieId_userID() {
        return servieId_userID;
    }

    public void setServieId_userID(String servieId_userID) {
        this.servieId_userID = servieId_userID;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public boolean isOnShow() {
        return onShow;
    }

    public void setOnShow(boolean onShow) {
        this.onShow = onShow;
    }

    public boolean isMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(boolean mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    public boolean isAutoAwake() {
        return autoAwake;
    }

    public void setAutoAwake(boolean autoAwake) {
        this.autoAwake = autoAwake;
    }

    public boolean isArrangeSwitch() {
        return arrangeSwitch;
    }

    public void setArrangeSwitch(boolean arrangeSwitch) {
        this.arrangeSwitch = arrangeSwitch;
    }

    public boolean isChartSwitch() {
        return chartSwitch;
    }

    public void setChartSwitch(boolean chartSwitch) {
        this.chartSwitch = chartSwitch;
    }

    public boolean isCultureSwitch() {
        return cultureSwitch;
    }

    public void setCultureSwitch(boolean cultureSwitch) {
        this.cultureSwitch = cultureSwitch;
    }

    public boolean isStatisticsSwitch() {
        return statisticsSwitch;
    }

    public void setStatisticsSwitch(boolean statisticsSwitch) {
        this.statisticsSwitch = statisticsSwitch;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Times are plain text in the "HH:mm" form of the defaults; any string is stored as given, and
     * start is not compared with end.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
