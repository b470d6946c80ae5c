/*
 * Stand-in for Apache Cordova Android (the app's fork of it): an activity that hosts one CordovaWebView.
 * The web view is made by init() (WebViewReady.listenOnUiThread calls it), placed by createViews() and
 * then doAfterCreateViews() runs; the plugins come from res/xml/config.xml and follow the activity's
 * lifecycle.
 */
package org.apache.cordova;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentedex.cmp.common.base.BaseActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CordovaActivity extends BaseActivity {
    public CordovaWebView appView;
    protected boolean keepRunning = true;
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    /** True between onResume and onPause. */
    public final AtomicBoolean resumed = new AtomicBoolean(false);
    private volatile boolean webViewReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadConfig();
        super.onCreate(savedInstanceState);
        cordovaInterface = makeCordovaInterface();
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    /** Makes the web view, unless there is one. */
    public void init() {
        if (appView != null) {
            return;
        }
        appView = makeWebView();
        createViews();
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        doAfterCreateViews();
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(this, preferences);
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        return new CordovaInterfaceImpl(this, null);
    }

    /** Places the web view; by default it is the whole content. */
    protected void createViews() {
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(appView.getView());
        appView.getView().requestFocusFromTouch();
    }

    protected void doAfterCreateViews() {
    }

    public boolean isWebViewReady() {
        return webViewReady;
    }

    public void setWebViewReady(boolean webViewReady) {
        this.webViewReady = webViewReady;
    }

    public CordovaWebView getAppView() {
        return appView;
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        keepRunning = preferences.getBoolean("KeepRunning", true);
        appView.loadUrlIntoView(url, true);
    }

    /** Hands the id of the web view (its view tag) to the callback once the web view is ready. */
    public void getWebViewId(final WebViewReady.IdCallBack callBack) {
        WebViewReady.listenOnUiThread(this, () -> callBack.onReady(String.valueOf(appView.getView().getTag())));
    }

    /** Messages of the plugins and the web view; "onReceivedError" and "exit" are handled here. */
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id) && data instanceof JSONObject) {
            JSONObject d = (JSONObject) data;
            onReceivedError(d.optInt("errorCode"), d.optString("description"), d.optString("url"));
        } else if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

    /** Shows the error; confirming it closes the screen. */
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setMessage(description + " (" + failingUrl + ")")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .show());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (appView != null) {
            appView.handleStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed.set(true);
        if (appView != null) {
            appView.handleResume(keepRunning);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed.set(false);
        if (appView != null) {
            appView.handlePause(keepRunning);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appView != null) {
            appView.handleStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (appView != null) {
            appView.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appView != null && appView.getPluginManager() != null) {
            appView.getPluginManager().onConfigurationChanged(newConfig);
        }
    }
}
