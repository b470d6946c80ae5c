package cmp.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.base.LifecycleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The second bridge: a page of a BridgeActivity or BridgeFragment calls CmpCoreBridge (res/xml/jsbridge_config.xml)
 * through CmpJNInterface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BridgeActivityTest {
    private BridgeActivity activity;
    private WebView webView;
    private CmpJNInterface page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        activity.init();
        webView = (WebView) activity.getAppView().getView();
        page = (CmpJNInterface) shadowOf(webView).getJavascriptInterface("CmpJNInterface");
    }

    /**
     * Runs queued main-looper work first, so posted script evaluations have happened before the
     * last one is read.
     */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void pageTakesOverTheBackKey() {
        // The arguments are bridge, function, parameter (here the JS function to call on back),
        // call id, and success and failure callbacks. The answer carries the id and status 200.
        page.asyncExecute("CmpCoreBridge", "overrideBack", "onBack", "7", "ok", "fail");
        String answer = lastScript();
        assertTrue(answer, answer.startsWith("javascript:ok('7','") && answer.contains("200"));

        // Once back is overridden, the page's function is called with an empty argument and the
        // activity stays open.
        activity.onBackPressed();
        assertEquals("javascript:onBack('');", lastScript());
        assertFalse(activity.isFinishing());
    }

    public static class Page extends BridgeFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        /**
         * Places the bridge's web view inside the fragment's own root view.
         */
        @Override
        protected void createViews() {
            ((ViewGroup) getView()).addView(appView.getView());
        }

        @Override
        public LifecycleFragment.FakeStatusHolder getFakeStatus() {
            return null;
        }

        @Override
        public String getScreenShotPageTitle() {
            return "";
        }
    }

    @Test
    public void pageInAFragmentTakesOverItsBackKey() {
        Page fragment = new Page();
        // commitNow attaches the fragment synchronously, so init runs on an attached fragment.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.init();
        WebView fragmentWebView = (WebView) fragment.getAppView().getView();
        CmpJNInterface fragmentPage = (CmpJNInterface) shadowOf(fragmentWebView).getJavascriptInterface("CmpJNInterface");

        fragmentPage.asyncExecute("CmpCoreBridge", "overrideBack", "onBack", "9", "ok", "fail");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onBack", fragment.getBackCallBack());
        assertTrue(fragment.handlePhysicalBack());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onBack('');", shadowOf(fragmentWebView).getLastEvaluatedJavascript());
        // The override is held by the fragment only. The activity keeps no back callback.
        assertEquals(null, activity.getBackCallBack());
    }

    @Test
    public void unknownBridgeOrFunctionAnswers1002() {
        page.asyncExecute("CmpCoreBridge", "noSuchFunction", "", "8", "ok", "fail");
        String answer = lastScript();
        assertTrue(answer, answer.startsWith("javascript:fail('8','") && answer.contains("1002"));
        // An unknown function answers through the failure callback, and an unknown bridge answers
        // in the sync return value. Both carry 1002.
        assertTrue(page.syncExecute("NoSuchBridge", "f", "").contains("1002"));
    }
}
