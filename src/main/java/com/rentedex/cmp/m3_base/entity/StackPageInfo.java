/*
 * Serializable record of one page kept for a page stack: its URL and parameters, a backup of them,
 * and display flags. Most state is set through the constructor and accessors, but three flags are
 * public fields that callers may also write directly.
 */
package com.rentedex.cmp.m3_base.entity;

import java.io.Serializable;

public class StackPageInfo implements Serializable {
    //页面地址
    private String url;
    //页面参数
    private String param;
    //反面参数，url，param有可能会被用需求修改后，原数据记录在此
    private String backParam;
    //是否展示动画
    private boolean showAnimation;
    //是否在页面栈中，非cache模式时此值一直为true，cache模式此值为false
    private boolean isInStack;
    //是否使用原生的bannar
    public boolean userNativebanner;
    //普通web预览页面是否显示横屏按钮
    public boolean showOrientationButton;
    //是否是信创用户
    public boolean isSupportOSystemShare = false;

    /**
     * Sets six of the eight fields; showOrientationButton and isSupportOSystemShare stay false
     * until their setters run or the public fields are assigned.
     */
    public StackPageInfo(String url, String param, String backParam, boolean showAnimation, boolean isInStack, boolean userNativebanner) {
        this.url = url;
        this.param = param;
        this.backParam = backParam;
        this.showAnimation = showAnimation;
        this.isInStack = isInStack;
        this.userNativebanner = userNativebanner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Nothing in this class keeps backParam in step with url or param; callers that change those
     * must maintain the backup themselves.
     */
    public String getBackParam() {
        return backParam;
    }

    public void setBackParam(String backParam) {
        this.backParam = backParam;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public boolean isInStack() {
        return isInStack;
    }

    public void setInStack(boolean inStack) {
        isInStack = inStack;
    }

    /**
     * The getter and setter read and write the same public field, so direct field writes and
     * setter calls are interchangeable.
     */
    public boolean isUserNativebanner() {
        return userNativebanner;
    }

    public void setUserNativebanner(boolean userNativebanner) {
        this.userNativebanner = userNativebanner;
    }

    public boolean isShowOrientationButton() {
        return showOrientationButton;
    }

    public void setShowOrientationButton(boolean showOrientationButton) {
        this.showOrientationButton = showOrientationButton;
    }

    public boolean isSupportOSystemShare() {
        return isSupportOSystemShare;
    }

    public void setSupportOSystemShare(boolean supportOSystemShare) {
        isSupportOSystemShare = supportOSystemShare;
    }
}
