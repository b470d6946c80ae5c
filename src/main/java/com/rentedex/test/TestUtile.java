/*
 * Static debugging helpers that each act on their own: exporting the app's databases and a chat
 * storage file, showing push registration details, flooding a private chat with test messages, and
 * writing encoded login names to a file. No state is shared between them. File copying and the
 * message loop run on new threads, while the dialog and the Glide memory clear run on the caller's
 * thread, which must be the main thread for those calls.
 */
package com.rentedex.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.IOUtility;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.PushToken;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.rongyun.utile.ContactForwardUtil;
import com.rentedex.rongyun.utile.RongUtile;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class TestUtile {
    public static void copyDb(Activity activity){
        // Glide requires clearMemory on the main thread and clearDiskCache on a background thread,
        // hence the split between here and the worker below.
        GlideApp.get(activity).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlideApp.get(activity).clearDiskCache();
                String databaseNames[] = activity.databaseList();// 数据库列表得到
                // Fixed path to a chat storage file; it is copied only if present, as rong.db in
                // the same external cache directory as the databases.
                String path = "/data/user/0/com.rentedex.cmp/files/YOUR_RONG_APP_KEY/-3150295500220709835/storage";
                File file = new File(path);
                if (file.exists()){
                    File databasePath = FilePathUtils.getExternalDataCache(activity);
                    File outfile = new File(databasePath,"rong.db");
                    FileUtils.copyFile(file.getAbsolutePath(),outfile.getAbsolutePath());
                }
                // Each listed database that exists on disk is copied under its own file name into
                // the external cache directory; a null list skips this step.
                if (databaseNames != null){
                    for (String databaseName : databaseNames){
                        File dbFile = activity.getDatabasePath(databaseName);
                        if (dbFile.exists()) {
                            // 获取外存目录
                            File databasePath = FilePathUtils.getExternalDataCache(activity);

                            File outfile = new File(databasePath,dbFile.getName());
                            FileUtils.copyFile(dbFile.getAbsolutePath(),outfile.getAbsolutePath());
                        }

                    }
                }

            }
        }).start();

    }
    public static void showPushInfo(Activity activity){
        // Built once and shared with the copy button, so the clipboard receives exactly the text
        // shown in the dialog.
        final StringBuffer sb = new StringBuffer();
        sb.append("手机平台:"+ DeviceUtils.getBrand()+"\n");
        PushToken pushToken = PushUtile.getPushToken();
        // A null token object yields one error line in place of the three per-platform token
        // lines.
        if (pushToken != null){
            sb.append("baidu:"+pushToken.getBaidu()+"\n");
            sb.append("huawei:"+pushToken.getHuawei()+"\n");
            sb.append("xiaomi:"+pushToken.getXiaomi()+"\n");
        }else {
            sb.append("获取token错误\n");
        }
        // A non-empty stored push_result selects which push channel is reported and is appended as
        // the registration result; a null or empty value reports the other channel.
        String pushMessage = LocalDataUtile.getDataForKey("push_result",false);
        if (!TextUtils.isEmpty(pushMessage)){
            sb.append("消息推送平台：M3 消息推送\n");
            sb.append("使用M3的注册结果:"+pushMessage);
        }else {
            sb.append("消息推送平台： 融云推送\n");
        }

        new AlertDialog.Builder(activity)
                .setMessage(sb.toString())
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager manager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label",sb.toString());
                        manager.setPrimaryClip(clipData);
                        Toast.makeText(activity,"已经复制到剪贴板",Toast.LENGTH_SHORT).show();
                        // Closes the dialog after copying; it has no other button.
                        dialog.cancel();
                    }
                }).show();

    }
    public static void sendMessags(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1000 sends at 500 ms intervals run for about 500 seconds; an interrupt is only
                // printed and the loop carries on with the next message.
                int max = 1000;
                for (int i=0;i<max;i++){
                    sendRongMessage("-7472701263443178709",i);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public static void sendRongMessage(String targetId,int index){
        // Text is test___, the current time in milliseconds, an underscore and the index, so index
        // 7 gives test___ followed by the millis and _7, keeping each message distinguishable.
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE,TextMessage.obtain("test___"+System.currentTimeMillis()+"_"+index));
        if (message != null) {
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                textMessage.setContent(textMessage.getContent());
            }
            Map<String, Object> map = new HashMap<String, Object>();
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            // Extra fields are attached only when a user is logged in; otherwise the message is
            // sent without them.
            if (userInfo != null) {
                map.put("userId", userInfo.getUserID());
                map.put("userName", userInfo.getUserName());
                // While forwarding is active, the forward target's id and title are used;
                // otherwise only a fixed toName is set.
                if (ContactForwardUtil.getInstance().isForward()) {
                    map.put("toId", ContactForwardUtil.getInstance().getmTargetId());
                    map.put("toName", ContactForwardUtil.getInstance().getmTitle());
                } else {
                    map.put("toName", "mc");
                }
                // msgId is the current time in milliseconds as text.
                map.put("msgId", System.currentTimeMillis() + "");
                map.put("from_c", "android");
                RongUtile.setMessageExp(message, map);
            }
        }
        // All send callbacks are empty, so success or failure is not reported anywhere.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }
    public static void desUsername(){
        String username = "loginname";
        // The sample name has no underscore, so split yields one element and the file gets a
        // single line.
        String[] usernames = username.split("_");
        StringBuffer buffer = new StringBuffer();
        for (String name : usernames){
            try {
                // Each line is the name, four spaces, the encoded trimmed name and a newline; a
                // failed encode skips only that line.
                buffer.append(name+"    "+AndroidDesUtil.encode(name.trim())+"\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Output goes to list.txt in the external cache directory; any write failure is printed
        // and otherwise ignored.
        File external = SpeechApp.getInstance().getExternalCacheDir();
        File sFile = new File(external,"list.txt");
        try {
            FileOutputStream outputStream = new FileOutputStream(sFile);
            IOUtility.copy(buffer.toString(),outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
