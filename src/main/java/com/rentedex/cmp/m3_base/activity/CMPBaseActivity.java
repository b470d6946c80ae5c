/*
 * Base activity for native pages, adding language wrapping, skinned resources, broadcast-driven
 * dialogs and voice-assistant button hooks to the swipe-to-close activity. onCreate registers two
 * receivers: one asks for alert or session-expired dialogs, the other reports whether the voice
 * assistant is on. onDestroy unregisters both. Dialogs appear only between onResume and onPause,
 * and count works as a busy flag that keeps one dialog up at a time, except that a session dialog
 * may replace an alert.
 */
package com.rentedex.cmp.m3_base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.lib_swipeclose.SwipeCloseBaseActivity;
import com.rentedex.cmp.m3_base.R;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.m3_base.skinlibrary.skins.SkinResource;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.CMPScreenShotListenManager;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.OrientationControl;
import com.rentedex.cmp.m3_base.xiaozi.receiver.SpeechOffTimeBrodcast;

/**
 * A2CMP版本 M3_base 继承swipeCloseActivity
 */

public abstract class CMPBaseActivity extends SwipeCloseBaseActivity implements
        ShowDialogBroadReciver.ShowDialogLinserer, CMPScreenShotListenManager.PageInfoListener {

    /**
     * Static, so the last voice-assistant state received by any instance is seen by all of them.
     */
    public static boolean isshow = false;

    private Dialog alertDialog;
    private Dialog sessionDialog;


    /**
     * 获取语音助手状态
     */
    SpeechOffTimeBrodcast offTimeBrodcast = new SpeechOffTimeBrodcast();
    ShowDialogBroadReciver showDialogBroadReciver = new ShowDialogBroadReciver();
    IntentFilter offFilter = new IntentFilter();
    /**
     * True between onResume and onPause; dialog requests that arrive at other times are dropped,
     * not queued.
     */
    protected boolean isActivityVisible = false;//是否从当前界面离开
    /**
     * 0 means no dialog is showing, and 2 is set while one is.
     */
    private int count=0;
    private IntentFilter dialogFilter;


    /**
     * Supplies the title returned by getScreenShotTitle.
     */
    protected abstract String getScreenShotPageTitle();

    @Override
    protected Context getCmpLanguageContext(Context baseContext) {
        return LanguageUtil.attachBaseContext(baseContext);
    }

    Resources skinResources;

    @Override
    public Resources getResources() {
        if(skinResources == null) {
            // Created lazily on the first call, with a supplier that reaches the unskinned
            // superclass resources.
            skinResources = new SkinResource(() -> super.getResources());
        }
        return skinResources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which the superclass chain
        // may do, so this comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 设置状态栏背景色
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg1);
        //接收弹出对话框的广播
        dialogFilter = new IntentFilter(ShowDialogBroadReciver.C_sShowDialogBroadReciver_Action);
        // The receiver gets this activity as its listener before it is registered, so broadcasts
        // can call back into the page.
        showDialogBroadReciver.setShowDialogBroadReciver(this);
        registerReceiver(showDialogBroadReciver, dialogFilter);
        CMPDecoupledUtil.startOnLineTimerService(this);

        //语音助手是否开启
        offFilter.addAction(SpeechOffTimeBrodcast.SPEECH_OFF);
        registerReceiver(offTimeBrodcast, offFilter);
        // Stores the state in the static flag and toggles the button hooks, which are empty here
        // so subclasses can override them.
        offTimeBrodcast.setSpeechOfftimeInter(flag -> {
            isshow = flag;
            if (flag) {
                showRobortButton();
            } else {
                hideRobortButton();
            }
        });
    }

    @Override
    protected void setOrientationByScreen() {
        OrientationControl.setOrientationByScreen(this, true);//屏幕自动旋转
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(offTimeBrodcast != null){
            unregisterReceiver(offTimeBrodcast);
        }
        if(showDialogBroadReciver!= null){
            unregisterReceiver(showDialogBroadReciver);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;//恢复
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;//恢复

    }

    @Override
    public void showAlertView(CMPDialogEntity entity) {
        // Ignored while paused or while another dialog is up, and an open session dialog also
        // blocks a new alert.
        if (isActivityVisible&&count==0) {//判断是否处于激活状态  如果是激活状态直接弹出，与外部实现分离
            if (sessionDialog != null && sessionDialog.isShowing()) {
                return;
            }
            // Marks the page busy before showing; both the button callback and dismiss reset count
            // to 0 so the next alert can appear.
            count=2;
            alertDialog = CMPDialogUtil.showAlertView(this, entity, new CMPDialogUtil.DilagOnClickButton() {
                @Override
                public void buttonOnClick(Dialog dialog, int which) {
                    count=0;
                }
                @Override
                public void dismiss() {
                    super.dismiss();
                    count=0;
                }
            });
        }
    }


    @Override
    public void showSessionInvalidAlert(CMPDialogEntity entity) {
        //实现session失效时的对话框，需要跳转到登录页面
        if (isActivityVisible&&(count==0||(alertDialog != null && alertDialog.isShowing()))) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            count=2;
            sessionDialog = CMPDialogUtil.showSessionAlertView(this, entity,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Opens the login page, then clears the busy flag.
                            CMPDecoupledUtil.toLoginActivity(CMPBaseActivity.this);
                            count=0;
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
