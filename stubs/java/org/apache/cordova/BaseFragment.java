/*
 * Stand-in for the app's Cordova fork: a fragment that hosts one CordovaWebView, as CordovaActivity does
 * for an activity. Its plugins get this fragment from CordovaInterface.getFragment() and their messages
 * (cordova.onMessage) come to onMessage here.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;

import com.rentedex.cmp.common.base.LifecycleFragment;

import org.json.JSONObject;

import java.util.ArrayList;

public abstract class BaseFragment extends LifecycleFragment {
    public CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    private volatile boolean webViewReady;
    /** The activity a pooled page makes its web view for before it is attached (setActivity). */
    private Activity hostActivity;

    public void setActivity(Activity activity) {
        hostActivity = activity;
    }

    private Activity host() {
        return getActivity() != null ? getActivity() : hostActivity;
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(host());
        preferences = parser.getPreferences();
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    /** Makes the web view, unless there is one or the fragment has no activity (attached or set). */
    public void init() {
        if (appView != null || host() == null) {
            return;
        }
        if (cordovaInterface == null) {
            loadConfig();
            cordovaInterface = new CordovaInterfaceImpl(host(), this);
        }
        appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(host(), preferences));
        createViews();
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        doAfterCreateViews();
    }

    /** Places the web view in the fragment's layout. */
    protected void createViews() {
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
        appView.loadUrlIntoView(url, true);
    }

    /** Hands the id of the web view (its view tag) to the callback once the web view is ready. */
    public void getWebViewId(final WebViewReady.IdCallBack callBack) {
        WebViewReady.listenOnUiThread(this, () -> callBack.onReady(String.valueOf(appView.getView().getTag())));
    }

    /** Messages of the plugins and the web view; a page load error is shown by displayError. */
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id) && data instanceof JSONObject) {
            displayError(String.valueOf(((JSONObject) data).optInt("errorCode")), true);
        }
        return null;
    }

    /** Shows the error code; when popOnConfirm, confirming it goes back. */
    public void displayError(final String code, final boolean popOnConfirm) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> new AlertDialog.Builder(getActivity())
                .setMessage(code)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (popOnConfirm) {
                        handlePhysicalBack();
                    }
                })
                .show());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (appView != null) {
            appView.handleStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appView != null) {
            appView.handlePause(true);
        }
    }

    @Override
    public void onStop() {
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
            appView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cordovaInterface != null) {
            cordovaInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appView != null && appView.getPluginManager() != null) {
            appView.getPluginManager().onConfigurationChanged(newConfig);
        }
    }
}
