/*
 * Stand-in for Apache Cordova Android (the app's fork of it): a web view that hosts plugins. The fork adds
 * history, title, hit-test and snapshot members (getCurrUrl, getCurrIndex, getHistoryByIndex, getTitle,
 * captureImage, getHintTestResultExtra, isHintTestResultIsPicture, goBack, goForward).
 */
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.List;

public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    Context getContext();

    /** Loads a page, or runs a "javascript:" URL in the current page. */
    void loadUrl(String url);

    void loadUrlIntoView(String url, boolean recreatePlugins);

    boolean canGoBack();

    /** Goes back one page; false when there is none. */
    boolean backHistory();

    void goBack();

    void goForward();

    void clearHistory();

    void clearCache();

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleStart();

    void handleStop();

    void handleDestroy();

    void onNewIntent(Intent intent);

    /** Fires a document event ("backbutton", "pause", ...) in the page. */
    void sendJavascriptEvent(String event);

    boolean isButtonPlumbedToJs(int keyCode);

    void setButtonPlumbedToJs(int keyCode, boolean override);

    /** Delivers a plugin result to the page's callback. */
    void sendPluginResult(PluginResult cr, String callbackId);

    Object postMessage(String id, Object data);

    PluginManager getPluginManager();

    CordovaWebViewEngine getEngine();

    CordovaPreferences getPreferences();

    ICordovaCookieManager getCookieManager();

    CordovaResourceApi getResourceApi();

    String getUrl();

    String getCurrUrl();

    int getCurrIndex();

    /** @return the URL at that index of the history, or null past its end */
    String getHistoryByIndex(int index);

    /** The page's title, "" when it has none. */
    String getTitle();

    /** Draws the web view into a bitmap and hands it to the callback (null when it has no size). */
    void captureImage(ValueCallback<Bitmap> callback);

    String getHintTestResultExtra();

    boolean isHintTestResultIsPicture();
}
