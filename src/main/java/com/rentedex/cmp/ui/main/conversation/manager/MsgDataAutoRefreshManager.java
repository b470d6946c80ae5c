/*
 * Drives periodic message refresh while the main screen is alive. init sets the badge, resets the
 * V5 source and loads conversation config; whether the config loads or fails, it then starts a
 * polling task. Each tick fetches V5 messages, updates the badge from the realm and can open a
 * popup through the weakly held Activity. onDestroy stops polling and clears the singleton, so the
 * next getInstance call builds a fresh manager bound to a new Activity.
 */
package com.rentedex.cmp.ui.main.conversation.manager;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.extentions.RxJavaKt;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoConfigProvide;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.dao.V5DataSourceProvide;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.push.utiles.ShortcutBadgerUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MsgDataAutoRefreshManager {
    private static MsgDataAutoRefreshManager instance;
    /**
     * Held weakly so the singleton does not keep a finished Activity alive; it is read only for
     * the popup.
     */
    WeakReference<Activity>  context;//弱引用一下吧。避免内存泄露     

    /**
     * Handle of the current polling task, set through the first callback passed to
     * intervalUntilSuccess; it is used to cancel the task on restart or destroy.
     */
    private Disposable pollingDisposable = null;

    private String identifier = null;

    /**
     * True from construction until onDestroy; ticks that run after destroy return before fetching
     * anything.
     */
    private boolean isInit = false;

    private MsgDataAutoRefreshManager(Activity context) {
        this.isInit = true;
        this.context = new WeakReference<>(context);
    }

    /**
     * The Activity is bound only when the instance is created; later calls ignore the argument
     * until onDestroy clears the instance.
     */
    public static MsgDataAutoRefreshManager getInstance(Activity context) {
        if (instance == null) {
            instance = new MsgDataAutoRefreshManager(context);
        }
        return instance;
    }

    public static boolean isRunning() {
        if (instance == null) {
            return false;
        }
        return instance.isInit;
    }

    public void init() {
        //设置标识
        ConversationInfoManager.setConversationBadge();
        //重置v5数据源
        V5DataSourceProvide.reset();
        //获取配置数据
        ConversationInfoConfigProvide.getConversationInfoConfigFrom(new CMPResultCallback<Map<String, ConversationInfoConfigProvide.ConversationInfoConfig>>() {
            @Override
            public void onSuccess(Map<String, ConversationInfoConfigProvide.ConversationInfoConfig> stringConversationInfoSourceMap) {
                //执行
                initAutoRefresh();
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
                //执行
                initAutoRefresh();
            }
        });

    }



    /**
     * Disposes any earlier polling task first, so calling init twice does not leave two pollers
     * running; the period argument is 30000.
     */
    private void initAutoRefresh() {
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
        }

        RxJavaKt.intervalUntilSuccess(30000, true, (context instanceof LifecycleOwner ? (LifecycleOwner) context : null), new Function1<Disposable, Unit>() {
            @Override
            public Unit invoke(@Nullable Disposable disposable) {
                pollingDisposable = disposable;
                return null;
            }
        }, new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(@Nullable Integer integer) {
                // Each tick returns false, whether it stops early after destroy or issues a fetch.
                if (!isInit) {
                    return false;
                }

                LogUtils.i("自动刷新");
                //自动拉取v5消息
                V5DataSourceProvide.getMessageList(false, new CMPResultCallback<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {
                        // After a successful fetch, clears the offline count and recomputes the
                        // badge from the stored realm data, in that order.
                        ShortcutBadgerUtils.clearOfflineCount();
                        ConversationInfoDao.getInstance().setConversationBadgeByRealm();

                    }

                    @Override
                    public void onDo(@Nullable Object o) {
                        // The popup is opened only while the Activity is still reachable; once it
                        // is collected, the payload is dropped.
                        if (context.get() != null) {
                            CMPIntentUtil.toMessagePopActivity(context.get(), o);
                        }
                    }

                    @Override
                    public void onError(CMPErrorCode errorCode) {

                    }
                });
                return false;
            }

        });
    }

    public void onResume() {
    }

    public void onDestroy() {
        // isInit is cleared before disposing, so a tick already in progress skips its fetch, and
        // instance is nulled so isRunning reports false.
        isInit = false;
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
        }
        instance = null;
    }
}
