package com.rentedex.cmp.plugins.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.ViewGroup;

import com.huawei.hms.hmsscankit.RemoteView;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CDVBarcodeScannerTest {

    @Test
    public void encodedCodeIsScannedBackByTheScanScreen() throws Exception {
        PluginPage page = new PluginPage();
        // The data holds a null "note". The text expected back after scanning has no "note", so
        // the round trip drops null fields.
        PluginPage.Answer encoded = page.call("CDVBarcodeScanner", "encode", "[{\"type\":\"TEXT_TYPE\",\"data\":\"{\\\"room\\\":\\\"302\\\",\\\"note\\\":null}\"}]");
        assertTrue(String.valueOf(encoded), encoded.ok);
        // The encoded code comes back as base64 PNG bytes under "image".
        byte[] png = Base64.decode(new JSONObject(encoded.message).getString("image"), Base64.DEFAULT);
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);

        // Scanning gives no answer right away. The answer follows only once the scan screen's
        // result comes back.
        assertEquals(null, page.call("CDVBarcodeScanner", "scan", "[{}]"));
        ShadowActivity.IntentForResult asked = shadowOf(page.activity).getNextStartedActivityForResult();
        ActivityController<HmsScanActivity> scan = Robolectric.buildActivity(HmsScanActivity.class, asked.intent).setup();
        // The camera view is the first child of R.id.rim. showPicture feeds it the encoded picture
        // in place of a live camera frame.
        RemoteView camera = (RemoteView) ((ViewGroup) scan.get().findViewById(R.id.rim)).getChildAt(0);
        camera.showPicture(picture);
        ShadowActivity scanned = shadowOf(scan.get());
        // Reading a code from the picture finishes the scan screen on its own.
        assertTrue(scan.get().isFinishing());
        // The shadow does not pass a result between activities, so the scan screen's code and
        // intent are handed back by hand.
        shadowOf(page.activity).receiveResult(asked.intent, scanned.getResultCode(), scanned.getResultIntent());
        PluginPage.Answer answer = page.answer();
        assertEquals("ok 1 {\"text\":\"{\\\"room\\\":\\\"302\\\"}\",\"format\":\"QR code\",\"cancelled\":false,\"code\":0}", String.valueOf(answer));
        scan.destroy();
    }

    @Test
    public void scanPageOpensWithoutAnErrorToThePage() throws Exception {
        PluginPage page = new PluginPage();
        assertEquals(null, page.call("CDVBarcodeScanner", "openScanPage", "[]"));
        ActivityController<HmsScanActivity> scan = Robolectric.buildActivity(HmsScanActivity.class,
                shadowOf(page.activity).getNextStartedActivity()).setup();
        assertTrue(((ViewGroup) scan.get().findViewById(R.id.rim)).getChildAt(0) instanceof RemoteView);
        scan.destroy();
    }

    @Test
    public void cancelledScanAndEmptyCodeAreErrors() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CDVBarcodeScanner", "scan", "[]");
        ShadowActivity.IntentForResult asked = shadowOf(page.activity).getNextStartedActivityForResult();
        // A cancelled scan answers with 18005, and encode with no options answers with 1007.
        shadowOf(page.activity).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, new Intent());
        PluginPage.Answer cancelled = page.answer();
        assertTrue(String.valueOf(cancelled), !cancelled.ok && cancelled.message.contains("\"code\":18005"));
        PluginPage.Answer noData = page.call("CDVBarcodeScanner", "encode", "[]");
        assertTrue(String.valueOf(noData), !noData.ok && noData.message.contains("\"code\":1007"));
    }

    @Test
    public void stringScanAnswersTheScannedText() throws Exception {
        PluginPage page = new PluginPage();
        assertEquals(null, page.call("CDVBarcodeScanner", "stringScan", "[]"));
        ShadowActivity.IntentForResult asked = shadowOf(page.activity).getNextStartedActivityForResult();
        // stringScan answers with the SCAN_RESULT extra as a plain JSON string.
        shadowOf(page.activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "room 302"));
        assertEquals("ok 1 \"room 302\"", String.valueOf(page.answer()));
    }

    @Test
    public void plainTextIsEncoded() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer encoded = page.call("CDVBarcodeScanner", "encode", "[{\"type\":\"TEXT_TYPE\",\"data\":\"room 302\"}]");
        assertTrue(String.valueOf(encoded), encoded.ok && new JSONObject(encoded.message).has("image"));
    }
}
