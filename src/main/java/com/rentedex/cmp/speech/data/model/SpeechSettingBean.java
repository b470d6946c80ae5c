/*
 * Holds one user's voice-assistant settings under a "ServiceID_userID" key: on/off and show flags,
 * auto-awake, a start and end time of day, a main switch and four feature switches. It only stores
 * values; it has no logic beyond getters and setters.
 */
package com.rentedex.cmp.speech.data.model;

public class SpeechSettingBean {

    /**
     * 由 “ServiceID_userID” 构成唯一标识
     */
    private String servieId_userID;
    /**
     * on/off
     */
    private boolean isOnOff = true;
    /**
     * show(语音在前面)/not show
     */
    private boolean isOnShow = true;
    /**
     * auto/not auto
     */
    private boolean isAutoAwake = true;
    /**启动时间*/
    private String startTime = "00:00";
    /**结束时间*/
    private String endTime = "23:59";
    /**
     * 语音端主开关,true:打开，false:关闭
     */
    private boolean mainSwitch = true;
    /**
     * 文化等级
     */
    private boolean cultureSwitch = true;
    /**
     * 工作统计
     */
    private boolean statisticsSwitch = true;
    /**
     * 日程安排
     */
    private boolean arrangeSwitch = true;
    /**
     * 图表分析
     */
    private boolean chartSwitch = true;

    /**
     * Leaves every field at its declared default, so a new bean has all switches on and the
     * full-day time window.
     */
    public SpeechSettingBean() {
    }

    public String getServieId_userID() {
        return servieId_userID;
    }

    public void setServieId_userID(String servieId_userID) {
        this.servieId_userID = servieId_userID;
    }

    public boolean isOnOff() {
        return isOnOff;
    }

    /**
     * Setter and getter names drop the "is" of the field names, so this pair writes and reads the
     * field isOnOff.
     */
    public void setOnOff(boolean onOff) {
        isOnOff = onOff;
    }

    public boolean isOnShow() {
        return isOnShow;
    }

    public void setOnShow(boolean onShow) {
        isOnShow = onShow;
    }

    public boolean isAutoAwake() {
        return isAutoAwake;
    }

    public void setAutoAwake(boolean autoAwake) {
        isAutoAwake = autoAwake;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(boolean mainSwitch) {
        this.mainSwitch = mainSwitch;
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
}
