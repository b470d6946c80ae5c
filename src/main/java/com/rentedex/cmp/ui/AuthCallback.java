/*
 * Reacts to the result of an authorization check for LoadActivity. On success it queues handler
 * message 1003, tells the ordered-dialog wrapper through the dismiss listener that its dialog is
 * done, and marks the activity authorized. On failure it sets the same flag, rebuilds the view
 * data, shows the login screen and clears the activity's queued ordered dialogs.
 */
package com.rentedex.cmp.ui;

import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogShowUtil;
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper;
import com.rentedex.cmp.utiles.CheckAuthUtil;

class AuthCallback implements CheckAuthUtil.CallBack {
    final private LoadActivity loadActivity;
    final private OrderedDialogWrapper.OnDismissListener dismissListener;

    AuthCallback(LoadActivity loadActivity, OrderedDialogWrapper.OnDismissListener dismissListener) {
        this.loadActivity = loadActivity;
        this.dismissListener = dismissListener;  //初始化 dismissListener
    }

    @Override
    public void onSuccess() {
        loadActivity.mHandler.sendEmptyMessage(1003);  //发送消息 1003 进行后续处理
        dismissListener.notifyDismiss();  //通知 dismissListener 进行相关处理
        loadActivity.isAuthRight.set(true);  //更新应用授权状态为已授权
    }

    @Override
    public void onFailed(int code) {
        loadActivity.isAuthRight.set(true);  //更新应用授权状态
        loadActivity.initViewData(false);  //初始化视图数据
        loadActivity.showLogin();  //显示登录界面
        OrderedDialogShowUtil.clear(loadActivity);  //清理对话框相关数据
    }

    @Override
    public boolean needDismissWhenSuccess() {
        return false;  //授权成功后不需要自动关闭对话框
    }
}
