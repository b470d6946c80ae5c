/*
 * Background service that decides, from the speech robot setting and a daily start/end time
 * window, whether wake-word listening runs and whether the assistant's entry is shown. Setting,
 * login and logout events, enable/disable broadcasts and wake-up broadcasts all lead to
 * changeSetting or to the receivers below. These start or release the single static MyWakeup and
 * send a SPEECH_OFF broadcast that carries an isshow flag. changeSetting also re-arms two exact
 * alarms, one at the start time and one a minute after the end time. Their broadcasts return to
 * AlarmBroadcastReceiver and run changeSetting again, so the check repeats each day. Logout stops
 * the service, and onDestroy unregisters the receivers and releases the wake-up engine.
 */
package com.rentedex.cmp.speech.ui.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;
import com.rentedex.cmp.m3_base.receiver.SpeechRobotBReceiver;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.SpeechRobotSettingUtile;
import com.rentedex.cmp.m3_base.xiaozi.receiver.SpeechOffTimeBrodcast;
import com.rentedex.cmp.speech.baiduasr.control.MyWakeup;
import com.rentedex.cmp.speech.baiduasr.wakeup.SimpleWakeupListener;
import com.rentedex.cmp.speech.baiduasr.wakeup.WakeUpResult;
import com.rentedex.cmp.speech.baiduasr.wakeup.WakeupParams;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.speech.SpeechActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class SpeechMyServerOpen extends Service {
    Handler handlertime;//处理定时的Handler 已经不用
    Runnable timerun;//定时的run 已经不用
    /**
     * Both bounds are "hours:minutes" strings; changeSetting overwrites them from the setting or
     * resets them to these defaults, then splits them on ':' to arm the alarms.
     */
    String mystarttime = "00:00";//开始的时间
    String myendtime = "23:59";//结束的时间
    /**
     * Request code paired with the matching action so that cancelAlarm and setAlarm address the
     * same PendingIntent for each alarm.
     */
    int ALARM_WEAKUP_CODE = 101;//开启唤醒服务广播的code
    String ACTION_ALARM_WEAKUP = "alarm.weakup.speehrb";
    int ALARM_SHUTDOWN_CODE = 102;//关闭唤醒服务广播的code
    String ACTION_ALARM_SHUTDOWN = "alarm.shutdown.speehrb";
    IntentFilter alarmWeakUpFilter = new IntentFilter();
    IntentFilter alarmShutdownFilter = new IntentFilter();
    AlarmBroadcastReceiver alarmBroadcastReceiver = new AlarmBroadcastReceiver();
    String TAG = "SmartEngine";
    /**
     * Current robot setting; null after logout or before one is loaded, in which case
     * changeSetting uses the full-day default window and treats the assistant as switched off, and
     * the receivers try to load it on demand.
     */
    public SpeechRobotSettingEntity myRobortSetting = null;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null means clients cannot bind to it.
        return null;
    }

    /**
     * 启动服务的时候注册各个广播接收器
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Each receiver listens for one custom action; the alarm receiver is registered with two
        // filters, one per alarm action, and both actions lead to changeSetting.
        intentFilter.addAction("WEAKUP");
        registerAppReceiver(speechWeakReciver, intentFilter);

        speechEnableintentFilter.addAction("SPEECHROBOT");
        registerAppReceiver(speechEnableReciver, speechEnableintentFilter);

        alarmWeakUpFilter.addAction(ACTION_ALARM_WEAKUP);
        registerAppReceiver(alarmBroadcastReceiver, alarmWeakUpFilter);

        alarmShutdownFilter.addAction(ACTION_ALARM_SHUTDOWN);//关闭语音助手的广播
        registerAppReceiver(alarmBroadcastReceiver, alarmShutdownFilter);

        robortInfo.addAction("CMP.SpeechRobotBReceiver");
        registerAppReceiver(robortInfoReceiver, robortInfo);

        // Login reloads the stored setting and a setting change adopts the new one; both are then
        // applied through changeSetting.
        robortInfoReceiver.addOnSpeechRobotSettingListener(new SpeechRobotBReceiver.OnSpeechRobotSettingListener() {
            @Override
            public void loginIn() {
                SpeechMyServerOpen.this.myRobortSetting = SpeechRobotSettingUtile.getSpeechRobotSetting();
                changeSetting();
            }

            @Override
            public void onSettingChange(SpeechRobotSettingEntity setting) {
                SpeechMyServerOpen.this.myRobortSetting = setting;
                changeSetting();
            }

            @Override
            public void loginOut() {
                // Logout clears the setting, tells the UI to hide, and stops the service, whose
                // onDestroy then unregisters the receivers and releases wake-up.
                SpeechMyServerOpen.this.myRobortSetting = null;
                Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
                intent.putExtra("isshow", false);
                sendBroadcast(intent);
                SpeechMyServerOpen.this.stopSelf();
            }

            @Override
            public void offContactsStart() {
            }

            @Override
            public void offContactsComplie() {
            }
        });
    }

    /**
     * 设置发生改变的时候
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs loginIn of every listener on the setting receiver, including the one added in
        // onCreate, so the stored setting is reloaded and applied, and then applies it once more
        // directly.
        if (robortInfoReceiver != null)
            for (SpeechRobotBReceiver.OnSpeechRobotSettingListener l : robortInfoReceiver.getOnSpeechRobotSettingListeners()) {
                l.loginIn();
            }
        changeSetting();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 销毁服务的时候
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handlertime) {
            handlertime.removeCallbacks(timerun);
        }
        // Each receiver is unregistered once, and the wake-up engine is released so listening ends
        // together with the service.
        unregisterReceiver(speechEnableReciver);
        unregisterReceiver(robortInfoReceiver);
        unregisterReceiver(speechWeakReciver);
        unregisterReceiver(alarmBroadcastReceiver);
        stopWeakUpServer();
    }

    SpeechRobotBReceiver robortInfoReceiver = new SpeechRobotBReceiver();
    IntentFilter robortInfo = new IntentFilter();

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later the exported flag is passed, and RECEIVER_NOT_EXPORTED limits these
        // custom actions to broadcasts from this app; older versions take the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Re-applies the setting: it picks the window, starts or releases wake-up, sends exactly one
     * SPEECH_OFF broadcast on every branch, then re-arms both daily alarms.
     */
    private void changeSetting() {
        if (myRobortSetting != null) {

            mystarttime = myRobortSetting.getStartTime();
            myendtime = myRobortSetting.getEndTime();
        } else {
            mystarttime = "00:00";
            myendtime = "23:59";
        }
        boolean isok = XiaoZhiUtil.isBetweenTime(mystarttime, myendtime);
        if (isok) {
            // Inside the window with the robot switched on, wake-up follows the auto-awake option.
            if (myRobortSetting != null && myRobortSetting.isOnOff()) {
                if (myRobortSetting.isAutoAwake()) {
                    baiduWeakUp();
                } else {
                    stopWeakUpServer();
                }
                Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
                String z = LocalDataUtile.getDataForKey("show_or_not", true);//显示隐藏
                String isne = LocalDataUtile.getDataForKey("speesh_n");

                // A stored "show_or_not" of "false" hides the assistant for this one pass and is
                // reset to "true" afterwards; a "speesh_n" value other than "1000" also hides it
                // and stops wake-up. Otherwise visibility follows isOnShow.
                if ("false".equals(z) || !String.valueOf(1000).equals(isne)) {//什么都不显示了
                    stopWeakUpServer();
                    intent.putExtra("isshow", false);
                    LocalDataUtile.saveDataForKey("show_or_not", "true", true);
                } else {
                    // myRobortSetting is non-null here, since this branch is reached only after
                    // the null check above.
                    intent.putExtra("isshow", myRobortSetting.isOnShow());
                }
                sendBroadcast(intent);
            } else {
                // With the robot switched off or no setting, wake-up stops, yet isshow is true
                // whenever "speesh_n" equals "1000".
                stopWeakUpServer();

                String isne = LocalDataUtile.getDataForKey("speesh_n");
                Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
                if (String.valueOf(1000).equals(isne)) {
                    intent.putExtra("isshow", true);
                } else {
                    intent.putExtra("isshow", false);
                }
                sendBroadcast(intent);
            }
        } else {
            // Outside the window the assistant is hidden and wake-up stops, whatever the setting
            // says.
            Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
            intent.putExtra("isshow", false);
            sendBroadcast(intent);
            stopWeakUpServer();
        }

        //开启语音唤醒定时广播
        cancelAlarm(ALARM_WEAKUP_CODE, ACTION_ALARM_WEAKUP);
        // The times must be "hours:minutes" with numeric parts, or parseInt throws. For "08:30"
        // the split gives 8 and 30, and the old alarm is cancelled first so only one stays
        // pending.
        String[] s = mystarttime.split(":");
        int h2 = Integer.parseInt(s[0]);
        int min2 = Integer.parseInt(s[1]);
        setAlarm(AlarmManager.RTC_WAKEUP, h2, min2, 24 * 60 * 60 * 1000L, ALARM_WEAKUP_CODE, ACTION_ALARM_WEAKUP);

        //结束语音唤醒定时广播
        cancelAlarm(ALARM_SHUTDOWN_CODE, ACTION_ALARM_SHUTDOWN);
        // The end alarm is built the same way, and setAlarm moves it one minute past the end time.
        String[] s2 = myendtime.split(":");
        int h3 = Integer.parseInt(s2[0]);
        int min3 = Integer.parseInt(s2[1]);
        setAlarm(AlarmManager.RTC_WAKEUP, h3, min3, 24 * 60 * 60 * 1000L, ALARM_SHUTDOWN_CODE, ACTION_ALARM_SHUTDOWN);
    }

    /**
     * Handles enable/disable broadcasts; if no setting can be loaded, the broadcast is ignored.
     */
    public class SpeechEnableReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("SPEECHROBOT".equals(intent.getAction())) {
                if (myRobortSetting == null) {
                    myRobortSetting = SpeechRobotSettingUtile.getSpeechRobotSetting();
                    if (myRobortSetting == null)
                        return;
                }
                boolean enable = intent.getBooleanExtra("ENABLE", false);
                if (enable) {//开始语音助手
                    if (SpeechActivity.hasActivity())//语音播报过程中
                        return;
                    if (myRobortSetting.isAutoAwake()) {//语音唤醒
                        baiduWeakUp();
                    }
                    // Unlike changeSetting, this path checks only the one-shot "show_or_not" flag
                    // for visibility; baiduWeakUp still checks "speesh_n" and the time window
                    // before it starts.
                    Intent bp = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);

                    String visible = LocalDataUtile.getDataForKey("show_or_not", true);
                    if ("false".equals(visible)) {
                        bp.putExtra("isshow", false);
                        LocalDataUtile.saveDataForKey("show_or_not", "true", true);
                    } else {
                        bp.putExtra("isshow", myRobortSetting.isOnShow());

                    }
                    sendBroadcast(bp);
                } else {//清除语音助手
                    // Disabling broadcasts "CLOSESPEECH" and then hides the entry.
                    Intent intent1 = new Intent("CLOSESPEECH");
                    sendBroadcast(intent1);
                    Intent bp = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
                    bp.putExtra("isshow", false);
                    sendBroadcast(bp);
                }
            }
        }
    }

    /**
     * Turns wake-up on only when the "weakup" extra is true, a setting exists (loaded on demand)
     * and auto-awake is on; any other case, including a missing extra, releases it.
     */
    public class SpeechWeakReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WEAKUP".equals(intent.getAction())) {
                boolean is = intent.getBooleanExtra("weakup", false);//是否开启语音唤醒
                if (myRobortSetting == null) {
                    myRobortSetting = SpeechRobotSettingUtile.getSpeechRobotSetting();
                }
                if (myRobortSetting != null && myRobortSetting.isAutoAwake() && is) {//开启语音唤醒才打开
                    baiduWeakUp();
                } else {
                    stopWeakUpServer();
                }
            }
        }
    }

    /**
     * Kept as fields so that onDestroy unregisters the same receiver instances that onCreate
     * registered.
     */
    IntentFilter intentFilter = new IntentFilter();
    SpeechWeakReciver speechWeakReciver = new SpeechWeakReciver();
    IntentFilter speechEnableintentFilter = new IntentFilter();
    SpeechEnableReciver speechEnableReciver = new SpeechEnableReciver();

    /**
     * 开启百度语音唤醒
     */
    private void baiduWeakUp() {
        // Starts at most one engine: it does nothing when one already runs, when "speesh_n" is not
        // "1000", or when the current time is outside the window.
        String isne = LocalDataUtile.getDataForKey("speesh_n");
        if (myWakeup == null && String.valueOf(1000).equals(isne)) {
            boolean isok = XiaoZhiUtil.isBetweenTime(mystarttime, myendtime);
            if (isok) {
                // On a detected wake word the listener opens the speech screen; on error code 3 it
                // releases the engine so that a later call can create a new one.
                SimpleWakeupListener mSimpleWakeupListener = new SimpleWakeupListener() {
                    @Override
                    public void onSuccess(String word, WakeUpResult result) {
                        // A Service must add FLAG_ACTIVITY_NEW_TASK to start an activity;
                        // REORDER_TO_FRONT brings an existing instance forward instead of stacking
                        // another.
                        super.onSuccess(word, result);
                        // the wake word opens the assistant
                        startActivity(XiaoZhiUtil.getIntentToSpeech(SpeechMyServerOpen.this)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }

                    @Override
                    public void onError(int errorCode, String errorMessge, WakeUpResult result) {
                        super.onError(errorCode, errorMessge, result);
                        if (3 == errorCode && null != SpeechMyServerOpen.myWakeup) {
                            stopWeakUpServer();
                        }
                    }
                };
                myWakeup = new MyWakeup(this, mSimpleWakeupListener);
                Map<String, Object> params = new WakeupParams(this).fetch();
                myWakeup.start(params);
            }
        }
    }

    /**
     * Static, so every instance of the service shares one engine and stopWeakUpServer can be
     * called without an instance; null means no engine is running.
     */
    private static MyWakeup myWakeup;

    public static void stopWeakUpServer() {
        // Clearing the field after release is what lets baiduWeakUp create a fresh engine later.
        if (myWakeup != null) {
            myWakeup.release();
            myWakeup = null;
        }
    }

    //兼容Android6.0系统，在Android6.0后系统会省电管理那块，为了保证提醒准时，需要设置以下代码
    void cancelAlarm(int ALARM_CODE, String action) {
        // Uses the same request code and action as setAlarm, which is how the system matches this
        // PendingIntent to the pending alarm it cancels.
        AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        if (am != null) {
            am.cancel(PendingIntent.getBroadcast(this, ALARM_CODE, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Turns an hour and minute into the next future trigger. At 10:00, a start of 08:30 has
     * already passed, so it moves to 08:30 tomorrow; an end of 23:59 gets the extra minute and
     * rolls to 00:00 the next day, which is still ahead, so no day is added.
     */
    void setAlarm(int c, int hour, int min, Long repeatTime, int requestCode, final String actionName) {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        // The shutdown alarm fires one minute after the end time, so the recheck runs once the end
        // minute has passed.
        if (ACTION_ALARM_SHUTDOWN.equals(actionName)) {
            calendar.add(Calendar.MINUTE, 1);
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A target earlier in the current minute also counts as past: at 10:00:30, a 10:00 target
        // becomes 10:00 tomorrow.
        if (calendar.getTime().before(now)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        setAlarm(c, calendar.getTime().getTime(), repeatTime, requestCode, actionName);
    }

    /**
     * setExactAndAllowWhileIdle (API 23+) can fire during Doze, and setExact (API 19–22) fires
     * exactly; both are one-shot, so daily repetition comes from the receiver calling
     * changeSetting, which re-arms them. repeatTime is used only by setRepeating below API 19.
     */
    void setAlarm(int c, Long triggerAtMillis, Long repeatTime, int requestCode, final String actionName) {
        AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        if (am != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                am.setExactAndAllowWhileIdle(c, triggerAtMillis, PendingIntent.getBroadcast(this, requestCode, new Intent(actionName), PendingIntent.FLAG_UPDATE_CURRENT));
            } else if (Build.VERSION.SDK_INT >= 19) {
                am.setExact(c, triggerAtMillis, PendingIntent.getBroadcast(this, requestCode, new Intent(actionName), PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                am.setRepeating(c, triggerAtMillis, repeatTime, PendingIntent.getBroadcast(this, requestCode, new Intent(actionName), PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /**
     * Both alarm actions re-run changeSetting, which re-checks the window and arms the next
     * alarms. This happens only while InvokeUtil's count is nonzero, and any exception is printed
     * and dropped.
     */
    class AlarmBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && InvokeUtil.getCount().intValue() != 0)
                {
                    if (ACTION_ALARM_SHUTDOWN.equals(intent.getAction())) {
                        changeSetting();//结束语音唤醒定时广播
                    } else if (ACTION_ALARM_WEAKUP.equals(intent.getAction())) {
                        changeSetting();//开启语音唤醒定时广播
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
