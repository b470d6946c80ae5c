/*
 * Collects a handwritten signature image. onCreate reads a "signBoard" bundle from the launching
 * intent, can lock the screen to portrait, and calls setupSignBoard. setupSignBoard sizes a sign
 * board from the display and the bundle, sets up a TrustSignAPI with a fixed signer and keyword
 * rule, and shows the board. The result listener passes the picture and the requested type to the
 * DataCallback held by CallbackManager, then finishes the activity. The signType and context
 * fields are shared by onCreate, setupSignBoard and the listener, so context must be set before
 * setupSignBoard runs.
 */
package cn.veltanix.mobile.key.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import cn.veltanix.mobile.key.sdk.R;
import cn.veltanix.mobile.key.sdk.api.CallbackManager;
import cn.veltanix.sign.android.api.Interface.OnTrustSignResultListener;
import cn.veltanix.sign.android.api.domain.SignCardType;
import cn.veltanix.sign.android.api.domain.SignResult;
import cn.veltanix.sign.android.api.domain.SignatureType;
import cn.veltanix.sign.android.api.sign.SignRule;
import cn.veltanix.sign.android.api.sign.Signer;
import cn.veltanix.sign.android.api.sign.TrustSignAPI;
import cn.veltanix.sign.android.api.sign.UserSignConfig;

public class CollectionSignActivity extends Activity {

    /**
     * Bundle from the launching intent; when it is null, onCreate finishes at once without showing
     * a board.
     */
    private Bundle signBoardExtras;
    private Context context;
    /**
     * Read from the bundle in setupSignBoard and echoed back through the data callback; it stays 0
     * until setupSignBoard runs.
     */
    private int signType;

