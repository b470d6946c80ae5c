/*
 * Keeps a static list of CordovaWebViews and matches them against a string by the toString() of
 * their view tag, both for lookup and for removal when a web view is destroyed.
 */
package org.apache.cordova;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebviewManager {
    public static List<CordovaWebView> listCordovaWebView = new ArrayList<>();

    /**
     * Returns the first web view whose tag string equals the id, or null when no tag matches.
     */
    public static CordovaWebView getCordovaWebview(String mainActivityViewPid) {
        for (CordovaWebView webview : listCordovaWebView) {
            Object tag = webview.getView().getTag();
            if (tag == null) {
                continue;
            }
            if (tag.toString().equals(mainActivityViewPid)) {
                return webview;
            }
        }
        return null;
    }

    public static CordovaWebViewListener cordovaWebViewListener = new CordovaWebViewListener() {

        @Override
        public void onWebviewDestroy(String pid) {
            for (Iterator<CordovaWebView> iterator = listCordovaWebView.iterator(); iterator.hasNext(); ) {
                CordovaWebView webView = iterator.next();
                Object tag = webView.getView().getTag();
                // Web views with no tag are dropped on any destroy event, whatever the pid.
                if (tag == null) {
                    iterator.remove();
                    continue;
                }
                if (tag.toString().equals(pid)) {
                    iterator.remove();
                }
            }
        }
    };
}
