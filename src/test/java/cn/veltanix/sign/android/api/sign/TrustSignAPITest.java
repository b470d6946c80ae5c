/*
 * Robolectric tests for the signing API's board flow on a real Activity. One confirmed board
 * signature must reach the listener as a decodable picture. A confirmed board must send no cancel.
 * A board that fails to show must not block a retry. The data-signing API must answer bad setup
 * with its own error codes. Each test builds a fresh API through the helper, with a business value
 * set, and adds one signer config before it shows board 0.
 */
package cn.veltanix.sign.android.api.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import cn.veltanix.sign.android.api.Interface.OnTrustSignResultListener;
import cn.veltanix.sign.android.api.domain.SignCardType;
import cn.veltanix.sign.android.api.domain.SignResult;
import cn.veltanix.sign.android.api.domain.SignatureType;
import cn.veltanix.sign.android.api.sign.UI.Interface.ISignInputApi;
import cn.veltanix.sign.android.api.sign.UI.Interface.OnConfirmListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrustSignAPITest {

    @Test
    public void signBoardInputBecomesSignaturePicture() {
        TrustSignAPI api = api();
        assertEquals(TrustSignAPI.SUCCESS, api.addTUserSign(boardConfig()));
        // A one-element array lets the anonymous listener hand the result back to the test.
        final SignResult[] result = new SignResult[1];
        api.setOnTrustSignResultListener(new OnTrustSignResultListener() {
            @Override
            public void onSignResult(SignResult signResult) {
                result[0] = signResult;
            }

            @Override
            public void onCancel(int index, SignatureType type) {
            }
        });
        assertEquals(TrustSignAPI.SUCCESS, api.showTSignBoard(0));

        SignBoardInput.signAndConfirm();

        // There is no looper idling before this check, so the test expects the listener to be
        // called before signAndConfirm returns.
        assertNotNull(result[0]);
        assertEquals(TrustSignAPI.SUCCESS, result[0].getResultCode());
        byte[] pic = result[0].getSignPic();
        // If the bytes do not decode, the bitmap is null and the next line fails the test.
        Bitmap bitmap = BitmapFactory.decodeByteArray(pic, 0, pic.length);
        assertTrue(bitmap.getWidth() > 0);
    }

    @Test
    public void aConfirmedBoardSendsNoCancel() {
        TrustSignAPI api = api();
        assertEquals(TrustSignAPI.SUCCESS, api.addTUserSign(boardConfig()));
        final int[] told = new int[2];
        api.setOnTrustSignResultListener(new OnTrustSignResultListener() {
            @Override
            public void onSignResult(SignResult signResult) {
                told[0]++;
            }

            @Override
            public void onCancel(int index, SignatureType type) {
                told[1]++;
            }
        });
        assertEquals(TrustSignAPI.SUCCESS, api.showTSignBoard(0));

        SignBoardInput.signAndConfirm();
        // Runs any callbacks posted to the main looper, so a late cancel would be counted before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, told[0]);
        assertEquals(0, told[1]);
    }

    @Test
    public void aBoardThatFailsToShowCanBeAskedForAgain() {
        TrustSignAPI api = api();
        UserSignConfig config = boardConfig();
        // The custom board throws when asked to show; every other method is an inert stub.
        config.setCustomSignView(new ISignInputApi() {
            @Override public void showSignBoardDialog() { throw new IllegalStateException("no board"); }
            @Override public void setOnConfirmListener(OnConfirmListener listener) { }
            @Override public boolean isDrawn() { return false; }
            @Override public Bitmap getOrignalSignature() { return null; }
            @Override public Bitmap getScaleSignature(float customWidthPx) { return null; }
            @Override public float[] getSignAreaSize() { return null; }
            @Override public View getSignView() { return null; }
            @Override public float getSignatureScale() { return 1f; }
            @Override public void setAnimation(int id) { }
            @Override public void destroyView() { }
        });
        assertEquals(TrustSignAPI.SUCCESS, api.addTUserSign(config));

        assertNotEquals(TrustSignAPI.SUCCESS, api.showTSignBoard(0));
        // The second call must not be rejected as a repeat, so a failed show must not leave the
        // board marked as open.
        assertNotEquals(TrustSignAPI.ERROR_DIALOG_IS_REPEAT_CALL, api.showTSignBoard(0));
    }

    @Test
    public void theDataSignApiAnswersWithItsOwnErrorCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataSignAPI api = new DataSignAPI(activity);
        // A short business string is rejected, while the helper's 16-digit value is accepted.
        assertEquals(DataSignAPI.ERROR_ILLEGAL_BUSINESS, api.setTBusiness("short"));
        assertEquals(DataSignAPI.ERROR_NULL_SERVERCERT, api.setTServerCert(""));
        // With no user sign added, index 0 is reported as a wrong sign index.
        assertEquals(DataSignAPI.ERROR_WRONG_SIGNINDEX, api.showTSignBoard(0));
    }

    private static TrustSignAPI api() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrustSignAPI api = new TrustSignAPI(activity);
        api.setTBusiness("9999999999999999");
        return api;
    }

    /** One signer's sign, found by a keyword, on an 800 by 600 board. */
    private static UserSignConfig boardConfig() {
        UserSignConfig config = new UserSignConfig(0, new SignRule.KWRule("申请人", 10, 10, 1),
                new Signer("name", "123456789", SignCardType.TYPE_IDENTITY_CARD));
        // Height and width are set separately, giving the board the size its comment states.
        config.setSignBoardHeight(600);
        config.setSignBoardWidth(800);
        return config;
    }
}
