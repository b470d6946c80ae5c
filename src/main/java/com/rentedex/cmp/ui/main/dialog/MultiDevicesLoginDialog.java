/*
 * Shows a dialog over its owner activity, using a blurred snapshot of that activity as the
 * background, with actions to open the file-transfer chat, toggle phone notifications and log
 * other online clients out. Mute state is persisted under "multi_device_mute" as "1" or "0" and is
 * also sent to the push server and to local push handling. The online-device value read in
 * onCreate decides which logout options appear. Each successful logout subtracts that client's
 * code from this value and redraws the hint, and the dialog closes once the value falls to zero or
 * below.
 */
package com.rentedex.cmp.ui.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.BlurBitmap;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.view.OptionDialog;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.ui.main.conversation.dao.V5DataSourceProvide;
import com.rentedex.cmp.utiles.OnlineDevUtil;
import com.rentedex.push.CmpPushManager;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.rongyun.RongyunManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MultiDevicesLoginDialog extends Dialog implements View.OnClickListener {
    private TextView deviceLogin;
    private ImageView muteImageView;
    private TextView muteTv;
    /**
     * Mirrors the persisted mute flag and picks which confirmation the mute row opens.
     */
    private boolean isMute;
    /**
     * Blurred background bitmap owned by this dialog; it is recycled in onStop.
     */
    private Bitmap blurBg;
    /**
     * Online-device value from OnlineDevUtil; it is read once in onCreate and afterwards changed
     * only by successful offlineDev calls.
     */
    private int currentOnlineDev;

    public MultiDevicesLoginDialog(Activity activity) {
        super(activity, R.style.style_gesture_dialog);
        // show() snapshots the owner's decor view, and the file-assist and logout actions also use
        // the owner activity, so it must be set here.
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_devices_login);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_file_assist).setOnClickListener(this);
        findViewById(R.id.ll_mute).setOnClickListener(this);
        deviceLogin = (TextView) findViewById(R.id.tv_device_login);
        // Dereferences the server info directly, so this dialog needs server info to be present
        // when it is created.
        deviceLogin.setText(OnlineDevUtil.getLoginHint(ServerInfoManager.getServerInfo().getServerID(), getContext()));
        muteTv = (TextView) findViewById(R.id.tv_mute);
        muteImageView = (ImageView) findViewById(R.id.iv_mute_icon);

        Button btnExit = (Button) findViewById(R.id.bt_exit);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.btn_login);
        // Tints the shared button background with white_bg using SRC_ATOP, keeping the shape while
        // replacing its color.
        drawable.setColorFilter(getContext().getResources().getColor(R.color.white_bg), PorterDuff.Mode.SRC_ATOP);
        btnExit.setBackground(drawable);
        btnExit.setOnClickListener(this);
        String string = LocalDataUtile.getDataForKey("multi_device_mute", true,true );
        // Only the exact string "1" counts as muted; null or any other value leaves the unmuted
        // layout from the XML.
        if ("1".equals(string)) {
            isMute = true;
        }
        if (isMute) {
            muteTv.setText(R.string.phone_mute_already);
            muteImageView.setImageResource(R.drawable.multi_device_already_mute);
        }

        currentOnlineDev = OnlineDevUtil.getOtherDeviceOnlineStatus(ServerInfoManager.getServerInfo().getServerID());
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg1);
        // The file-assist row is shown only when the app key "uc" is permitted.
        if (!ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
            findViewById(R.id.ll_file_assist).setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        try {
            Window window = getWindow();
            if (window != null && getOwnerActivity() != null) {
                View decorView = getOwnerActivity().getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                // The old cache is destroyed before rebuilding so the blur is taken from the
                // current screen, not an earlier snapshot.
                decorView.destroyDrawingCache();
                decorView.buildDrawingCache();
                Bitmap bitmap = decorView.getDrawingCache();
                blurBg = BlurBitmap.blur(getContext(), bitmap);
                // The background is set before super.show() so the first frame already shows the
                // blur; any exception skips the blur and the dialog still shows.
                window.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), blurBg));
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
    }

    @Override
    protected void onStop() {
        if (blurBg != null) {
            blurBg.recycle();
        }
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_file_assist:
                UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                String title = ResourcesUtile.getStringByResourcesId(R.string.file_transfer);
                // Opens a private chat with the current user's own ID, titled with the
                // file-transfer string; this needs user info to be present.
                RongyunManager.getInstance().startPrivateChat(getOwnerActivity(), userInfo.getUserID(), title);
                dismiss();
                break;
            case R.id.ll_mute:
                if (isMute) {
                    // Entry 0 is a hint, styled small and gray with a null click listener; the
                    // callback flips the state to unmuted, updates the row, saves "0" and tells
                    // the server and local push.
                    String[] strings = {getContext().getString(R.string.phone_unmute_hint), getContext().getString(R.string.recovery_phone_notification)};
                    OptionDialog optionDialog = new OptionDialog(getContext(), strings, text -> {
                        isMute = false;
                        muteTv.setText(R.string.phone_mute);
                        muteImageView.setImageResource(R.drawable.multi_device_mute_icon);
                        LocalDataUtile.saveDataForKey("multi_device_mute", "0", true, true, true);
                        CmpPushManager.setMuteConfigToServer(false);
                        PushUtile.setMute(false);
                    });
                    optionDialog.setTextSize(12, 0);
                    optionDialog.setTextColor(0xFF999999, 0);
                    optionDialog.setClickListener(null, 0);
                    optionDialog.show();
                } else {
                    // Same layout as the unmute case, but entry 1, the stop-notification action,
                    // is drawn red and the callback saves "1".
                    String[] strings = {getContext().getString(R.string.phone_mute_hint), getContext().getString(R.string.stop_phone_notification)};
                    OptionDialog optionDialog = new OptionDialog(getContext(), strings, text -> {
                        isMute = true;
                        muteTv.setText(R.string.phone_mute_already);
                        muteImageView.setImageResource(R.drawable.multi_device_already_mute);
                        LocalDataUtile.saveDataForKey("multi_device_mute", "1", true, true, true);
                        CmpPushManager.setMuteConfigToServer(true);
                        PushUtile.setMute(true);
                    });
                    optionDialog.setTextSize(12, 0);
                    optionDialog.setTextColor(0xFF999999, 0);
                    optionDialog.setClickListener(null, 0);
                    optionDialog.setTextColor(0xFFFF4141, 1);
                    optionDialog.show();
                }
                break;
            case R.id.bt_exit:
                String[] logOutOnlineDevHint = getLogOutOnlineDevHint();
                // With no other client online the list is empty and the button does nothing.
                if (logOutOnlineDevHint.length > 0) {
                    OptionDialog optionDialog = new OptionDialog(getOwnerActivity(), logOutOnlineDevHint, text -> {
                        // The chosen entry is "logout" plus a client name, so the client is found
                        // by substring and mapped to its exit code: web 1, uc 4, WeChat 8.
                        if (text.contains(getContext().getResources().getString(R.string.web_client))) {
                            offlineDev(1);
                        } else if (text.contains(getContext().getResources().getString(R.string.uc_client))) {
                            offlineDev(4);
                        } else if (text.contains(getContext().getResources().getString(R.string.wechat_client))) {
                            offlineDev(8);
                        }
                    });
                    optionDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the entries in a fixed order: web, then uc, then WeChat, each only if OnlineDevUtil
     * reports it online.
     */
    private String[] getLogOutOnlineDevHint() {
        List<String> logOutHint = new ArrayList<>();
        if (OnlineDevUtil.isPcOnline(currentOnlineDev)) {
            logOutHint.add(getContext().getResources().getString(R.string.logout) + getContext().getResources().getString(R.string.web_client));
        }
        if (OnlineDevUtil.isUcOnline(currentOnlineDev)) {
            logOutHint.add(getContext().getResources().getString(R.string.logout) + getContext().getResources().getString(R.string.uc_client));
        }
        if (OnlineDevUtil.isWeChatOnline(currentOnlineDev)) {
            logOutHint.add(getContext().getResources().getString(R.string.logout) + getContext().getResources().getString(R.string.wechat_client));
        }

        return logOutHint.toArray(new String[0]);
    }


    /**
     * Sends a GET to /rest/m3/individual/exit/{value} behind a progress dialog; both success and
     * failure close the progress dialog and refresh the message list.
     */
    private void offlineDev(int value) {
        String path = "/rest/m3/individual/exit/" + value;
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + path;
        Dialog loadingDialog = CMPDialogUtil.showProgressDialog(getOwnerActivity(), getContext().getResources().getString(R.string.common_Loading));
        OkHttpRequestUtil.getAsync(url, new ICMPHttpResponseHandler() {
            @Override
            public void onFailure(Call call, Exception e) {
                loadingDialog.dismiss();
                V5DataSourceProvide.getMessageList(false,null);
            }

            @Override
            public void onResponse(Response response) {
                loadingDialog.dismiss();
                // View changes are posted with runOnUiThread because views must be touched on the
                // main thread.
                getOwnerActivity().runOnUiThread(() -> {
                    CMPDialogUtil.showSuccessDialog(getOwnerActivity(), getContext().getResources().getString(R.string.finished) , true, 1000L);
                    // Example: with a value of 5, logging out uc (4) leaves 1 and the dialog stays
                    // open; then logging out web (1) leaves 0 and the dialog closes.
                    currentOnlineDev = currentOnlineDev - value;
                    deviceLogin.setText(OnlineDevUtil.getLoginHint(currentOnlineDev, getContext()) );
                    if (currentOnlineDev <= 0) {
                        MultiDevicesLoginDialog.this.dismiss();
                    }
                });
                V5DataSourceProvide.getMessageList(false,null);
            }
        });
    }
}
