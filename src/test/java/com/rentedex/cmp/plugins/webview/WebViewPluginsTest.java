package com.rentedex.cmp.plugins.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.manager.webview.cache.CMPCacheManager;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.AuthActivity;
import com.rentedex.cmp.ui.StackWebViewActivity;
import com.rentedex.cmp.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class WebViewPluginsTest {

    @Test
    public void openInANewWebViewStartsItsScreenWithTheUrl() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer answer = page.call("WebViewPlugin", "open", "[{\"url\":\"http://127.0.0.1/m3/apps/news.html\",\"isNew\":true}]");
        // The answer is a quoted string of digits, such as "\"12\"".
        assertTrue(String.valueOf(answer), answer.ok && answer.message.matches("\"\\d+\""));
        Intent started = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/m3/apps/news.html", started.getStringExtra("url"));
        // Building a page over the started intent loads its URL. The loaded URL is the given one
        // with a query appended after "?".
        PluginPage screen = new PluginPage(WebViewActivity.class, started);
        assertTrue(screen.loadedUrl(), screen.loadedUrl().startsWith("http://127.0.0.1/m3/apps/news.html?"));
        screen.call("WebViewPlugin", "close", "[{}]");
        assertTrue(screen.screen.isFinishing());
    }

    @Test
    public void openWithTheAuthHeaderStartsTheAuthScreen() throws Exception {
        PluginPage page = new PluginPage();
        // The header "auth" sends the URL to AuthActivity instead of WebViewActivity.
        assertTrue(page.call("WebViewPlugin", "open", "[{\"url\":\"http://127.0.0.1/auth.html\",\"header\":\"auth\"}]").ok);
        Intent started = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/auth.html", started.getStringExtra("url"));
    }

    @Test
    public void navigationPushesAPageAndPopsBack() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPNavigationPlugin", "pushPage",
                "[{\"url\":\"http://127.0.0.1/m3/apps/detail.html\",\"param\":\"{\\\"id\\\":7}\",\"options\":{\"animated\":false}}]").ok);
        Intent pushed = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(StackWebViewActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals("http://127.0.0.1/m3/apps/detail.html", pushed.getStringExtra("url"));
        // options.animated false becomes FLAG_ACTIVITY_NO_ANIMATION on the pushed intent.
        assertTrue((pushed.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        PluginPage detail = new PluginPage(StackWebViewActivity.class, pushed);
        assertTrue(detail.loadedUrl(), detail.loadedUrl().startsWith("http://127.0.0.1/m3/apps/detail.html?"));
        // backIndex 1 pops only this page, so it finishes.
        detail.call("CMPNavigationPlugin", "popPage", "[{\"backIndex\":1,\"options\":{}}]");
        assertTrue(detail.screen.isFinishing());
    }

    @Test
    public void scriptUrlsAndBadParametersAreRefused() throws Exception {
        PluginPage page = new PluginPage();
        // A javascript: URL is refused with code 9. pushPage without options gives code 30002, and
        // open with no arguments gives code 37001.
        PluginPage.Answer script = page.call("CMPNavigationPlugin", "pushPage", "[{\"url\":\"javascript:alert(1)\",\"options\":{}}]");
        assertEquals("error 9 \"javascript:alert(1) is not an expect url\"", script.toString());
        PluginPage.Answer noOptions = page.call("CMPNavigationPlugin", "pushPage", "[{\"url\":\"http://127.0.0.1/a.html\"}]");
        assertTrue(noOptions.message, noOptions.message.contains("\"code\":30002"));
        PluginPage.Answer open = page.call("WebViewPlugin", "open", "[]");
        assertTrue(open.message, open.message.contains("\"code\":37001"));
    }

    @Test
    public void authPageHandsTheCallbackBackAndCloses() throws Exception {
        PluginPage page = new PluginPage();
        // getAuth finishes the calling screen with RESULT_OK. The function name and data are
        // passed back unchanged as extras.
        page.call("CMPAuthPlugin", "getAuth", "[{\"jsFunctionName\":\"onAuth\",\"jsFunctionData\":\"{\\\"ok\\\":1}\"}]");
        assertTrue(page.activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page.activity).getResultCode());
        assertEquals("onAuth", shadowOf(page.activity).getResultIntent().getStringExtra("jsFunctionName"));
        assertEquals("{\"ok\":1}", shadowOf(page.activity).getResultIntent().getStringExtra("jsFunctionData"));
    }

    @Test
    public void pageLearnsTheIdOfItsWebView() throws Exception {
        PluginPage page = new PluginPage();
        // The id the page learns is the web view's view tag, as a string.
        assertEquals(String.valueOf(page.activity.getAppView().getView().getTag()), page.callCMP("CMPWebViewPlugin", "id", "[]"));
    }

    @Test
    public void aPhonePageIsToldItIsNotInAPadDetail() throws Exception {
        // A phone page gets 2.
        assertEquals("ok 1 2", String.valueOf(new PluginPage().call("CMPNavigationPlugin", "isInDetailPad", "[]")));
    }

    @Test
    public void paramsHandedToThePageAreReadFromTheCacheOrTheStack() throws Exception {
        PluginPage page = new PluginPage();
        // fromStack false reads the cached static data. Nothing was pushed onto the stack in this
        // test, so fromStack true gives null.
        CMPCacheManager.setStaticData("{\"from\":\"todo\"}");
        assertEquals("{\"from\":\"todo\"}", page.callCMP("CMPNavigationPlugin", "getParams", "[{\"fromStack\":false}]"));
        assertEquals(null, page.callCMP("CMPNavigationPlugin", "getParams", "[{\"fromStack\":true}]"));
    }
}
