/*
 * Runs two post-login prompts from the main screen and tracks them in static fields.
 * checkGesturePassword starts XiaoZhi wake-up, and if the stored user has no gesture set, it shows
 * a dialog that encodes and saves the gesture. checkPwdStrength shows a one-button dialog for an
 * overtime or weak password. Its button opens ChangePwsWebViewActivity on the account password
 * page. showSmartPOP is cleared when either prompt is shown and set back when the password dialog
 * is dismissed.
 */
package com.rentedex.cmp.ui.main.utile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.common.view.ordereddialog.OrderedMaterialDialog;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.ui.GestureEditDialog;
import com.rentedex.cmp.ui.mokey.Mokey_Manger;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;

import java.util.ArrayList;
import java.util.List;

public class MainActivityUtile {

    /**
     * Set false when a gesture or password prompt is shown, and true again when the password
     * dialog is dismissed.
     */
    public static boolean showSmartPOP = true;
    /**
     * Set true by every checkPwdStrength call, before any early return.
     */
    public static boolean hasCheckPwd = false;
    /**
     * Reset to 0 by each checkPwdStrength call, so the dismiss callback fetches the message ticket
     * only on the first dismiss after a check.
     */
    public static int count = 0;

    public static void checkGesturePassword(final Activity activity) {
        XiaoZhiUtil.startWeakUp(activity);
        final UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo != null && !userInfo.isSetGesture()) {   //判断是否设置手势密码,没有设置提示设置
            //获取当前Activity的方向
            final int orientation = activity.getRequestedOrientation();
            // runOnUiThread posts dialog creation to the UI thread, or runs it at once if already
            // on that thread.
            activity.runOnUiThread(() -> {
                GestureEditDialog gestureEditDialog = new GestureEditDialog(activity, orientation, false, true, userInfo.getUserName());
                gestureEditDialog.setGestureEditResultCallback(gestureEditResult -> {
                    if (gestureEditResult.getType() == 1) {  //设置成功
                        String gesturePassword = gestureEditResult.getResult();
                        String resultGesturePasswor = "";
                        try {
                            // If encoding throws, the stored gesture password stays the empty
                            // string set just above.
                            resultGesturePasswor = AndroidDesUtil.encode(gesturePassword);
                        } catch (Exception e) {
                        }
                        // 将用户设置好的手势密码存储数据库，获取用key-字段：gesturePassword
                        userInfo.setGesturePassword(resultGesturePasswor);

                    }
                    //设置完成 开启手势锁,为了防止触发锁屏设置三次，单独设置
                    userInfo.setSetGesture(true);
                    // The gesture flag is set and saved for every result type, not only success,
                    // so the next checkGesturePassword call skips this dialog.
                    CMPUserInfoManager.setUserInfo(userInfo);
                });

                gestureEditDialog.setOnDismissListener(dialog -> {  //关闭提示
                });
                gestureEditDialog.show(9999);
            });
            // Cleared right away, before the posted dialog has necessarily appeared.
            showSmartPOP = false;
        }
    }

    public static void checkPwdStrength(final Activity activity){
        hasCheckPwd = true;
        count = 0; //第一次增加点计数
        // An offline login through CMPUserInfoManager still fetches the message ticket, while the
        // Mokey_Manger offline case below returns without it.
        if(CMPUserInfoManager.isOffLineLogin()){
            SpeechAuthManager.getMessageTicket();
            return;
        }
        // 判断是否是离线登录
        if(Mokey_Manger.isOffLineLogin){
            return;
        }
        final UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        boolean isOverTime = false;
        boolean isPasswordStrong = false;
        /**判断是否显示密码提醒更新*/
        Object show_rongping = LocalDataUtile.getDataForKey("show_rp",false);
        // Once the dialog has been shown, the saved "show_rp" value makes every later call return
        // here.
        if("true".equals(show_rongping)){return;} // 弹窗显示后不再弹出
        if(userInfo != null){
            isOverTime = userInfo.isPasswordOvertime();
            isPasswordStrong = userInfo.isPasswordStrong();

            final boolean passwordChangeForce = userInfo.isPasswordChangeForce();
            // Shown only when there is a user and the password is either overtime or not strong.
            if (isOverTime || !isPasswordStrong) {
                CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
                cmpDialogEntity.setMessage(activity.getResources().getString(R.string.login_verify_message));
                cmpDialogEntity.setTitle(activity.getResources().getString(R.string.login_verify_title));
                List<String> buttonTitles = new ArrayList<>();
                buttonTitles.add(activity.getResources().getString(R.string.login_verify_ok));
                cmpDialogEntity.setButtonTitles(buttonTitles);
                OrderedMaterialDialog orderedMaterialDialog = CMPDialogUtile.getOrderedAlertView(activity,cmpDialogEntity, new CMPDialogUtil.DilagOnClickButton() {
                    @Override
                    public void buttonOnClick(Dialog dialog, int buttonPosition) {
                        // For a forced change, the flag reaches both the web page, through the
                        // query parameter, and ChangePwdFragment, through the intent extra.
                        String changePasswordPath = MAppManager.getLatestVersion("my", "m3") + "/layout/my-account-pwd.html";
                        if (passwordChangeForce) { //强制修改密码时追加参数
                            changePasswordPath = changePasswordPath + "?passwordChangeForce=1";
                        }
                        Intent intent = new Intent(activity, ChangePwsWebViewActivity.class);
                        intent.putExtra("url", changePasswordPath);
                        if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)){
                            intent.putExtra("useNativebanner",true);
                        }
                        // This check runs second, so when both version checks pass, the extra ends
                        // up false; it stays true only when V_7_1 passes and V_7_1_SP1 does not.
                        if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)){
                            intent.putExtra("useNativebanner",false);
                        }

                        intent.putExtra("passwordChangeForce", passwordChangeForce);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void dismiss() {
                        // Restores showSmartPOP, then increments count so the ticket is fetched at
                        // most once per check.
                        super.dismiss();
                        showSmartPOP = true;
                        if(count == 0){
                            count++;
                            SpeechAuthManager.getMessageTicket();
                        }
                    }
                });
                // For a forced change, neither the back key nor a tap outside cancels the dialog,
                // so the button is the only way out.
                if(passwordChangeForce){
                    orderedMaterialDialog.setCancelable(false);
                    orderedMaterialDialog.setCanceledOnTouchOutside(false);
                }
                // Saving "show_rp" on show is what makes the early return above stop any later
                // prompt.
                orderedMaterialDialog.setOnShowListener(dialog -> {
                    // 弹窗显示后记录，避免再次弹出
                    LocalDataUtile.saveDataForKey("show_rp","true",true,false);
                });

                // The judge holds the dialog back while CMPCheckUpdate reports an update in
                // progress.
                orderedMaterialDialog.setShowJudge(() -> !CMPCheckUpdate.isUpdating()).show(9998 , false , true);
                showSmartPOP = false;
            }
        }
    }
}
