/*
 * Base activity for web pages, adding skinned resources, broadcast-driven dialogs, voice-assistant
 * hooks and keyboard reporting to the swipe-to-close web activity. onCreate registers the dialog
 * and voice-assistant receivers and a keyboard listener, and onDestroy unregisters the receivers.
 * onResume and onPause tell the page in appView through CMPWebviewListenerManager that it appeared
 * or disappeared. The appear call also says whether the page is returning from an activity it
 * launched. Dialog requests are honoured only while the page is visible, with count as a
 * one-dialog busy flag that a session-expired dialog may override.
 */
package com.rentedex.cmp.m3_base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.KeyboardShowListener;
import com.rentedex.cmp.lib_swipeclose.SwipeCloseWebBaseActivity;
import com.rentedex.cmp.m3_base.R;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.manager.CMPWebviewListenerManager;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.m3_base.skinlibrary.skins.SkinResource;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.CMPScreenShotListenManager;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.OrientationControl;
import com.rentedex.cmp.m3_base.xiaozi.receiver.SpeechOffTimeBrodcast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * web基类 接收对话框广播并在页面激活时弹出对话框
 * 自动旋转
 */

public abstract class CMPBaseWebActivity extends SwipeCloseWebBaseActivity implements
        ShowDialogBroadReciver.ShowDialogLinserer, CMPScreenShotListenManager.PageInfoListener {

    // 如果blockThemeSetting为true，不会加载皮肤资源
    protected boolean blockThemeSetting;
    /**
     * 获取语音助手状态
     */
    SpeechOffTimeBrodcast offTimeBrodcast = new SpeechOffTimeBrodcast();

    ShowDialogBroadReciver showDialogBroadReciver = new ShowDialogBroadReciver();
    IntentFilter offFilter = new IntentFilter();

    private Dialog alertDialog;
    private Dialog sessionDialog;
    private IntentFilter dialogFilter;

    protected boolean isActivityVisible = false;//是否从当前界面离开

    /**
     * 0 when no dialog is showing; set to 2 while an alert or session dialog is up.
     */
    private int count = 0;

    /**
     * Set when this page launches another activity and consumed on the next onResume;
     * compareAndSet reads and clears it in one step.
     */
    private AtomicBoolean nextResumeFromBack = new AtomicBoolean(false);

    protected abstract String getScreenShotPageTitle();

    @Override
    protected Context getCmpLanguageContext(Context baseContext) {
        return LanguageUtil.attachBaseContext(baseContext);
    }

    /**
     * Resolves through getResources, so the text can come from skinned, language-wrapped
     * resources.
     */
    public String getTString(int id) {
        return getString(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏背景色
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg1);
        //接收弹出对话框的广播
        dialogFilter = new IntentFilter(ShowDialogBroadReciver.C_sShowDialogBroadReciver_Action);
        showDialogBroadReciver.setShowDialogBroadReciver(this);
        registerReceiver(showDialogBroadReciver, dialogFilter);
        CMPDecoupledUtil.startOnLineTimerService(this);

        //语音助手是否开启
        offFilter.addAction(SpeechOffTimeBrodcast.SPEECH_OFF);
        registerReceiver(offTimeBrodcast, offFilter);
        offTimeBrodcast.setSpeechOfftimeInter(flag -> {
            if (flag) {
                CMPBaseWebActivity.this.showRobortButton();
            } else {
                CMPBaseWebActivity.this.hideRobortButton();
            }
        });
        // Keyboard show and hide events, with the keyboard height, are forwarded to
        // onKeyBoardChange, which subclasses can override.
        KeyboardShowListener.assistActivity(this).setListener((isShow, keyboardHeight) -> onKeyBoardChange(isShow, keyboardHeight));
    }

    protected void onKeyBoardChange(boolean isShow, int keyboardHeight) {
        // Passes the keyboard state to the page loaded in appView.
        CMPWebviewListenerManager.softKeyboardStateChange(appView, isShow, keyboardHeight);
    }

    Resources skinResources;

    @Override
    public Resources getResources() {
        // Read on every call: while the flag is true, plain resources are returned and no skin
        // wrapper is created.
        if (this.blockThemeSetting) {
            return super.getResources();
        }
        if (skinResources == null) {
            skinResources = new SkinResource(() -> super.getResources());
        }
        return skinResources;
    }

    @Override //自动旋转
    protected void setOrientationByScreen() {
        OrientationControl.setOrientationByScreen(this, true);//屏幕自动旋转
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showDialogBroadReciver != null) {
            unregisterReceiver(showDialogBroadReciver);
        }
        if (offTimeBrodcast != null) {
            unregisterReceiver(offTimeBrodcast);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        // 从本页启动的页面返回时传 1，否则传 0
        CMPWebviewListenerManager.webViewDidAppear(appView, nextResumeFromBack.compareAndSet(true, false) ? 1 : 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Plain startActivity calls on an Activity also go through this method on the platform, so
        // any launch from here marks the next resume as a return.
        nextResumeFromBack.set(true);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;//恢复
        // Sent on every pause and paired with the appear notice from onResume.
        CMPWebviewListenerManager.webViewDidDisAppear(appView);
    }

    @Override
    public void showAlertView(final CMPDialogEntity entity) {
        // Ignored while paused or busy, and an open session dialog also blocks a new alert.
        if (isActivityVisible && count == 0) {//判断是否处于激活状态  如果是激活状态直接弹出，与外部实现分离
            if (sessionDialog != null && sessionDialog.isShowing()) {
                return;
            }
            // Marks the page busy before the dialog is created.
            count = 2;
            // A button click or cancelling the dialog (back key, outside tap) resets the busy flag.
            alertDialog = CMPDialogUtil.showAlertView(this, entity, new CMPDialogUtil.DilagOnClickButton() {
                @Override
                public void buttonOnClick(Dialog dialog, int which) {
                    count = 0;
                }
            });
            if (alertDialog != null) {
                alertDialog.setOnCancelListener(dialog -> count = 0);
            }
        }
    }

    @Override
    public void showSessionInvalidAlert(final CMPDialogEntity entity) {
        //实现session失效时的对话框，需要跳转到登录页面
        if (isActivityVisible && (count == 0 || (alertDialog != null && alertDialog.isShowing()))) {
            // A session request passes when the page is idle or when the busy dialog is a showing
            // alert; here the flag is set before that alert is dismissed.
            count = 2;
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            sessionDialog = CMPDialogUtil.showSessionAlertView(this, entity,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Clears the busy flag before opening the login page.
                            count = 0;
                            CMPDecoupledUtil.toLoginActivity(CMPBaseWebActivity.this);
                        }
                    });
        }
    }

    @Override
    public String getScreenShotTitle() {
        return getScreenShotPageTitle();
    }

    /**
     * Empty hooks for subclasses that show a voice-assistant button.
     */
    public void showRobortButton() {
    }

    public void hideRobortButton() {
    }


}
