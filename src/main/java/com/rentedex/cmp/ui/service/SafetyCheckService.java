/*
 * Re-checks the user's authorization every 55 seconds while the service runs. startTime arms a
 * one-shot RxJava timer whose completion, on the main thread, runs CheckAuthUtil.check against the
 * top activity. Success arms the timer again; failure logs the user out and returns to the login
 * screen. mDisposable holds the pending timer and closeTimer cancels it, so a restart or onDestroy
 * replaces or removes the timer rather than stacking another.
 */
package com.rentedex.cmp.ui.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.plugins.uc.CMPChatPlugin;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.utiles.CheckAuthUtil;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SafetyCheckService extends Service {
    /**
     * Handle of the pending timer, set in onSubscribe and disposed by closeTimer.
     */
    private Disposable mDisposable;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts the 55-second countdown from zero.
        startTime();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeTimer();
    }

    public void startTime() {
        closeTimer();
        // Emits once after 55 seconds and then completes; the work is done in onComplete, which is
        // delivered on the main thread.
        Observable.timer(55, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        showPadPager();
                        closeTimer();
                    }
                });
    }

    private void showPadPager() {
        Activity activity = BaseApplication.getInstance().getTopActivity();
        // With no live top activity the check is skipped and the timer is not rearmed, so checks
        // stop until the service is started again.
        if (activity != null && !activity.isDestroyed()) {
            CheckAuthUtil.check(activity, new CheckAuthUtil.CallBack() {
                @Override
                public void onSuccess() {
                    //重新开启计时
                    SafetyCheckService.this.startTime();
                }

                @Override
                public boolean needDismissWhenSuccess() {
                    return true;
                }

                @Override
                public void onFailed(int code) {
                    // Any failure code ends the session.
                    gotoLoginPager();
                }
            });
        }
    }

    private void gotoLoginPager() {
        Activity activity = BaseApplication.getInstance().getTopActivity();
        // Logs out the chat plugin and opens login before finishing the other activities;
        // LoadActivity instances are left alone, and already destroyed ones are only dropped from
        // the stack.
        CMPChatPlugin.doLogoutThings(activity, true);
        CMPIntentUtil.toLoginActivity(activity, true, false);
        for (Activity cls : BaseApplication.getInstance().getActivityStack()) {
            if (!(cls instanceof LoadActivity)) {
                if (cls.isDestroyed()) {
                    BaseApplication.getInstance().getActivityStack().remove(cls);
                } else {
                    cls.finish();
                }
            }
        }
    }

    public void closeTimer() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Starts the service or, if it is already running, restarts the countdown through
     * onStartCommand.
     */
    public static void openService(Context context) {
        Intent intent = new Intent(context, SafetyCheckService.class);
        context.startService(intent);
    }
}
