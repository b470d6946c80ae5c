/*
 * An eagerly created singleton holding UC session helpers: a click debouncer, a host-rewriting
 * rule for download URLs, offline-message status switches, login setup that fills AppContext's
 * memory cache and starts UCServiceManager, a self-notification broadcast, and teardown that stops
 * the service and disconnects. Its two mutable fields, lastClickTime and xmppHost, live in the
 * single shared instance, so setXmppHost affects every later replaceIPAddress call.
 */
package com.rentedex.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.ui.broadcast.NotifacationBroadReciever;
import com.rentedex.uc.AppContext;
import com.rentedex.uc.common.SendPacket;
import com.rentedex.uc.connection.UCServiceManager;
import com.rentedex.uc.entity.common.MUcLoginInfo;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

public class UCJumpUtils {

    /**
     * 上次点击时间
     */
    private long lastClickTime;

    /**
     * Returns true for a call less than 1000 ms after the last accepted one, and only accepted
     * calls (those returning false) update lastClickTime. Example: calls at 0, 500 and 1100 ms
     * give false, true, false, because 1100 is measured from 0. A gap of zero or a negative gap
     * counts as accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0L < timeD && timeD < 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 将地址中的主机替换为xmppHost
     */
    public String replaceIPAddress(String downloadUrl) {
        LogUtils.i("uploadFile", "replaceIPAddress.xmppHost=" + xmppHost);
        if (!TextUtils.isEmpty(xmppHost) && !TextUtils.isEmpty(downloadUrl)) {
            return downloadUrl.replaceAll("(?<=://).+(?=:)", xmppHost);
        } else {
            return downloadUrl;
        }
    }

    /**
     * 更新xmpp的IP
     */
    public void setXmppHost(String xmppHost) {
        this.xmppHost = xmppHost;
    }

    private String xmppHost;

    public static UCJumpUtils getInstance() {
        return instance;
    }

    private static final UCJumpUtils instance = new UCJumpUtils();

    private UCJumpUtils() {
    }

    /**
     * 开始UC离线消息通知
     */
    public void startReceiveUCOffLineMessage(AppContext mAppcontext, Context mContext) {
        // These four methods differ only in the pair of status strings they pass to
        // SendPacket.setOffLinemsgstatus.
        SendPacket.setOffLinemsgstatus(mAppcontext, mContext, "on", "on");
    }

    /**
     * 停止UC离线消息通知
     */
    public void stopReceiveUCOffLineMessage(AppContext mAppcontext, Context mContext) {
        SendPacket.setOffLinemsgstatus(mAppcontext, mContext, "off", "on");
    }

    public void SettingStartReceiveUCOffLineMessage(AppContext mAppcontext, Context mContext) {
        SendPacket.setOffLinemsgstatus(mAppcontext, mContext, "off", "on");
    }

    public void SettingStopReceiveUCOffLineMessage(AppContext mAppcontext, Context mContext) {
        SendPacket.setOffLinemsgstatus(mAppcontext, mContext, "off", "off");
    }

    /**
     * login
     */
    public void initUcLoginInfo(MUcLoginInfo mUcLoginInfo, AppContext mAppcontext, Context mContext) {
        String userName = mUcLoginInfo.getUserId();
        String ip = mUcLoginInfo.getIp();
        String port = mUcLoginInfo.getPort();
        String password = mUcLoginInfo.getToken();
        String jid = mUcLoginInfo.getJid();
        String extranetIP = mUcLoginInfo.getExtranetIp();
        String inIP = mUcLoginInfo.getIntranetIp();
        String loginName = mUcLoginInfo.getLoginName();
        String serviceName = mUcLoginInfo.getServiceName();
        String jsession = mUcLoginInfo.getJsessionValue();
        String secret = mUcLoginInfo.getSecretValue();
        mAppcontext.setMemCache("loginName", loginName);
        mAppcontext.setMemCache("password", password);

        // Both IPs go to the same "ip" key and the intranet check runs second, so a non-null
        // intranet IP overrides ip.
        if (ip != null) {
            mAppcontext.setMemCache("ip", ip);
        }

        if (inIP != null) {
            mAppcontext.setMemCache("ip", inIP);
        }
        mAppcontext.setMemCache("port", port);
        mAppcontext.setMemCache("token", password);
        mAppcontext.setMemCache("jid", jid);
        // Concatenation turns a null user id into the string "null".
        mAppcontext.setMemCache("memberId", userName + "");
        mAppcontext.setMemCache("serviceName", serviceName);
        mAppcontext.setMemCache("jsessionValue", jsession);
        mAppcontext.setMemCache("secretValue", secret);
        // Sets the static JID with a "/mobile" resource after every cache entry is written and
        // before the service is created and started.
        AppContext.JID =jid+ "/mobile";
        UCServiceManager ucsm = new UCServiceManager(mContext, mUcLoginInfo);
        ucsm.startService();
    }

    public static void chatToOther(Activity mActivity, String jid, String headUrl) {

    }

    public void popupLeaveDialog(Context context,String errorMsg) {

    }


    /**
     * 给自己发送消息
     */
    public void sendCommonMessage(Context context,String msg) {
        Intent intent = new Intent();
        intent.setAction("com.rentedex.cmp.notifacation");
        intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, msg);
        intent.putExtra("notifacation_type", 3);
        context.sendBroadcast(intent);
    }

    /**
     * 关闭UC连接
     */
    public void closeUCConnection(Context context,AppContext mAppContext) {
        UCServiceManager.stopService(context);
        AppContext.CHAT_ACTION = "";
        // The packet listener is removed before disconnect sends an unavailable presence; with no
        // connection both steps are skipped, but the cache is still cleared.
        XMPPConnection conn = mAppContext.connection(false);
        if (conn != null) {
            if (mAppContext.packetListener != null) {
                conn.removePacketListener(mAppContext.packetListener);
            }
            conn.disconnect(new Presence(Presence.Type.unavailable));
        }
        AppContext.memCacheRegion.clear();
        LogUtils.i("im", "closeUCConnection success");
    }

    public interface MyChatAuthorityListener {
        void success(boolean success);
    }


}
