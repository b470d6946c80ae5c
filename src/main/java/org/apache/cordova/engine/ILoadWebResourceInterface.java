/*
 * Declares a hook that turns a URL into a WebResourceResponse, given the resource API.
 */
package org.apache.cordova.engine;

import android.webkit.WebResourceResponse;

import org.apache.cordova.CordovaResourceApi;

public interface ILoadWebResourceInterface {
    public WebResourceResponse loadM3WebResource(String url, CordovaResourceApi resourceApi);
}
