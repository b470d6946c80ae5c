/*
 * Stand-in for Apache Cordova Android (the app's fork of it): the browser under a CordovaWebView.
 */
package org.apache.cordova;

import android.view.View;
import android.webkit.ValueCallback;

public interface CordovaWebViewEngine {
    void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client,
              CordovaResourceApi resourceApi, PluginManager pluginManager);

    CordovaWebView getCordovaWebView();

    CordovaInterface getCordova();

    ICordovaCookieManager getCookieManager();

    View getView();

    void loadUrl(String url, boolean clearNavigationStack);

    void stopLoading();

    String getUrl();

    void clearCache();

    void clearHistory();

    boolean canGoBack();

    boolean goBack();

    void setPaused(boolean value);

    void destroy();

    void evaluateJavascript(String js, ValueCallback<String> callback);

    /** Marks that the page opened an attachment in another app. */
    void setIsFromAttach(boolean isFromAttach);

    /** What the engine reports to its CordovaWebView. */
    interface Client {
        void onPageStarted(String newUrl);

        void onPageFinishedLoading(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    /** The view of an engine knows its CordovaWebView. */
    interface EngineView {
        CordovaWebView getCordovaWebView();
    }
}
