package com.rentedex.cmp.m3_base.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设置
 */
public class SpeechRobotSettingEntity {
    /**
     * serviceId + "_" + userId 可以标记每个用户
     */
    private String servieId_userID;
    //总开关【手动开启】
    private boolean isOnOff = false;
    //是否显示语音机器人的浮窗
    private boolean isOnShow = false;
    //免唤醒【手动开启】
    private boolean isAutoAwake = false;
    //开始的时候
    private String startTime = "00:00";
    //结束的时候
    private String endTime = "23:59";

    //主开关
    private boolean mainSwitch = true;

    //知识问答开关
    private boolean cultureSwitch = true;

    //数据查询开关
    private boolean statisticsSwitch = true;

    //发起事项开关
    private boolean arrangeSwitch = true;

    //发起表单开关
    private boolean chartSwitch = true;

    public String getServieId_userID() {
        return servieId_userID;
    }

    public void setServieId_userID(String servieId_userID) {
        this.servieId_userID = servieId_userID;
    }

    /**
     * Returns the stored switch while the current time lies within startTime to endTime inclusive,
     * and false outside it; the stored switch alone is returned when a time fails to parse. Both
     * ends are matched at minute precision, so with 08:00 to 18:00 the range holds at 08:00 and
     * 18:00 and not at 18:01. A range whose start is later than its end, such as 22:00 to 06:00,
     * never matches except at its two endpoints.
     */
    public boolean isOnOff() {
        //判断当前时间是否在设置的时间内
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        // Hours and minutes are joined without zero padding, e.g. "9:5"; the HH:mm format is
        // lenient by default, so this still parses as 09:05.
        String curTime = curDate.getHours() + ":" + curDate.getMinutes();
        Date currentHoures = null;

        try {
            currentHoures = formatter.parse(curTime);//当前时间
            Date startHoures = formatter.parse(getStartTime());//开始时间
            Date endHoures = formatter.parse(getEndTime());//结束时间
            // after and before are exclusive, so the equality checks make both ends of the range
            // count as inside.
            if (currentHoures.after(startHoures) && currentHoures.before(endHoures)
                    || currentHoures.equals(startHoures)
                    || currentHoures.equals(endHoures)) {
                return isOnOff;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return isOnOff;
        }
        return false;
    }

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

    public void setAutoAwake(boolean isToWake) {
        this.isAutoAwake = isToWake;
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
