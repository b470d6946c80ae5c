/*
 * Shows a full-screen gesture-unlock dialog over an Activity and reports how it ended through a
 * single callback. The constructor inflates the layout and wires the views, and a
 * GestureContentView reports each finished gesture back into this dialog. Success, too many
 * failures, "forget gesture" and "switch account" all go through setResult. setResult builds a
 * GestureVerifyResult carrying only a type, hands it to the callback, restores the owner
 * Activity's saved orientation and may dismiss. In landscape, the view scrolls down past the
 * username so the gesture grid is visible, both when the dialog shows and after rotation.
 */
package com.rentedex.cmp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_swipeclose.BaseWebOrientationActivity;
import com.rentedex.cmp.plugins.gesture.widget.GestureContentView;
import com.rentedex.cmp.plugins.gesture.widget.GestureDrawline;

/**
 * 验证界面
 */
public class GestureVerifyDialog extends Dialog implements View.OnClickListener {

    /**
     * Shown under the avatar and also handed to the gesture view together with the expected
     * password.
     */
    private String username;
    /**
     * 剩余可尝试次数
     */
    private int count = 4;
    /**
     * 旧的屏幕方向
     */
    private final int oldOrientation;

    /**
     * Value passed to the callback: type holds one of the four constants below, while result is
     * never filled in by this dialog.
     */
    public class GestureVerifyResult {
        /**
         * 解锁成功
         */
        public static final int C_iGestureVerifyResult_OK = 1;
        /**
         * 忘记手势
         */
        public static final int C_iGestureVerifyResult_Forget = 2;
        /**
         * 解锁错误
         */
        public static final int C_iGestureVerifyResult_Error = 3;
        /**
         * 切换账号
         */
        public static final int C_iGestureVerifyResult_Change = 4;

        private String result;
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    public interface GestureVerifyResultCallback {
        void success(GestureVerifyResult gestureVerifyResult);
    }


    /**
     * Called from setResult; the click path does not check it for null, so it should be set before
     * show().
     */
    private GestureVerifyResultCallback gestureVerifyResultCallback;

    public void setGestureVerifyResultCallback(GestureVerifyResultCallback gestureVerifyResultCallback) {
        this.gestureVerifyResultCallback = gestureVerifyResultCallback;
    }

    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    private TextView mTextTip;
    private String mParamPassword;
    /**
     * 验证成功后是否自动关闭
     */
    private boolean autoHide;



    private TextView mTextForget;
    private TextView mTextOther;
    private TextView mTextUsername;
    private ScrollView scrollView;


    private ImageView mImgUserLogo;
    private View mainView;
    private String imgUrl;

