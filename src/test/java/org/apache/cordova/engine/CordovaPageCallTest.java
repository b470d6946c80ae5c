package org.apache.cordova.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import cmp.jsbridge.BridgeActivity;

import com.rentedex.cmp.common.base.BaseApplication;

import com.rentedex.cmp.engine.CMPPlugin;
import com.rentedex.cmp.engine.CMPPluginFactoryInterface;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebviewManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's Cordova call, from _cordovaNative.exec to the cordova.callbackFromNative script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CordovaPageCallTest {
    private BridgeActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        activity.init();
        webView = (WebView) activity.getAppView().getView();
    }

    private String call(String service, String action, String args) {
        ((SystemExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative"))
                .exec(0, service, action, "cb7", args);
        // Idling the main looper runs whatever the call queued on it, so the script read next
        // holds the answer. "cb7" is the callback id each expected script repeats.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void callReachesPluginAndResultComesBack() {
        // Cordova's PluginResult.Status numbers OK as 1. The trailing false means the page does
        // not keep the callback.
        assertEquals("cordova.callbackFromNative(\"cb7\",true,1,[\"OK\"],false);",
                call("CoreAndroid", "overrideBackbutton", "[true]"));
        assertTrue(activity.getAppView().isButtonPlumbedToJs(KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webViewIsFoundByItsIdWhileItLives() {
        CordovaWebView appView = activity.getAppView();
        // The manager finds a web view by the string form of its tag.
        String id = String.valueOf(webView.getTag());
        assertSame(appView, WebviewManager.getCordovaWebview(id));
        appView.handleDestroy();
        assertNull(WebviewManager.getCordovaWebview(id));
    }

    public static class Factory implements CMPPluginFactoryInterface {
        @Override
        public CMPPlugin getCMPPlugin(String name, String options) {
            return "Echo".equals(name) ? (action, args) -> action + args.length() + options : null;
        }
    }

    @Test
    public void cmpPluginCallIsAnsweredByThePluginOfTheConfiguredFactory() {
        ((SystemWebViewEngine) activity.getAppView().getEngine()).preferences.set("CMPPluginFactory", Factory.class.getName());
        SystemExposedJsApi page = (SystemExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // Echo answers with the action, then the argument count, then the options. Here that is
        // "id", then 2 for [1,2], then the web view's tag.
        assertEquals("id2" + webView.getTag(), page.execCMPPlugin("Echo", "id", "[1,2]"));
        assertNull(page.execCMPPlugin("NoSuchPlugin", "id", "[]"));
    }

    @Test
    public void storageCallReachesCMPStoragePluginThroughTheFactoryOfConfigXml() {
        com.rentedex.cmp.m3_base.TestRealms.reset();
        SystemExposedJsApi page = (SystemExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        assertEquals("true", page.execCMPPlugin("CMPStoragePlugin", "setItem", "[{\"key\":\"k\",\"data\":\"v\"}]"));
        assertEquals("v", page.execCMPPlugin("CMPStoragePlugin", "getItem", "[{\"key\":\"k\"}]"));
        // A getItem without a key gets an error object with code 11, not null.
        assertTrue(page.execCMPPlugin("CMPStoragePlugin", "getItem", "[]").contains("\"code\":11"));
    }

    @Test
    public void getAllListsOnlyTheCurrentUsersSessionItems() {
        com.rentedex.cmp.m3_base.TestRealms.reset();
        SystemExposedJsApi page = (SystemExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        ServerInfoManager.setServerInfo(com.rentedex.cmp.m3_base.TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
        page.execCMPPlugin("CMPStoragePlugin", "setItem", "[{\"key\":\"draft\",\"data\":\"{}\",\"scope\":true}]");
        user.setUserID("u_2");
        CMPUserInfoManager.setUserInfo(user);
        // Under u_2 the draft stored by u_1 is not listed. Only the closing end marker comes back.
        assertEquals("[{\"end\":\"end\"}]", page.execCMPPlugin("CMPStoragePlugin", "getAll", "[{\"scope\":true}]"));
        com.rentedex.cmp.m3_base.TestRealms.reset();
    }

    @Test
    public void failuresComeBackAsErrors() {
        // The status numbers follow Cordova's PluginResult.Status order: 2 is class not found, 7
        // is invalid action and 8 is JSON error.
        assertEquals("cordova.callbackFromNative(\"cb7\",false,2,[\"Class not found\"],false);",
                call("NoSuchPlugin", "any", "[]"));
        assertEquals("cordova.callbackFromNative(\"cb7\",false,7,[\"Invalid action\"],false);",
                call("CoreAndroid", "noSuchAction", "[]"));
        // With no first argument the boolean cannot be read, so this fails as a JSON error, not as
        // an invalid action.
        assertEquals("cordova.callbackFromNative(\"cb7\",false,8,[\"JSON error\"],false);",
                call("CoreAndroid", "overrideBackbutton", "[]"));
    }
}
