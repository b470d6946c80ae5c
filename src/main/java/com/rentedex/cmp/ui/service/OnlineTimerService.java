/*
 * Keeps the user's online state alive by polling a URL from a started service. onStartCommand
 * reads the URL and interval from the intent and calls keepOnline, which sends one asynchronous
 * GET. Each finished request posts a delayed message to sHandler, whose handler calls keepOnline
 * again, forming a loop. atomicCount keeps one request in flight, sendRequestTime spaces the
 * requests, errorCount ends the loop after repeated failures, and onDestroy clears isStartServer
 * so the next pass stops.
 */
package com.rentedex.cmp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 必须设置 URL_KEY 和 TIMEOUT_KEY
 */
public class OnlineTimerService extends Service {

    public static String URL_KEY = "url";//保持在线链接
    public static String TIMEOUT_KEY = "timeInterval";//轮询时间
    public static String FROMPLUGIN_KEY = "from_plugin";
    private static final String TAG = OnlineTimerService.class.getSimpleName();
    private String onLineUrl;
    private boolean isStartServer = false;
    /**
     * Poll interval in milliseconds; keepOnline sends only once the time since sendRequestTime
     * reaches it.
     */
    private long waitTime = 0;
    private long sendRequestTime = 0;
    /**
     * Requests in flight (0 or 1 in normal flow) and consecutive failures since the last success.
     */
    private AtomicInteger atomicCount = new AtomicInteger();
    private AtomicInteger errorCount = new AtomicInteger();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "OnlineTimerService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onLineUrl = intent.getStringExtra(URL_KEY);
        // Without the extra the interval is 60 * 1000 = 60000 ms.
        waitTime = intent.getLongExtra(TIMEOUT_KEY, 60 * 1000);
        isStartServer = true;
        keepOnline();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delayed message still pending reaches keepOnline, which sees this flag and ends the
        // loop without sending.
        isStartServer = false;
        LogUtils.i("OnlineTimerService onStop");
    }

    private void keepOnline() {
        long currentTimeMillis = System.currentTimeMillis();
        if (!isStartServer) {
            LogUtils.v(TAG, "保持在线状态服务已经结束~~~~~~~~~~~~~~~");
        } else if (atomicCount.get() > 0) {
            LogUtils.v(TAG, "保持在线状态的请求正在执行~~~~~~~~~~~~~~~");
        } else if (currentTimeMillis - sendRequestTime >= waitTime) {
            sendRequestTime = currentTimeMillis;
            int incrementAndGet = atomicCount.incrementAndGet();//保证唯一性
            // Only the call that raised the count from 0 to 1 sends the request.
            if (incrementAndGet != 1) return;//数量不对不执行，避免重读操作
            OkHttpRequestUtil.getAsync(onLineUrl, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String data) {
                    //成功将错误次数重置
                    errorCount.set(0);
                    int decrementAndGet = atomicCount.decrementAndGet();
                    if (decrementAndGet == 0) {
                        Message message = new Message();
                        message.what = 100;
                        // Schedules the next pass waitTime later, so requests are spaced by the
                        // response time plus waitTime.
                        sHandler.sendMessageDelayed(message, waitTime);
                    } else {
                        //不为0说明请求的数量乱了
                        LogUtils.v("保持在线状态代码逻辑有问题，成功后计数器应该为0~~~~~~~~~~~~~~~");
                    }
                }

                @Override
                public void onError(JSONObject errorBody) {
                    int decrementAndGet = atomicCount.decrementAndGet();
                    int incrementAndGet = errorCount.incrementAndGet();
                    // When the shared error handler reports the error as handled, polling stops
                    // here without rescheduling.
                    if (HandlerCommonErrorUtile.handlerHttpRequestError(errorBody, getBaseContext())) {
                        return;
                    }
                    // errorCount resets on success, so failures 1 to 3 in a row reschedule and the
                    // fourth in a row stops polling.
                    if (incrementAndGet < 4) {
                        if (decrementAndGet == 0) {
                            Message message = new Message();
                            message.what = 100;
                            sHandler.sendMessageDelayed(message, waitTime);
                        } else {
                            //不为0说明请求的数量乱了
                            LogUtils.v("保持在线状态代码逻辑有问题，成功后计数器应该为0~~~~~~~~~~~~~~~");
                        }
                    } else {
                        LogUtils.v("保持在线状态接口错误，重试次数超过3次，停止轮询~~~~~~~~~~~~~~~");
                    }
                }
            });
        }
    }

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that creates the
     * service; any message triggers a pass, whatever its what value.
     */
    final Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            keepOnline();
        }
    };

}
