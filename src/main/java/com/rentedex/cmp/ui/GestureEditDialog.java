/*
 * Full-screen dialog that records a new gesture pattern in two passes: the first valid pattern is
 * kept and shown in the lock indicator, and the second must match it. Every outcome goes to
 * GestureEditResultCallback as a GestureEditResult: a confirmed pattern, a cancel from the back
 * arrow or back key, or a skip. After each outcome the owner activity's requested orientation is
 * restored, and the dialog dismisses itself when autoHide is set. Without the back arrow, on
 * capable devices, a fingerprint button marks biometric login in the stored user info and then
 * skips. In landscape the dialog scrolls the pattern area into view after showing and after
 * rotations.
 */
package com.rentedex.cmp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.biometric.BiometricPromptCompat;
import com.rentedex.cmp.biometric.BiometricPromptManager;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.view.ShadowContainer;
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialog;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_swipeclose.BaseWebOrientationActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.gesture.widget.GestureContentView;
import com.rentedex.cmp.plugins.gesture.widget.GestureDrawline;
import com.rentedex.cmp.plugins.gesture.widget.LockIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureEditDialog extends OrderedDialog implements View.OnClickListener {
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;

    /**
     * True until a valid first pattern is entered. A click on text_reset sets it back to true to
     * restart the two-pass entry.
     */
    private boolean mIsFirstInput = true;
    /**
     * The first valid pattern, which the second entry must equal.
     */
    private String mFirstPassword = null;
    private TextView mTextTip;
    private LockIndicator mLockIndicator;
    private TextView mTextReset;
    private ImageView imgBack;
    private ScrollView scrollView;
    private String username;
    /**
     * Requested orientation that is restored on the owner activity whenever a result is reported.
     */
    private final int oldOrientation;

    private boolean isShowLeftArrow;
    private boolean autoHide;
    /**
     * Receives every result. It is called without a null check, so it must be set before the user
     * draws, skips or cancels.
     */
    private GestureEditResultCallback gestureEditResultCallback;
    private View mainView;

    /**
     * Skip button. The fingerprint success path also clicks it programmatically, so that path
     * reports a Skip result as well.
     */
    Button passBy;

    /**
     * setOwnerActivity comes first because result handling and the fingerprint prompt both use
     * getOwnerActivity. setUpViews looks views up by id, so it must run after setContentView.
     */
    public GestureEditDialog(Activity activity, int oldOrientation, boolean isShowLeftArrow, boolean autoHide, String username) {
        super(activity, R.style.style_gesture_dialog);
        setOwnerActivity(activity);
        this.oldOrientation = oldOrientation;
        this.isShowLeftArrow = isShowLeftArrow;
        this.autoHide = autoHide;
        this.username = username;

        @SuppressLint("InflateParams") final View mainView = LayoutInflater.from(activity).inflate(R.layout.activity_gesture_edit, null);
        this.mainView = mainView;
        setContentView(mainView);
        setUpViews();
        setUpListeners();
        if (activity instanceof BaseWebOrientationActivity) {
            ((BaseWebOrientationActivity) activity).setConfigurationChangedListener((configuration) -> {
                // On an orientation-aware host, the landscape scroll is re-run 100 ms after each
                // configuration change.
                delayScrollToGestureView(100);
            });
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg1);
    }

    @Override
    public void onBackPressed() {
        // Lets the dialog handle back as usual, then runs the back arrow's click handling. Back
        // therefore reports a Cancel result, restores orientation and may dismiss, even while the
        // arrow is invisible.
        super.onBackPressed();
        imgBack.performClick();
    }

    private static int getScreenHeight(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * @param gestureEditResultCallback the gestureEditResultCallback to set
     */
    public void setGestureEditResultCallback(GestureEditResultCallback gestureEditResultCallback) {
        this.gestureEditResultCallback = gestureEditResultCallback;
    }

    private void setUpViews() {
        passBy = findViewById(R.id.passBy);
        imgBack = findViewById(R.id.img_back);
        imgBack.setColorFilter(getContext().getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
        // The back arrow and the skip button are mutually exclusive. INVISIBLE keeps the hidden
        // one's space in the layout.
        if (isShowLeftArrow) {
            imgBack.setVisibility(View.VISIBLE);
            passBy.setVisibility(View.INVISIBLE);
        } else {
            imgBack.setVisibility(View.INVISIBLE);
            passBy.setVisibility(View.VISIBLE);
        }
        passBy.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        mTextReset = findViewById(R.id.text_reset);
        mTextReset.setTextColor(getContext().getResources().getColor(R.color.theme_bgc));
        // Reset stays inert until a first valid pattern exists.
        mTextReset.setClickable(false);
        mLockIndicator = findViewById(R.id.lock_indicator);
        mTextTip = findViewById(R.id.text_tip);
        mGestureContainer = findViewById(R.id.gesture_container);

        scrollView = findViewById(R.id.ges_scroll_view);
        // 初始化一个显示各个点的viewGroup
        GestureDrawline.GestureCallBack gestureCallBack = new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                // Patterns that are too short are shown in red and cleared immediately, and the
                // active pass does not change.
                if (!isInputPassValidate(inputCode)) {
                    mTextTip.setTextColor(Color.rgb(255, 96, 96));
                    mTextTip.setText(getContext().getString(R.string.set_gesture_tip));
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }
                // First pass: remember the pattern, mirror it in the indicator, enable reset and
                // prompt the user to repeat it.
                if (mIsFirstInput) {
                    mFirstPassword = inputCode;
                    updateCodeList(inputCode);
                    mGestureContentView.clearDrawlineState(0L);
                    mTextReset.setClickable(true);
                    mTextReset.setText(getContext().getString(R.string.reset_gesture_code));
                    mTextTip.setTextColor(Color.rgb(153, 153, 153));
                    mTextTip.setText(getContext().getString(R.string.set_getsture_pattern_repeat));
                } else {
                    // Second pass with a match: report OK, with the pattern as the result string.
                    if (inputCode.equals(mFirstPassword)) {
                        mGestureContentView.clearDrawlineState(0L);
                        GestureEditResult gestureEditResult = new GestureEditResult();
                        gestureEditResult.setType(GestureEditResult.C_iGestureEditResult_OK);
                        gestureEditResult.setResult(inputCode);
                        gestureEditResultCallback.success(gestureEditResult);
                        getOwnerActivity().setRequestedOrientation(oldOrientation);

                        if (autoHide) {
                            dismiss();
                        }
                    } else {
                        mTextTip.setTextColor(Color.rgb(255, 96, 96));
                        mTextTip.setText(getContext().getResources().getString(R.string.set_gesture_fial_tip));

                        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                        mTextTip.startAnimation(shake);
                        // On a mismatch the drawn line stays for 1300 ms while the tip shakes. The
                        // first pattern is kept so the user can try the repeat again.
                        mGestureContentView.clearDrawlineState(1300L);
                    }
                }
                // Reached after either pass. A mismatch therefore leaves the dialog in the
                // confirmation pass until reset is clicked.
                mIsFirstInput = false;

            }

            @Override
            public void checkedFail(String pass) {

            }

            @Override
            public void checkedSuccess() {

            }
        };
        // 带入参数创建手势密码的view
        mGestureContentView = new GestureContentView(
                getContext(), false, username, "", gestureCallBack);

        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
        // Start with an empty indicator.
        updateCodeList("");
        // The fingerprint option appears only when the skip button is showing (no back arrow), the
        // server version check for V_7_1 passes and biometric hardware is detected.
        if (!isShowLeftArrow && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)
                && BiometricPromptCompat.isHardwareDetected(getContext())) {
            ShadowContainer textSetFinger = findViewById(R.id.text_setFinger);
            textSetFinger.setColor(getContext().getResources().getColor(R.color.theme_bgc))
                    .setShadowDxy(0, 0)
                    .setShadowPadding(DisplayUtil.dip2px(6))
                    .setCornerRadius(DisplayUtil.dip2px(25))
                    .draw();
            AndroidUtil.throttleFirstClick(textSetFinger, view -> BiometricPromptManager.with(getOwnerActivity()).
                    authenticate(new BiometricPromptCompat.OnBiometricIdentifyCallback() {
                        @Override
                        public void onSucceeded() {
                            // Example: a stored {"touchID":{"x":2}} becomes
                            // {"touchID":{"x":2,"login":1}}. If the stored string fails to parse,
                            // the exception is printed and the empty object created above is what
                            // gets saved.
                            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                            String biometricAuthenticationStateString = userInfo.getBiometricAuthenticationState();
                            JSONObject biometricAuthenticationState = new JSONObject();
                            // Keeps the existing JSON and sets touchID.login to 1. If the stored
                            // state has no touchID object, a new one is created.
                            if (!StringUtils.isEmpty(biometricAuthenticationStateString)) {
                                try {
                                    biometricAuthenticationState = new JSONObject(biometricAuthenticationStateString);
                                    JSONObject touchID = biometricAuthenticationState.optJSONObject("touchID");
                                    if (touchID == null) {
                                        touchID = new JSONObject();
                                    }
                                    touchID.put("login", 1);
                                    biometricAuthenticationState.put("touchID", touchID);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    JSONObject touchID = new JSONObject();
                                    touchID.put("login", 1);
                                    biometricAuthenticationState.put("touchID", touchID);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Writes the updated JSON back and saves the user info. The
                            // programmatic skip click then reports the result and restores
                            // orientation.
                            userInfo.setBiometricAuthenticationState(biometricAuthenticationState.toString());
                            CMPUserInfoManager.setUserInfo(userInfo);
                            passBy.performClick();
                        }

                        @Override
                        public void onError(int errorCode, String errString) {
                        }
                    }));
        } else {
            // Without the fingerprint button, the bottom spacer's weight is raised to 7. The
            // button is removed from the layout with GONE.
            View bottomWeight = findViewById(R.id.bottom_weight);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomWeight.getLayoutParams();
            layoutParams.weight = 7;
            bottomWeight.setLayoutParams(layoutParams);
            findViewById(R.id.text_setFinger).setVisibility(View.GONE);
        }
    }

    private void setUpListeners() {
        // 设置监听
        mTextReset.setOnClickListener(this);
    }

    private void updateCodeList(String inputCode) {
        // 更新选择的图案
        mLockIndicator.setPath(inputCode);
    }

    @Override
    public void show() {
        super.show();
        // Waits 200 ms so the scroll offset, which depends on mLockIndicator.getHeight(), is
        // computed after the layout has been measured.
        delayScrollToGestureView(200L);
    }

    /**
     * Posts to the main looper after the delay. Only in landscape does it scroll, to the
     * indicator's height plus 130 dp, to bring the pattern area into view.
     */
    private void delayScrollToGestureView(long delay) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (getOwnerActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    scrollView.smoothScrollTo(0, mLockIndicator.getHeight() + DisplayUtil.dip2px(130));
                }
            }
        };
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_reset:
                // Returns to the first pass and clears the indicator. mFirstPassword is left as
                // is, but the next valid entry overwrites it.
                mIsFirstInput = true;
                updateCodeList("");
                mTextTip.setTextColor(Color.rgb(153, 153, 153));
                mTextTip.setText(getContext().getString(R.string.set_gesture_pattern));
                break;
            case R.id.img_back:
                // A Cancel result carries no pattern, so its result string stays null.
                GestureEditResult gestureEditResult2 = new GestureEditResult();
                gestureEditResult2.setType(GestureEditResult.C_iGestureEditResult_Cancel);
                gestureEditResultCallback.success(gestureEditResult2);
                getOwnerActivity().setRequestedOrientation(oldOrientation);

                if (autoHide) {
                    dismiss();

                }
                break;
            case R.id.passBy: {
                // A Skip result, from the button or the fingerprint path, also has a null result
                // string.
                GestureEditResult gestureEditResult3 = new GestureEditResult();
                gestureEditResult3.setType(GestureEditResult.C_iGestureEditResult_Skip);
                gestureEditResultCallback.success(gestureEditResult3);
                getOwnerActivity().setRequestedOrientation(oldOrientation);

                if (autoHide) {
                    dismiss();

                }
                break;
            }

            default:
                break;
        }
    }

    private boolean isInputPassValidate(String inputPassword) {
        // Valid means non-empty with at least four characters: a three-character code fails and a
        // four-character code passes.
        return !(TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4);
    }


    /**
     * Result handed to the callback. type is one of the OK, Cancel or Skip constants, and result
     * is set only for OK, where it holds the confirmed pattern.
     */
    public class GestureEditResult {
        public static final int C_iGestureEditResult_OK = 1;
        public static final int C_iGestureEditResult_Cancel = 2;
        public static final int C_iGestureEditResult_Skip = 3;

        private int type;
        private String result;

        /**
         * @return the type
         */
        public int getType() {
            return type;
        }

        /**
         * @param type the type to set
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }

        /**
         * @param result the result to set
         */
        public void setResult(String result) {
            this.result = result;
        }
    }

    /**
     * A single callback handles all outcomes, and callers tell them apart by
     * GestureEditResult.getType().
     */
    public interface GestureEditResultCallback {

        void success(GestureEditResult result);
    }

}
