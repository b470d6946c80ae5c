/*
 * Stand-in for the app's Cordova fork: told when a web view (named by its view tag) is destroyed.
 */
package org.apache.cordova;

public interface CordovaWebViewListener {
    void onWebviewDestroy(String pid);
}
