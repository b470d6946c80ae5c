package cn.veltanix.mobile.key.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.as.triSign.TriSignHandle;
import cn.veltanix.mobile.key.api.view.PwdKeyboardView;
import cn.veltanix.mobile.key.sdk.R;
import cn.veltanix.mobile.key.sdk.activity.CollectionSignActivity;
import cn.veltanix.mobile.key.sdk.api.Interface.OnActivateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGetKeyStateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnModifyResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnSetStampImgResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSignResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserStampResult;
import cn.veltanix.mobile.key.sdk.entity.Configs;
import cn.veltanix.mobile.key.sdk.util.SdkSettings;
import cn.veltanix.mobile.key.server.MoKeyServer;
import cn.veltanix.mobile.key.utils.Base64Util;
import cn.veltanix.sign.android.api.sign.SignBoardInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MoKeyEngineTest {
    /**
     * The account registered on the local server in setUp.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    /**
     * Six digits, each typed as one button press on the PIN keyboard.
     */
    private static final String PIN = "135790";

    private MoKeyServer server;
    private Activity activity;
    private MoKeyEngine engine;
    private PopupWindow lastPopup;
    /** result code and text of the last callback */
    private final Object[] result = new Object[2];

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server is built with the SDK's scan secret, and the engine reads from the server's
        // root path.
        server = new MoKeyServer(SdkSettings.getInstance().getScanSecret(activity));
        server.addAccount(KEY);
        Configs configs = new Configs();
        configs.setRootPath(server.getRootPath());
        engine = new MoKeyEngine(activity, configs);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void activateLoginSignStampStateAndChangePin() throws Exception {
        // Before activation there is no local key.
        assertEquals(MoKeyEngine.ERROR_NULL_LOCAL_KEY, keyState());
        activate();
        assertEquals(0, keyState());
        assertNotNull(server.publicKey(KEY));

        // Kind 2 is a login event. doUserSign refuses it in
        // eventOfAnotherKindIsRefusedWithoutAskingForThePin.
        String login = server.newEvent(KEY, 2, "登录办公系统", 1);
        call();
        engine.doUserLogin(KEY, login, new OnUserLoginResult() {
            @Override
            public void onUserLoginResult(int errorCode, String token) {
                done(errorCode, token);
            }
        });
        enterPin(PIN);
        assertEquals(0, awaitResult());
        assertNotNull(result[1]);

        String content = "同意签署合同 2026-001";
        String sign = server.newEvent(KEY, 3, content, 0);
        call();
        engine.doUserSign(KEY, sign, new OnUserSignResult() {
            @Override
            public void onUserSignResult(int errorCode, String signValue) {
                done(errorCode, signValue);
            }
        });
        enterPin(PIN);
        assertEquals(0, awaitResult());
        byte[] publicKey = server.publicKey(KEY);
        TriSignHandle tri = TriSignHandle.getInstance();
        // The sign value is a Base64 r-then-s signature over SM3 of the public key and the
        // content, so it verifies like a co-signature.
        assertTrue(tri.verify(publicKey, tri.sm3(publicKey, content.getBytes(StandardCharsets.UTF_8)),
                Base64Util.decode((String) result[1])));

        // the stamp picture comes from the sign board, then the stamp is signed
        call();
        engine.setStampImg(KEY, new OnSetStampImgResult() {
            @Override
            public void onSetStampImgResult(int errorCode, byte[] image) {
                // Only whether an image came back is recorded.
                done(errorCode, image == null ? null : "image");
            }
        });
        // The stamp picture is collected on a sign board the engine starts by intent, so that
        // activity is built here to show its dialog.
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionSignActivity.class.getName(), board.getComponent().getClassName());
        Robolectric.buildActivity(CollectionSignActivity.class, board).setup();
        SignBoardInput.signAndConfirm();
        assertEquals(0, awaitResult());

        String stamp = server.newEvent(KEY, 5, "合同 2026-001 盖章", 1);
        call();
        engine.doUserStamp(KEY, stamp, new OnUserStampResult() {
            @Override
            public void onUserStampResult(int errorCode, String stampResult) {
                done(errorCode, stampResult);
            }
        });
        enterPin(PIN);
        assertEquals(0, awaitResult());
        assertNotNull(result[1]);

        call();
        engine.modifyPin(KEY, new OnModifyResult() {
            @Override
            public void onModifyResult(int errorCode) {
                done(errorCode, null);
            }
        });
        // The old PIN, then the new PIN twice.
        enterPin(PIN);
        enterPin("246802");
        enterPin("246802");
        assertEquals(0, awaitResult());

        call();
        // Logging in with the new PIN shows that the change took effect.
        engine.doUserLogin(KEY, server.newEvent(KEY, 2, "再次登录", 1), loginResult());
        enterPin("246802");
        assertEquals(0, awaitResult());
    }

    @Test
    public void wrongPinCountsDownAndTheRightPinStillWorks() throws Exception {
        activate();
        call();
        engine.doUserLogin(KEY, server.newEvent(KEY, 2, "登录", 1), loginResult());
        enterPin("000000");
        // A wrong PIN counts one failure on the server, and the tip then shows the tries left,
        // MAX_FAILURES - 1.
        idleUntil(() -> server.failures(KEY) == 1);
        idleUntil(() -> tipText().contains(String.valueOf(MoKeyServer.MAX_FAILURES - 1)));
        // No callback yet: the keyboard stays up for another try.
        assertEquals(-1, (int) (Integer) result[0]);
        enterPin(PIN);
        assertEquals(0, awaitResult());
        // A right PIN resets the failure count.
        assertEquals(0, server.failures(KEY));
    }

    @Test
    public void eventOfAnotherKindIsRefusedWithoutAskingForThePin() throws Exception {
        activate();
        call();
        engine.doUserSign(KEY, server.newEvent(KEY, 2, "登录", 1), new OnUserSignResult() {
            @Override
            public void onUserSignResult(int errorCode, String signValue) {
                done(errorCode, signValue);
            }
        });
        assertEquals(MoKeyEngine.ERROR_ACTION_TYPE, awaitResult());
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void lockedKeyRefusesLoginAndPinChange() throws Exception {
        activate();
        call();
        engine.doUserLogin(KEY, server.newEvent(KEY, 2, "登录", 1), loginResult());
        // Each wrong PIN lowers the count in the tip. With a limit of 5 it shows 4, 3, 2 and then
        // 1.
        for (int i = 1; i < MoKeyServer.MAX_FAILURES; i++) {
            enterPin("000000");
            final int n = i;
            idleUntil(() -> tipText().contains(String.valueOf(MoKeyServer.MAX_FAILURES - n)));
        }
        // The last allowed failure locks the key and ends the call with an error.
        enterPin("000000");
        assertEquals(MoKeyEngine.ERROR_KEY_LOCKED, awaitResult());
        assertTrue(server.isLocked(KEY));

        call();
        engine.modifyPin(KEY, new OnModifyResult() {
            @Override
            public void onModifyResult(int errorCode) {
                done(errorCode, null);
            }
        });
        // A locked key refuses before any PIN keyboard is shown.
        assertEquals(MoKeyEngine.ERROR_KEY_LOCKED, awaitResult());
        assertFalse(latestPopup().isShowing());
    }

    // ---------------------------------------------------------------------------------- //

    private void activate() throws Exception {
        reset();
        engine.activateMoKey(KEY, new OnActivateResult() {
            @Override
            public void onActivateResult(int errorCode) {
                done(errorCode, null);
            }
        });
        enterPin(PIN);
        enterPin(PIN);
        assertEquals(0, awaitResult());
    }

    private int keyState() {
        reset();
        engine.getKeyState(KEY, new OnGetKeyStateResult() {
            @Override
            public void onGetKeyStateResult(int errorCode) {
                done(errorCode, null);
            }
        });
        // Read without idling, so getKeyState must answer synchronously.
        return (Integer) result[0];
    }

    private OnUserLoginResult loginResult() {
        return new OnUserLoginResult() {
            @Override
            public void onUserLoginResult(int errorCode, String token) {
                done(errorCode, token);
            }
        };
    }

    private void done(int code, String text) {
        result[0] = code;
        result[1] = text;
    }

    /** the engine ignores calls less than 500 ms apart */
    private void call() throws InterruptedException {
        // 550 ms keeps a margin over the 500 ms gap.
        Thread.sleep(550);
        reset();
    }

    private void reset() {
        // -1 means no answer yet. awaitResult waits while the code is -1.
        result[0] = -1;
        result[1] = null;
    }

    private int awaitResult() throws Exception {
        idleUntil(() -> (Integer) result[0] != -1);
        return (Integer) result[0];
    }

    private static PopupWindow latestPopup() {
        // The PIN keyboard is the newest popup the app shows.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** the tip above the PIN keyboard (e.g. the tries left after a wrong PIN) */
    public static String tipText() {
        return ((TextView) latestPopup().getContentView().findViewById(R.id.key_enter_textView_tipMsg)).getText().toString();
    }

    /** types the PIN on the PIN keyboard once it shows */
    public static void enterPin(String pin) throws Exception {
        // The keyboard shows asynchronously, so this waits until the newest popup is a showing
        // PwdKeyboardView.
        idleUntil(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView() instanceof PwdKeyboardView);
        PwdKeyboardView keyboard = (PwdKeyboardView) latestPopup().getContentView();
        int[] ids = {R.id.key_enter_btn_num0, R.id.key_enter_btn_num1, R.id.key_enter_btn_num2,
                R.id.key_enter_btn_num3, R.id.key_enter_btn_num4, R.id.key_enter_btn_num5,
                R.id.key_enter_btn_num6, R.id.key_enter_btn_num7, R.id.key_enter_btn_num8,
                R.id.key_enter_btn_num9};
        for (char c : pin.toCharArray()) {
            // Maps a digit to its button, e.g. '7' - '0' = 7 selects num7. A non-digit would index
            // outside ids.
            keyboard.findViewById(ids[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private static void idleUntil(Condition condition) throws Exception {
        // Gives up after 20 s. Between checks it idles the main looper so posted callbacks run,
        // then sleeps 10 ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
