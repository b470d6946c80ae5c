/*
 * Holds one pending client request: a request-type label, a send time and the Cordova callback
 * that will receive the reply. It has only plain getters and setters, so the fields stay null or
 * zero until a caller sets them.
 */
package com.rentedex.cmp.plugins.uc.entity;

import org.apache.cordova.CallbackContext;

/**
 * 保存客户端请求，以方便做回调处理
 */
public class CMPPluginEntity {

    /**
     * 标识请求类型
     */
    private String requestName = null;
    private long sendTime;
    //承载回调对象
    private CallbackContext callbackContext;

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public CallbackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }
}
