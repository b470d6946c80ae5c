/*
 * A Cordova callback whose string success and error overrides discard the message, so string
 * results sent through it never reach the web page; other overloads keep the base behavior.
 */
package com.rentedex.cmp.plugins.request;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;

/**
 * 静默请求的CallbackContext
 */
public class CMPCallbackContext extends CallbackContext{
    public CMPCallbackContext(String callbackId, CordovaWebView webView) {
        super(callbackId, webView);
    }

    @Override
    public void success(String message) {
        //因为是静默请求，所以正确情况下，不用讲值传递到前端
    }

    @Override
    public void error(String message) {
        //因为静默请求后，不需要有返回的操作，交给上面第一个执行请求的地方返回给用户
    }
}
