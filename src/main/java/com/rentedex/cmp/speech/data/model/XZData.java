/*
 * Pairs an end time with an XZconfig; getxZconfig creates an empty XZconfig on first access, so it
 * never returns null.
 */
package com.rentedex.cmp.speech.data.model;

/**
 * Description :  语音助手百度配置模型类
 */

public class XZData {
    /**
     * A long copied from BaiduUnitApp by XZServiceDada; it stays 0 when that object is absent.
     */
    private long endTime;
    private XZconfig xZconfig;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public XZconfig getxZconfig() {
        if (xZconfig == null) {
            xZconfig = new XZconfig();
        }
        return xZconfig;
    }

    public void setxZconfig(XZconfig xZconfig) {
        this.xZconfig = xZconfig;
    }
}
