package com.rentedex.cmp.ui.serversite;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Polls the messages of the associated accounts (accounts on other servers) and tells the
 * listeners whether any of them has new messages since it was last read.
 */
public class AccountMsgManager {

    public interface OnChangeListener {
        void onChange(String tips);
    }

    static final String MSG_COUNT_PATH = "/rentedex/rest/m3/message/associate/unread";
    private static final long POLL_PERIOD = 60 * 1000L;

    private static final List<OnChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> newCounts = new ConcurrentHashMap<>();
    private static Timer timer;
    // the tips of the counts known since the poll started; null until they are known and once it stops
    private static volatile String lastTips;

    public static void registerChangeListener(OnChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            // a listener registered after the poll's answer (a message list opened later) is told it at once
            String tips = lastTips;
            if (tips != null) {
                listener.onChange(tips);
            }
        }
    }

    public static void unRegisterChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    public static boolean assHasNew(AssociatedAccount account) {
        Integer count = account == null || account.getId() == null ? null : newCounts.get(account.getId());
        return count != null && count > 0;
    }

    public static synchronized void startPollAssociatedMsg() {
        stopPollAssociatedMsg();
        // read on the calling thread; the database is not shared with the timer thread
        final ArrayList<AssociatedAccount> accounts = AssociatedAccountManager.queryAssociatedAccountOfCur();
        newCounts.clear();
        if (accounts.isEmpty()) {
            notifyChange();
            return;
        }
        timer = new Timer("AccountMsgManager", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                for (AssociatedAccount account : accounts) {
                    fetch(account);
                }
            }
        }, 0, POLL_PERIOD);
    }

    public static synchronized void stopPollAssociatedMsg() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        lastTips = null;
    }

    private static void fetch(final AssociatedAccount account) {
        String url = account.getSchema() + "://" + account.getIp() + ":" + account.getPort() + MSG_COUNT_PATH
                + "?loginName=" + android.net.Uri.encode(AndroidDesUtil.decode(account.getLoginName()))
                + "&time=" + account.getLastGetMessageTime();
        ICMPHttpResponseHandler handler = new ICMPHttpResponseHandler() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (response == null || response.code() != 200) {
                        return;
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    newCounts.put(account.getId(), json.optInt("data"));
                    notifyChange();
                } catch (Exception e) {
                    // an unreadable answer leaves the last count
                }
            }
        };
        // the answer comes from another server than the current one
        handler.grepUrl = false;
        OkHttpRequestUtil.getAsync(url, handler);
    }

    private static void notifyChange() {
        int total = 0;
        for (Integer count : newCounts.values()) {
            total += count;
        }
        String tips = total > 0
                ? BaseApplication.getInstance().getString(R.string.ass_new_msg_hint, total)
                : BaseApplication.getInstance().getString(R.string.no_new_msg_hint);
        lastTips = tips;
        for (OnChangeListener listener : listeners) {
            listener.onChange(tips);
        }
    }
}