    /**
     * Converts the display's Surface.ROTATION_* constant to degrees; a null activity or an
     * unmatched value yields 0.
     */
    public static int getDisplayRotation(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
        case Surface.ROTATION_0:
            return 0;
        case Surface.ROTATION_90:
            return 90;
        case Surface.ROTATION_180:
            return 180;
        case Surface.ROTATION_270:
            return 270;
        }
        return 0;
    }

    private void setupTitle() {
        setTitle("图片采集");
    }

    /**
     * rotation here is the bundle's "orientation" value, not a degree count, and it only decides
     * which display side is treated as the width.
     */
    private void setupSignBoard(int rotation) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();

        // Orients the display size: with rotation 0 the longer side becomes the width, otherwise
        // it becomes the height; e.g. a 1080x1920 display gives width 1920, height 1080 for 0, and
        // stays width 1080, height 1920 for 1.
        boolean swapDimensions = rotation == 0 ? height > width : height < width;
        if (swapDimensions) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        signType = signBoardExtras.getInt("type", 0);
        int penColor = signBoardExtras.getInt("signColor", Color.BLACK);
        int signBoardHeight = signBoardExtras.getInt("signBoardHeight", height);
        int signBoardWidth = signBoardExtras.getInt("signBoardWidth", width);
        // An explicit 0 in the bundle means "fill the display", the same as a missing key.
        signBoardHeight = signBoardHeight == 0 ? height : signBoardHeight;
        signBoardWidth = signBoardWidth == 0 ? width : signBoardWidth;

        // Clamps the requested size to the display, e.g. a requested width of 2000 with a display
        // width of 1920 gives 1920.
        int signBoardHeightFit = height < signBoardHeight ? height : signBoardHeight;
        int signBoardWidthFit = width < signBoardWidth ? width : signBoardWidth;

        // Built with the context field, which onCreate assigns before calling this method;
        // otherwise null would be passed in.
        TrustSignAPI trustSignAPI = new TrustSignAPI(context);
        //设置服务端证书
        trustSignAPI.setTServerCert("MIIDPTCCAiWgAwIBAgIBATANBgkqhkiG9w0BAQUFADBrMQswCQYDVQQGEwJjbjEQMA4GA1UECAwHYmVpamluZzEPMA0GA1UEBwwGYmVpaW5nMRAwDgYDVQQKDAdUcnVzdERvMRAwDgYDVQQLDAdUcnVzdERvMRUwEwYDVQQDDAxUcnVzdERPIFJPT1QwHhcNMTYwODEyMDIwNDMzWhcNMTcwODEyMDIwNDMzWjBgMQswCQYDVQQGEwJjbjEQMA4GA1UECAwHYmVpamluZzEQMA4GA1UECgwHVHJ1c3REbzEQMA4GA1UECwwHVHJ1c3REbzEbMBkGA1UEAwwSVHJ1c3REbyBEZXZpY2VDZXJ0MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvY06/bBoUAf/wF1P//5x5C1dKP+PEHMw3ZH2I9TiSoM/8nU2TiG6zI9/CRQLczcQxej1qxcuZxtKf0DFO86xCg1KCp/weyqlPfKX2qiZETH6rEvEnweX+6ynEnDfAr+BJPRtzQU6GIDwmGnAImkkh0q8pirJP+Hv9sGRpvhcbUwIDAQABo3sweTAJBgNVHRMEAjAAMCwGCWCGSAGG+EIBDQQfFh1PcGVuU1NMIEdlbmVyYXRlZCBDZXJ0aWZpY2F0ZTAdBgNVHQ4EFgQUylrIxRKknfc9nsNBGrFdX6O8I/UwHwYDVR0jBBgwFoAUDZCX1OEhZOcCtXGFnoDToWkWnqwwDQYJKoZIhvcNAQEFBQADggEBAAEpb1CZh+OmFNx1lRLyXzed/9U1KSOd+SON4KVl0VEPDR1zoQYyXC93dfn1ApDqQMenh1vgwM46yOXyL7Hqe7zpKJfPJITOhdMS2AFRnbGEr7o6bcbm5HmbVOtvhf99kcfMUpGIcoumhcfah4UcHgG8DliLgxOkErnxBPmgDtNF9IrsfYR2hT5XkPIs7e4tCh6TpXV8/P4zjwTqCPe+QS+O1i/Q20F/ZI8MnY6ZZTcywuh2mtLxDAyjmYqgGuO4JmJQNIF02QJdWxyM2k6D9BfzAm9sNn9GUqmK7lETF/RhfunKfWVjQgahb3jDkgO8WPXnZPFVWxy01MPVCsIz0qg=");
        //设置业务ID
        trustSignAPI.setTBusiness("9999999999999999");


        SignRule.KWRule kwRule = new SignRule.KWRule("申请人", 10, 10, 1);

        Signer signer = new Signer("name", "123456789", SignCardType.TYPE_IDENTITY_CARD);
        UserSignConfig userSignConfig = new UserSignConfig(0, kwRule, signer);

        // The sign area size is fixed and does not depend on the board size computed above.
        userSignConfig.setSignAreaHeight(320.0F);
        userSignConfig.setSignAreaWidth(400.0F);

        //设置笔迹颜色
        userSignConfig.setPenColor(penColor);
        //设置签批高度
        userSignConfig.setSignBoardHeight(signBoardHeightFit);
        //设置签批宽度
        userSignConfig.setSignBoardWidth(signBoardWidthFit);
        //设置签批title
        userSignConfig.setSignBoardTitle("请签名");

        trustSignAPI.addTUserSign(userSignConfig);

        // Attached before showTSignBoard, so the handlers are already in place when the board
        // opens.
        trustSignAPI.setOnTrustSignResultListener(new OnTrustSignResultListener() {

            // On success, sends signType and the signature picture bytes to the registered
            // DataCallback, then returns RESULT_OK with an empty intent. The return of
            // getDataCallback is used directly, so a callback must already be set.
            @Override
            public void onSignResult(SignResult signResult) {
                //签批成功
                CallbackManager.getInstance().getDataCallback().onData(signType,
                        signResult.getSignPic());
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            // Cancelling skips the data callback entirely; the caller only sees RESULT_CANCELED.
            @Override
            public void onCancel(int i, SignatureType signatureType) {
                //取消签批
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        trustSignAPI.showTSignBoard(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        signBoardExtras = intent.getBundleExtra("signBoard");
        context = this;
        // Without the bundle no board is shown. The callback still receives signType, which is the
        // default 0 here, and null data, and the result is still RESULT_OK.
        if (signBoardExtras == null) {
            CallbackManager.getInstance().getDataCallback().onData(signType, null);
            Intent intent1 = new Intent();
            setResult(RESULT_OK, intent1);

            finish();
            return;
        }

        // Only the value 1 locks portrait; the same value then decides the width/height swap in
        // setupSignBoard.
        int rotation = signBoardExtras.getInt("orientation", 0);
        if (1 == rotation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout is set before the board is built and shown.
        setContentView(R.layout.trust_activity_sign);
        setupSignBoard(rotation);
        setupTitle();
    }
}
