/*
 * Stand-in for Apache Cordova Android (the app's fork of it): a CordovaWebView over an engine. Plugin
 * results reach the page as cordova.callbackFromNative(...) scripts, run on the UI thread. Each web view
 * gets a unique id as its view tag and is listed in WebviewManager while it lives.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class CordovaWebViewImpl implements CordovaWebView {
    /** Whether Crosswalk is chosen as the browser; without it the system web view is used. */
    public static final AtomicBoolean isCrosswalk = new AtomicBoolean(false);
    /** "(cmpLanguage:<tag>)", added to the user agent of every new web view. */
    public static String languageTag = "";

    protected final CordovaWebViewEngine engine;
    private PluginManager pluginManager;
    private CordovaInterface cordova;
    private CordovaPreferences preferences;
    private CordovaResourceApi resourceApi;
    private final Set<Integer> boundKeyCodes = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        return new SystemWebViewEngine(context, preferences);
    }

    public CordovaWebViewImpl(CordovaWebViewEngine cordovaWebViewEngine) {
        this.engine = cordovaWebViewEngine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (this.cordova != null) {
            throw new IllegalStateException();
        }
        this.cordova = cordova;
        this.preferences = preferences;
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        resourceApi = new CordovaResourceApi(engine.getView().getContext());
        pluginManager.addService(new PluginEntry(CoreAndroid.PLUGIN_NAME, CoreAndroid.class.getName(), false));
        engine.init(this, cordova, new EngineClient(), resourceApi, pluginManager);
        engine.getView().setTag(UUID.randomUUID().toString());
        WebviewManager.listCordovaWebView.add(this);
        pluginManager.init();
    }

    @Override
    public boolean isInitialized() {
        return cordova != null;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public Context getContext() {
        return engine.getView().getContext();
    }

    @Override
    public void loadUrl(String url) {
        loadUrlIntoView(url, true);
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        if (url.equals("about:blank") || url.startsWith("javascript:")) {
            engine.loadUrl(url, false);
            return;
        }
        // Unlike Cordova, no load timeout runs here, so a page that never finishes raises no
        // error.
        engine.loadUrl(url, recreatePlugins);
    }

    @Override
    public boolean canGoBack() {
        return engine.canGoBack();
    }

    @Override
    public boolean backHistory() {
        if (engine.canGoBack()) {
            return engine.goBack();
        }
        return false;
    }

    @Override
    public void goBack() {
        webView().goBack();
    }

    @Override
    public void goForward() {
        webView().goForward();
    }

    @Override
    public void clearHistory() {
        engine.clearHistory();
    }

    @Override
    public void clearCache() {
        engine.clearCache();
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (!isInitialized()) {
            return;
        }
        pluginManager.onPause(keepRunning);
        sendJavascriptEvent("pause");
        if (!keepRunning) {
            engine.setPaused(true);
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        if (!isInitialized()) {
            return;
        }
        engine.setPaused(false);
        pluginManager.onResume(keepRunning);
        sendJavascriptEvent("resume");
    }

    @Override
    public void handleStart() {
        if (isInitialized()) {
            pluginManager.onStart();
        }
    }

    @Override
    public void handleStop() {
        if (isInitialized()) {
            pluginManager.onStop();
        }
    }

    @Override
    public void handleDestroy() {
        if (!isInitialized()) {
            return;
        }
        pluginManager.onDestroy();
        Object tag = getView().getTag();
        if (tag != null) {
            WebviewManager.cordovaWebViewListener.onWebviewDestroy(tag.toString());
        }
        // Cordova loads about:blank before destroying the engine so the page's unload handlers
        // run; this stub does not.
        engine.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (pluginManager != null) {
            pluginManager.onNewIntent(intent);
        }
    }

    @Override
    public void sendJavascriptEvent(String event) {
        runOnUiThread(() -> engine.evaluateJavascript("cordova.fireDocumentEvent(" + JSONObject.quote(event) + ");", null));
    }

    @Override
    public boolean isButtonPlumbedToJs(int keyCode) {
        return boundKeyCodes.contains(keyCode);
    }

    @Override
    public void setButtonPlumbedToJs(int keyCode, boolean override) {
        // Any key code is kept here; Cordova takes only back, menu and the volume keys and throws
        // for others.
        if (override) {
            boundKeyCodes.add(keyCode);
        } else {
            boundKeyCodes.remove(keyCode);
        }
    }

    @Override
    public void sendPluginResult(PluginResult cr, String callbackId) {
        int status = cr.getStatus();
        boolean noResult = status == PluginResult.Status.NO_RESULT.ordinal();
        if (noResult && cr.getKeepCallback()) {
            return;
        }
        boolean success = noResult || status == PluginResult.Status.OK.ordinal();
        String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + "," + status
                + ",[" + cr.getMessage() + "]," + cr.getKeepCallback() + ");";
        runOnUiThread(() -> engine.evaluateJavascript(js, null));
    }

    @Override
    public Object postMessage(String id, Object data) {
        return pluginManager.postMessage(id, data);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        return engine.getCookieManager();
    }

    @Override
    public CordovaResourceApi getResourceApi() {
        return resourceApi;
    }

    @Override
    public String getUrl() {
        return engine.getUrl();
    }

    @Override
    public String getCurrUrl() {
        String url = engine.getUrl();
        return url == null ? "" : url;
    }

    @Override
    public int getCurrIndex() {
        return webView().copyBackForwardList().getCurrentIndex();
    }

    @Override
    public String getHistoryByIndex(int index) {
        WebBackForwardList list = webView().copyBackForwardList();
        if (index < 0 || index >= list.getSize()) {
            return null;
        }
        return list.getItemAtIndex(index).getUrl();
    }

    @Override
    public String getTitle() {
        String title = webView().getTitle();
        return title == null ? "" : title;
    }

    @Override
    public void captureImage(ValueCallback<Bitmap> callback) {
        View view = getView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            callback.onReceiveValue(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onReceiveValue(bitmap);
    }

    @Override
    public String getHintTestResultExtra() {
        WebView.HitTestResult result = webView().getHitTestResult();
        return result == null ? null : result.getExtra();
    }

    @Override
    public boolean isHintTestResultIsPicture() {
        WebView.HitTestResult result = webView().getHitTestResult();
        return result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
    }

    private WebView webView() {
        return (WebView) engine.getView();
    }

    private void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** Page events of the engine, passed on to the plugins and the host screen as messages. */
    protected class EngineClient implements CordovaWebViewEngine.Client {
        @Override
        public void onPageStarted(String newUrl) {
            boundKeyCodes.clear();
            pluginManager.onReset();
            pluginManager.postMessage("onPageStarted", newUrl);
        }

        @Override
        public void onPageFinishedLoading(String url) {
            // Cordova also posts "exit" once about:blank finishes loading; this stub does not.
            pluginManager.postMessage("onPageFinished", url);
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            JSONObject data = new JSONObject();
            try {
                data.put("errorCode", errorCode);
                data.put("description", description);
                data.put("url", failingUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pluginManager.postMessage("onReceivedError", data);
        }
    }
}