    /**
     * ctx is cast to Activity and becomes the owner, so it must be an Activity; oldOrientation is
     * reapplied to that Activity whenever a result is delivered.
     */
    public GestureVerifyDialog(Context ctx, int oldOrientation, String mParamPassword, boolean autoHide, String imgUrl, String username) {
        super(ctx, R.style.style_gesture_dialog);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg1);
        Activity ac = (Activity)ctx;
        this.setOwnerActivity(ac);
        this.oldOrientation = oldOrientation;
        this.username = username;
        this.autoHide = autoHide;
        this.imgUrl = imgUrl;
        this.mParamPassword = mParamPassword;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        this.setOwnerActivity(ac);
        mainView = inflater.inflate(R.layout.activity_gesture_verify, null);
        this.setContentView(mainView);
        // Stretches the dialog window to fill the screen instead of the theme's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setUpViews();
        setUpListeners();
        // Only this activity type offers a configuration listener; on rotation to landscape it
        // re-runs the scroll after 100 ms.
        if(ctx instanceof BaseWebOrientationActivity){
            ((BaseWebOrientationActivity) ctx).setConfigurationChangedListener(newConfig -> {
                if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    delayScrollToGestureView(100);
                }
            });
        }

    }

    /**
     * Left empty so the back key cannot close the dialog without a result.
     */
    @Override
    public void onBackPressed() {

    }

    private void setUpViews() {

        mImgUserLogo = findViewById(R.id.user_logo);
        final Context ctx = getContext();
        // Skips image loading when there is no URL or the owner Activity is already destroyed.
        if(imgUrl != null && !getOwnerActivity().isDestroyed()) {
            GlideUtils.loadHandler(getContext(), imgUrl, mImgUserLogo,true);
        }

        mTextUsername = findViewById(R.id.text_username);
        if (username != null) {
            mTextUsername.setText(username);
        }

        mTextTip = findViewById(R.id.text_tip);
        mGestureContainer = findViewById(R.id.gesture_container);
        mTextForget = findViewById(R.id.text_forget_gesture);
        mTextOther = findViewById(R.id.text_other_account);
        scrollView = findViewById(R.id.scroll_view);

        ViewGroup gestureFooter = findViewById(R.id.gesture_footer);
        ViewGroup.LayoutParams layoutParams = gestureFooter.getLayoutParams();
        // Uses the smaller screen side, so the footer keeps the same width in portrait and
        // landscape.
        layoutParams.width = Math.min(DisplayUtil.getScreenWidth(getOwnerActivity()), DisplayUtil.getScreenHeight(getOwnerActivity()));
        gestureFooter.setLayoutParams(layoutParams);



        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(ctx, true, username, mParamPassword,
                new GestureDrawline.GestureCallBack() {

                    @Override
                    public void onGestureCodeInput(String inputCode) {

                    }

                    @Override
                    public void checkedSuccess() {
                        // Clears the drawn lines at once before the result is reported.
                        mGestureContentView.clearDrawlineState(0L);
                        if(gestureVerifyResultCallback != null){
                            // autoHide only decides whether the dialog also dismisses; nothing is
                            // reported when no callback is set.
                            if(autoHide){
                                setResult(GestureVerifyResult.C_iGestureVerifyResult_OK, true);
                            }else {
                                setResult(GestureVerifyResult.C_iGestureVerifyResult_OK, false);
                            }
                        }
                    }

                    @Override
                    public void checkedFail(String inputCode) {
                        // Gestures with fewer than four points get a hint and an immediate clear,
                        // and they do not use up an attempt.
                        if(!isInputPassValidate(inputCode)){
                            mTextTip.setTextColor(Color.rgb(255, 96, 96));
                            mTextTip.setText(getContext().getResources().
                                    getString(R.string.set_gesture_tip));
                            mGestureContentView.clearDrawlineState(0L);
                            return;
                        }
                        // 可以提示失败
                        mGestureContentView.clearDrawlineState(1300L);
                        mTextTip.setVisibility(View.VISIBLE);

                        // count starts at 4 and is post-decremented, so the tip shows 4, 3, 2, 1
                        // on the first four valid-length failures; the fifth finds 0 and reports
                        // Error with dismissal.
                        if (count <= 0) {
                            setResult(GestureVerifyResult.C_iGestureVerifyResult_Error, true);
                        } else {
                            // 左右移动动画
                            Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                            mTextTip.startAnimation(shakeAnimation);

                            mTextTip.setText(getContext().getString(R.string.verify_password_fail) + count-- + getContext().getString(R.string.verify_count));
                        }
                    }
                });
        // 将手势视图添加到容器中
        mGestureContentView.setParentView(mGestureContainer);
    }

    @Override
    public void show() {
        super.show();
        delayScrollToGestureView(200);
    }

    /**
     * Runs on the main thread after the delay, giving the layout time to measure mTextUsername; in
     * portrait it does nothing.
     */
    private void delayScrollToGestureView(long delayMillis){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if(getOwnerActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                // Scrolls by the username's measured height plus 155 dp to bring the gesture area
                // into view.
                scrollView.smoothScrollTo(0,mTextUsername.getHeight() + DisplayUtil.dip2px(155));
            }
        },delayMillis);
    }

    /**
     * Both links go through a throttle helper so repeated taps do not fire several results.
     */
    private void setUpListeners() {
        // 忘记手势密码
        AndroidUtil.throttleFirstClick(mTextForget, this);
        // 切换其他账号登录
        AndroidUtil.throttleFirstClick(mTextOther, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 忘记手势密码
            case R.id.text_forget_gesture:
                // Both branches dismiss, so this choice always closes the dialog.
                if(autoHide){
                    setResult(GestureVerifyResult.C_iGestureVerifyResult_Forget, true);
                }else {
                    setResult(GestureVerifyResult.C_iGestureVerifyResult_Forget, true);
                }
                break;
            // 切换其他账号登录
            case R.id.text_other_account:

                // Same as above: switching account always closes the dialog whatever autoHide is.
                if(autoHide){
                    setResult(GestureVerifyResult.C_iGestureVerifyResult_Change, true);
                }else {
                    setResult(GestureVerifyResult.C_iGestureVerifyResult_Change, true);
                }
                break;
        }
    }



    /**
     * The callback runs before the orientation is restored and before dismissal.
     */
    private void setResult(int type, boolean isDismiss){
        GestureVerifyResult result = new GestureVerifyResult();
        result.setType(type);
        gestureVerifyResultCallback.success(result);
        getOwnerActivity().setRequestedOrientation(oldOrientation);
        if(isDismiss){
            dismiss();
        }
    }

    /**
     * 输入的密码是否合适
     */
    private boolean isInputPassValidate(String inputPass) {
        // Null, empty or shorter than four characters counts as invalid.
        if (TextUtils.isEmpty(inputPass) || inputPass.length() < 4) {
            return false;
        }
        return true;
    }


}
