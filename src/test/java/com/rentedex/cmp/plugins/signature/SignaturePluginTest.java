package com.rentedex.cmp.plugins.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class SignaturePluginTest {
    /**
     * width is sent with a px suffix and height without. The answer must carry both as bare
     * numbers, 300 and 120.
     */
    private static final String ARGS = "[{\"fieldName\":\"sign1\",\"fieldValue\":\"\",\"recordID\":\"r1\",\"summaryID\":\"s1\","
            + "\"currentOrgName\":\"张三\",\"width\":\"300px\",\"height\":\"120\"}]";

    /**
     * Sends one stroke: the first point is a down, the last an up and the rest are moves, one
     * millisecond apart. It needs at least two points, or the single event is a down with no up.
     */
    private static void stroke(View pad, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void drawnSignatureComesBackToThePage() throws Exception {
        // Storage that is mounted and writable lets the pad open without a permission request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PluginPage page = new PluginPage();
        // The result comes later, from the pad's OK button, so the call itself returns no answer.
        assertNull(page.call("SignaturePlugin", "handWriteSignature", ARGS));

        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        // The pad is the first child of fl_sign_pad inside the draw view. Touches are dispatched
        // straight to it.
        ViewGroup drawView = (ViewGroup) ((ViewGroup) content.findViewById(R.id.fl_sign_content)).getChildAt(0);
        View pad = ((ViewGroup) drawView.findViewById(R.id.fl_sign_pad)).getChildAt(0);

        // nothing drawn: OK sends nothing
        content.findViewById(R.id.tv_bar_btnitem).performClick();
        assertNull(page.answer());

        stroke(pad, new float[][]{{10, 10}, {60, 40}, {120, 30}});
        stroke(pad, new float[][]{{20, 80}, {90, 90}});
        // undo takes the second stroke back, one stroke stays
        drawView.findViewById(R.id.ll_signature_revoke).performClick();
        content.findViewById(R.id.tv_bar_btnitem).performClick();

        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), answer.ok);
        // The message is a JSON array. Wrapping it in brackets lets JSONArray parse it, and the
        // first signature is taken from the inner array.
        JSONObject sign = new JSONArray("[" + answer.message + "]").getJSONArray(0).getJSONObject(0);
        assertEquals("sign1", sign.getString("fieldName"));
        assertEquals("r1", sign.getString("recordID"));
        assertEquals("s1", sign.getString("summaryID"));
        assertEquals("300", sign.getString("width"));
        assertEquals("120", sign.getString("height"));
        assertFalse(sign.getString("picData").isEmpty());
        // Sending the signature also closes the popup.
        assertFalse(pop.isShowing());
    }

    @Test
    public void refusedStorageIsAnError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // storage that cannot be written asks for the storage permissions
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get("/nonexistent-storage"));
        PluginPage page = new PluginPage();
        assertNull(page.call("SignaturePlugin", "handWriteSignature", ARGS));
        // Refusing the storage permissions fails the pending call with the no-permission message.
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        assertFalse(answer.ok);
        assertTrue(answer.message, answer.message.contains("无文件读写权限"));
    }

    @Test
    public void unknownActionIsRefused() throws Exception {
        PluginPage.Answer answer = new PluginPage().call("SignaturePlugin", "noSuchAction", "[]");
        assertEquals("error 7 \"Invalid action\"", answer.toString());
    }
}
