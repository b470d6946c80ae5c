package com.rentedex.cmp.utiles.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.StackWebViewActivity;
import com.rentedex.cmp.ui.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CMPIntentUtilTest {

    /** A page's intent opens the web view screen with its extras; for a result the request code rides along. */
    @Test
    public void startsTheWebViewScreenWithTheExtras() {
        // The activity is built and set up so that its shadow records each started intent instead
        // of launching it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent().putExtra("url", "http://my.m3.cmp/v/layout/my-index.html").putExtra("useNativebanner", true);
        CMPIntentUtil.startWebViewActivity(activity, null, intent);
        // getNextStartedActivity takes the oldest recorded start, so every start here must be read
        // back before the next one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://my.m3.cmp/v/layout/my-index.html", started.getStringExtra("url"));
        assertTrue(started.getBooleanExtra("useNativebanner", false));

        // The request code 1000 must come back twice: as the real request code and as the
        // REQUEST_CODE_KEY extra. The identity JSON must pass through as the same string.
        CMPIntentUtil.startWebViewActivityForResult(activity, null, new Intent().putExtra("url", "a.html"), "{\"id\":1}", 1000);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, forResult.requestCode);
        assertEquals(1000, forResult.intent.getIntExtra(LifecycleFragment.REQUEST_CODE_KEY, 0));
        assertEquals("{\"id\":1}", forResult.intent.getStringExtra(WebViewActivity.IDENTITY_CODE_KEY));

        // from the application (no activity) the screen starts in a new task
        CMPIntentUtil.startWebViewActivity(RuntimeEnvironment.getApplication(), new Intent().putExtra("url", "b.html"));
        // This start is recorded on the application's shadow, not the activity's. Android needs
        // FLAG_ACTIVITY_NEW_TASK when a context that is not an activity starts an activity.
        Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** An app is opened through the app access page, on the stack screen, with its id, parameters and open api. */
    @Test
    public void opensAnAppThroughTheAccessPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMPIntentUtil.startAppWebview(activity, "61", "{\"messageid\":\"7\"}", "", "messageRecord", "detail");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StackWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The stack info read back must carry the intent's own url. Its param is the JSON the
        // access page receives, holding the appId, openApi and params passed in.
        StackPageInfo info = CMPIntentUtil.getStackInfoFromIntent(started);
        assertEquals(started.getStringExtra("url"), info.getUrl());
        JSONObject openFrom = new JSONObject(info.getParam());
        assertEquals("61", openFrom.getString("appId"));
        assertEquals("messageRecord", openFrom.getString("openApi"));
        assertEquals("7", openFrom.getJSONObject("params").getString("messageid"));
        assertFalse(openFrom.has("from"));

        // an intent with only a url gets a page of its own
        StackPageInfo plain = CMPIntentUtil.getStackInfoFromIntent(new Intent().putExtra("url", "c.html"));
        assertEquals("c.html", plain.getUrl());
        // A bare url is expected to count as a page in the stack.
        assertTrue(plain.isInStack());
    }

    /** Going to the login closes the app's screens unless the login is opened over them. */
    @Test
    public void loginScreenClearsTheTaskWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMPIntentUtil.toLoginActivity(activity);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), login.getComponent().getClassName());
        // The one-argument form expects the task to be cleared and EXTRA_CAN_BACK false, so back
        // cannot return to the cleared screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(login.getBooleanExtra(LoadActivity.EXTRA_CAN_BACK, true));

        // These arguments are expected to open the login over the current screens: no CLEAR_TASK
        // flag, and back allowed.
        CMPIntentUtil.toLoginActivity(activity, true, false);
        Intent over = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, over.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(over.getBooleanExtra(LoadActivity.EXTRA_CAN_BACK, false));
    }
}
