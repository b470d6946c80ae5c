/*
 * Debug switches for the web layer. The page can turn debug mode on or off, turn path mapping on
 * with a string-to-string config, read both flags back, and write log lines. Debug state lives in
 * CMPDebugUtil. When debug is on and overlay permission is granted, a draggable floating "reFresh"
 * button is added through the WindowManager, and tapping it reloads visible SystemWebViews. The
 * window manager, layout params, view and added flag are static, so all plugin instances share one
 * button, built once. On resume a timer polls for the overlay permission each second so the button
 * appears after the user grants it in settings.
 */
package com.rentedex.cmp.plugins.apps;

import android.app.Activity;
import android.app.Service;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.CMPDebugUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.PermissionUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebviewManager;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPDebugConfigPlugin extends CordovaPlugin {

    /** 开启、关闭调试功能的action */
    private static final String ACTION_DEBUG_SWITCH = "debugSwitch";
    /** 获取是否为debug模式的action */
    private static final String ACTION_GET_DEBUG_CONFIG = "getDebugConfig";
    /** 调试开发模式使用的action */
    private static final String ACTION_PATH_MAPPING = "pathMapping";
    /** 日志action */
    private static final String ACTION_LOG = "log";

    /**
     * Count of failed permission polls made by the resume timer; the polling task stops once it
     * passes 15.
     */
    private int checkTime;

    public CMPDebugConfigPlugin() {
        super();
    }

    /**
     * Created on the first resume, then cancelled and cleared in onDestroy.
     */
    private Timer timer;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonParams;
        switch (action) {
            case ACTION_DEBUG_SWITCH:
                jsonParams = args.getJSONObject(0);
                if (jsonParams != null && jsonParams.has("status")) {
                    // A status of 1 enables debug and any other number disables it. Without a
                    // "status" field, only success is sent.
                    setIsDebug(jsonParams.getInt("status") == 1, cordova.getActivity());
                    // The toast tells the user the change takes effect after a restart, although
                    // the button may appear at once.
                    Toast.makeText(cordova.getActivity(),"设置成功，将在重启后生效",Toast.LENGTH_SHORT).show();
                }
                callbackContext.success();
                return true;
            case ACTION_PATH_MAPPING:
                jsonParams = args.getJSONObject(0);
                if (jsonParams != null && jsonParams.has("status")) {
                    // Same rule as for debug: 1 turns mapping on and any other number turns it
                    // off.
                    CMPDebugUtil.setIsMapping(jsonParams.getInt("status") == 1);
                }
                // Checked after the update, so a call without "status" applies its config only
                // when mapping was already on.
                if (CMPDebugUtil.isMapping()) {
                    /** 配置映射 */
                    if (jsonParams != null && jsonParams.has("config")) {
                        JSONObject mapJson = jsonParams.getJSONObject("config");
                        Type mapType = new TypeToken<Map<String, String>>() {}.getType();
                        Map<String, String> map = GsonUtil.fromJson(mapJson.toString(), mapType);
                        // When the helper yields no map, mapping is switched off instead of
                        // keeping a null map.
                        if (map == null) {
                            CMPDebugUtil.setIsMapping(false);
                        } else {
                            CMPDebugUtil.setMap(map);
                        }
                    }
                } else {
                    /** 取消配置映射 */
                    CMPDebugUtil.setMap(new HashMap<String, String>());
                }
                callbackContext.success();
                return true;
            case ACTION_GET_DEBUG_CONFIG:
                /** 返回调试数据给JS */
                JSONObject jsonObject = new JSONObject();
                // Both flags go to the page as the numbers 1 or 0, not as booleans.
                jsonObject.put("isDebug", CMPDebugUtil.isDebug() ? 1 : 0);
                jsonObject.put("isMapping", CMPDebugUtil.isMapping() ? 1 : 0);
                callbackContext.success(jsonObject);
                return true;
            case ACTION_LOG:
                // The whole argument array is logged under the "h5log" tag, with the text supplied
                // through a lambda.
                LogUtils.json("h5log",()->{return args.toString();});
                callbackContext.success();
                return true;
        }

        // Unknown actions fall through to CordovaPlugin's default handling.
        return super.execute(action, args, callbackContext);
    }

    /**
     * 开启debug需要先设置isDebug字段，之后再判断
     *
     * @param isDebug
     * @param activity
     */
    private static void setIsDebug(boolean isDebug, Activity activity) {
        CMPDebugUtil.setIsDebug(isDebug);
        if (!isDebug) {
            hideDebugFloat();
            return;
        }
        // Without overlay permission, the user is sent to the permission page. The resume timer's
        // polling can then show the button once permission is granted.
        if (!PermissionUtils.checkFloatWindowPermission()) {
            PermissionUtils.tryJumpToPermissonPage(activity, "请设置开启悬浮窗权限");
            return;
        }
        // The window is added on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDebugFloat(activity);
            }
        });
    }

    private static WindowManager windowManager;
    private static WindowManager.LayoutParams windowLp;
    /**
     * True while floatWindow is attached; it stops addView from being called twice for the same
     * view.
     */
    private static boolean added;
    private static TextView floatWindow;

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        if (timer == null) {
            timer = new Timer();
        }
        // Polls every second, starting one second after resume. Each resume schedules another task
        // on the same timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PermissionUtils.checkFloatWindowPermission()) {
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDebugFloat(cordova.getActivity());
                        }
                    });
                    // cancel() here stops only this task; the timer stays available for later
                    // resumes.
                    cancel();
                    return;
                }
                checkTime ++;
                // The count grows only on failed checks, so polling ends after the sixteenth
                // failure, about sixteen seconds.
                if (checkTime > 15) {
                    cancel();
                }
            }
        }, 1000l, 1000l);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops every task still scheduled on it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 隐藏debug按钮
     */
    public static void hideDebugFloat() {
        if (floatWindow != null && windowManager != null) {
            // Exceptions from removeView are ignored, for example when the view is not attached,
            // and the flag is cleared either way.
            try {
                windowManager.removeView(floatWindow);
            } catch (Exception e) {
            }
            added = false;
        }
    }

    /**
     * 显示debug的按钮
     *
     * @param activity
     */
    public static void showDebugFloat(final Activity activity) {
        // Shows nothing unless debug is on and overlay permission is granted, so callers such as
        // the resume timer can call this freely.
        if (!CMPDebugUtil.isDebug()) {
            return;
        }

        if (!PermissionUtils.checkFloatWindowPermission()) {
            return;
        }

        // Obtained once from the application context and reused by later calls and by the drag
        // handler.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Service.WINDOW_SERVICE);
        }
        // The layout params and the view are built only once; later calls just re-add the existing
        // view when it is detached.
        if (windowLp == null) {
            windowLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_TOAST,
                    LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSPARENT);

            // The window type depends on the SDK: O and later use TYPE_APPLICATION_OVERLAY, KitKat
            // up to before M use TYPE_TOAST, and every other version uses TYPE_SYSTEM_ALERT.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowLp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    windowLp.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    windowLp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
            }
            // Top-left gravity makes x and y offsets from the screen's top-left corner, which the
            // drag handler computes from raw touch coordinates.
            windowLp.gravity = Gravity.TOP | Gravity.LEFT;
            floatWindow = new TextView(activity);
            floatWindow.setPadding(30, 30, 30, 30);
            floatWindow.setBackgroundColor(0xFF888888);
            floatWindow.setText("reFresh");
            floatWindow.setTextColor(0xFF00FF00);

            int width = DisplayUtil.getScreenWidth(activity);
            int height = DisplayUtil.getScreenHeight(activity);
            // The button starts at the screen width minus the view's measured width, 200 pixels
            // from the top.
            windowLp.x = width - floatWindow.getMeasuredWidth();
            windowLp.y = 200;

            floatWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every registered web view is checked, and only SystemWebView instances that
                    // are at least partly visible are reloaded.
                    for (CordovaWebView cordovaWebView : WebviewManager.listCordovaWebView) {

                        // getGlobalVisibleRect overwrites r with the view's visible area, and its
                        // return value tells whether any part is on screen.
                        Rect r = new Rect(width / 2, height / 2, width / 2 + 1, height / 2 + 1);
                        if (cordovaWebView.getView().getGlobalVisibleRect(r) && cordovaWebView.getView() instanceof SystemWebView) {
                            ((SystemWebView) cordovaWebView.getView()).reload();
                        }
                    }
                }
            });

            floatWindow.setOnTouchListener(new View.OnTouchListener() {
                // Added to the touch offset in ACTION_DOWN, so the window y also subtracts the
                // status bar height while dragging.
                float statusBarHeight = DisplayUtil.getStatusBarHeight();
                float mOnMoveX;
                float mOnMoveY;
                float mDownX;
                float mDownY;
                float mInViewX;
                float mInViewY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A press records the raw screen position and the offset of the touch
                            // inside the view, which the moves below use.
                            mDownX = event.getRawX();
                            mDownY = event.getRawY();
                            mOnMoveX = event.getRawX();
                            mOnMoveY = event.getRawY();
                            mInViewX = event.getX();
                            mInViewY = event.getY() + statusBarHeight;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mOnMoveX = event.getRawX();
                            mOnMoveY = event.getRawY();
                            // Example: raw touch (500, 900), pressed at (20, 10) inside the view,
                            // status bar 60 gives window x 480 and y 830.
                            windowLp.x = (int) (mOnMoveX - mInViewX);
                            windowLp.y = (int) (mOnMoveY - mInViewY);
                            windowManager.updateViewLayout(v, windowLp);
                            break;
                        case MotionEvent.ACTION_UP:
                            // If the pointer ends at most 2 pixels right of and below where it
                            // went down, the release counts as a tap and fires the click listener.
                            if ((mOnMoveX - mDownX <= 2) && (mOnMoveY - mDownY <= 2)) {
                                v.performClick();
                            }
                            break;
                    }
                    // Every event is consumed, so the click listener runs only through
                    // performClick above.
                    return true;
                }
            });
        }
        // Adds the view only while it is detached, since adding an attached view again is not
        // allowed.
        if (!added) {
            added = true;
            windowManager.addView(floatWindow, windowLp);
        }
    }
}
