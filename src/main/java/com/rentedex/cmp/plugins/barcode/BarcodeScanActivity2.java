/*
 * Runs the barcode scanner screen, which has two modes. One scans from the live camera and lets
 * the user pick a gallery image; the other shows a loader for a result passed in through the
 * intent. Camera results go to handleResult directly. Gallery images are decoded on a single
 * worker thread and return through PicHandler on the main thread, which also shows the failure
 * dialog. handleResult then either opens the debug helper, hands JSON of type "zhixin" to group
 * joining, passes the text to the plugin for types 1025 and 1026, or returns it as an activity
 * result. When the orientation is not locked to portrait, an accelerometer listener rebuilds the
 * scanner view after the screen turns.
 */
package com.rentedex.cmp.plugins.barcode;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welrano.core.IViewFinder;
import com.welrano.core.ViewFinderView;
import com.welrano.zxing.ZXingScannerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.zxing.camera.decode.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.ImageUrlUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.ui.main.DebugHelperActivity;
import com.rentedex.cmp.ui.serversite.ServerSiteActivity;
import com.rentedex.cmp.utiles.MaterialDialogUtils;
import com.rentedex.rongyun.RongyunManager;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BarcodeScanActivity2 extends CMPBaseWebActivity implements ZXingScannerView.ResultHandler {
    private static final String TAG = BarcodeScanActivity2.class.getSimpleName();

    /*** result key*/
    public static final String SCAN_RESULT_KEY = "SCAN_RESULT";
    /***scan key*/
    public static final String SCAN_FORMAT_KEY = "SCAN_FORMAT";
    /***
     * scan type
     */
    public static final String SCAN_TYPE = "SCAN_TYPE";

    /**
     * Boolean intent extra read in handleResult with a default of true; when false, the JSON
     * "zhixin" check is skipped and the text goes straight to normal delivery.
     */
    public static final String NATIVE_HANDLE = "NativeHandle";
    /**
     * Built in onCreate on the main thread, so the results that decode posts from the worker
     * thread are handled on the main thread.
     */
    private Handler picHandler;
    /**
     * A single thread, so gallery decodes run one at a time in the order they were picked.
     */
    private ExecutorService executorService;
    ZXingScannerView mScannerView;

    private Dialog progressDialog;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstatnce returns null while no scanner
     * activity is alive.
     */
    private static BarcodeScanActivity2 scanActivity;

    /**
     * Read from the intent with pendingResultString; when a pending result is present, no scanner
     * view is built and the dialog buttons finish the activity instead of restarting the scan.
     */
    private String pendingFormatString;
    public String pendingResultString;

    private String url;

    private LinearLayout scanWebview;
    private TitledLinearLayout titledLinearLayout;

    /**
     * Static plugin reference read only for scan types 1025 and 1026 in handleResult.
     */
    public static CDVBarcodeScanner cdvBarcodeScanner;

    public static BarcodeScanActivity2 getInstatnce() {
        return scanActivity;
    }

    /**
     * Kept so that at most one failure dialog shows at a time; reStartScan dismisses it.
     */
    public Dialog alertDialog;

    /**
     * Both stay null unless the orientation listener was registered, which onDestroy checks before
     * unregistering.
     */
    private SensorEventListener listener;
    private SensorManager manager;

    @Override
    protected void onStart() {
        super.onStart();
        // Swiping is turned off on every start so a swipe cannot close the scanner.
        setSwipeAble(false);
    }

    /**
     * Dismisses any failure dialog and resumes the preview with this activity as handler, then
     * dismisses the progress dialog. The dismiss also runs in pending-result mode, where
     * mScannerView is null.
     */
    public void reStartScan() {
        LogUtils.d(TAG, "reStartScan");
        if (null != mScannerView) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            mScannerView.resumeCameraPreview(this);
            mScannerView.setAutoFocus(true);
            mScannerView.requestFocus();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * True only for a non-blank url; for example "  " trims to empty and gives false.
     */
    public boolean isShortcutScan() {
        return url != null && !"".equals(url.trim());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra is read before setContentView, so isShortcutScan and the pending check below
        // see them.
        url = getIntent().getStringExtra("url");
        pendingResultString = getIntent().getStringExtra(SCAN_RESULT_KEY);
        pendingFormatString = getIntent().getStringExtra(SCAN_FORMAT_KEY);
        scanActivity = this;
        executorService = Executors.newSingleThreadExecutor();
        picHandler = new PicHandler(this);
        // The views found below must come from this layout; createViews later adds the web view
        // into scanWebview.
        setContentView(R.layout.activity_barcode);

        scanWebview = findViewById(R.id.ll_scan_webview);
        titledLinearLayout = findViewById(R.id.title_l_l);
        if (isShortcutScan()) {
            // In shortcut mode the given url is also loaded into the embedded web view.
            loadUrl(url);
        }

        // Pending-result mode shows only a centred loading view and hides the title bar;
        // mScannerView stays null, so onResume and onPause skip the camera.
        if (!TextUtils.isEmpty(pendingResultString)) {
            //处理原生缓存结果
            RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_loading, null);
            RelativeLayout relativeLayout2 = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout2.addView(relativeLayout, layoutParams);
            titledLinearLayout.addView(relativeLayout2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titledLinearLayout.showTitleBarNoAnim(false);
        } else {
            //初始化扫描视图
            final LinearLayout contentView = findViewById(R.id.scanview);
            contentView.setBackgroundColor(Color.BLACK);
            contentView.setVisibility(View.VISIBLE);
            // The anonymous subclass swaps in CustomViewFinderView, which draws the tip text under
            // the frame.
            mScannerView = new ZXingScannerView(getApplicationContext()) {

                @Override
                protected IViewFinder createViewFinderView(Context context) {
                    return new CustomViewFinderView(context);
                }
            };
            //讲扫描view添加到contentView中
            contentView.addView(mScannerView);

            titledLinearLayout.getTitleTv().setText(R.string.scan_title);
            titledLinearLayout.getBackLL().setOnClickListener(v -> {
                finish();
            });
            titledLinearLayout.getRightDefaultTv().setText(R.string.camera_preview);
            // Opens the gallery picker with request code 1, which onActivityResult matches to
            // decode the chosen image.
            titledLinearLayout.getRightDefaultTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FilePathUtils.refreshSdFileStorage(BarcodeScanActivity2.this);
                    try {
                        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(innerIntent, 1);
                    } catch (Exception e) {
                        AndroidUtil.toastShort(getString(R.string.intent_no_react_hint));
                    }
                }
            });
            /*
             * 权限获取
             * */
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.CAMERA)
                    .rationale(new RationaleListener() {

                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // Shows the library's rationale dialog when the camera permission
                            // needs an explanation before asking again.
                            AndPermission.rationaleDialog(BarcodeScanActivity2.this, rationale).show();
                        }
                    }).callback(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // On denial, sends the user to the settings dialog with a message naming the
                    // camera permission.
                    AndPermission.defaultSettingDialog(BarcodeScanActivity2.this)
                            .setContent(getString(R.string.camera_permission) + " " + getString(R.string.permission_message_permission_failed)).show();
                }
            }).start();
            CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg1);

            // The SensorManager is assigned inside the condition, so the listener is registered
            // only when the orientation is not locked to portrait and the sensor service exists.
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && (manager = (SensorManager) getSystemService(SENSOR_SERVICE)) != null) {
                listener = new SensorEventListener() {

                    /*lastCallback,分析完方向后，之后1秒内，不再监听分析*/
                    long lastCallback;
                    // -100 means no orientation has been classified yet.
                    int last = -100;

                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        /*event.values*/
                        if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                            //非加速度传感器，直接过滤
                            return;
                        }
                        // Readings within 1000 ms of the last analysed one are dropped, so at most
                        // one is analysed per second.
                        if (System.currentTimeMillis() - lastCallback < 1000) {
                            //之前分析过，在1秒内，不再分析
                            return;
                        }
                        /*event.values : 长度为3,values[0]x轴--左右,values[1]y轴--上下,values[2]z轴--前后   在静止状态，x，y轴重力加速度为0，z轴重力加速度10*/
                        lastCallback = System.currentTimeMillis();
                        float x = event.values[0];
                        float y = event.values[1];
                        //9.8 是重力加速度 竖屏状态：x=0，y=9.8 z=0  横屏状态：x=9.8 y=0 z=0
                        int orientationAngle = 0;
                        // Axes are bucketed at ±4.5 m/s²; for example x=0.3, y=9.6 gives 1
                        // (portrait), x=-9.5, y=0.2 gives 8, and x=6, y=6 matches no case and is
                        // ignored as tilted.
                        if (x < 4.5 && x >= -4.5 && y >= 4.5) {
                            orientationAngle = 1;//竖屏
                        } else if (x < 4.5 && x >= -4.5 && y <= -4.5) {
                            orientationAngle = 9;//反向竖屏
                        } else if (x >= 4.5 && y < 4.5 && y >= -4.5) {
                            orientationAngle = 0;//向左横屏
                        } else if (x <= -4.5 && y < 4.5 && y >= -4.5) {
                            orientationAngle = 8;//向右横屏
                        } else {
                            //斜屏，即不做转屏幕处理
                            return;
                        }
                        // No change since the last recorded orientation means no rebuild.
                        if (last == orientationAngle) {
                            return;
                        }

                        // The first valid reading only records a baseline, so the view is never
                        // rebuilt at start-up.
                        if (last == -100) {
                            last = orientationAngle;
                            return;
                        }


                        //界面方向已与传感器方向一致时才重建扫描视图
                        if ((BarcodeScanActivity2.this.getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_PORTRAIT
                                && ((orientationAngle == 1 || orientationAngle == 9)))
                                || (BarcodeScanActivity2.this.getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_LANDSCAPE
                                && ((orientationAngle == 0 || orientationAngle == 8)))) {

                            //屏幕方向改变
                            last = orientationAngle;
                            //清除原布局扫描界面
                            if (mScannerView != null) {
                                // Reached only after the configuration already shows the new
                                // orientation. The old preview is stopped before its view is
                                // replaced.
                                mScannerView.stopCameraPreview();
                            }

                            // The new view is built after a 350 ms delay on the UI thread, then
                            // given this activity as result handler, started, and passed through
                            // reStartScan.
                            AndroidUtil.delayThenRunOnUiThread(350, BarcodeScanActivity2.this, () -> {
                                //初始化扫描视图
                                mScannerView = new ZXingScannerView(getApplicationContext()) {

                                    @Override
                                    protected IViewFinder createViewFinderView(Context context) {
                                        return new CustomViewFinderView(context);
                                    }
                                };

                                /*添加扫描视图*/
                                LinearLayout contentView = findViewById(R.id.scanview);
                                // Clears the old scanner view so only the new one stays in the
                                // container.
                                contentView.removeAllViews();
                                contentView.addView(mScannerView);
                                //开启扫描摄像头
                                if (mScannerView != null) {
                                    mScannerView.setResultHandler(BarcodeScanActivity2.this);
                                    mScannerView.startCamera();
                                }
                                BarcodeScanActivity2.this.reStartScan();
                            });
                        }


                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                    }
                };
                Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // Registered at the normal delay; onDestroy unregisters it.
                manager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is handled by hand: the release finishes the activity, and the press returns false
        // without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                finish();
                return true;
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void createViews() {
        // The web view gets id 100 and fills its parent before it is added to the scanWebview
        // container.
        appView.getView().setId(100);
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scanWebview.addView(appView.getView());

        // Uses the configured background colour only when the preference exists.
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.WHITE);
            // Background of activity:
            appView.getView().setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Posts the error text as a decode_failed message, so the failure dialog is shown by
     * PicHandler on the main thread.
     */
    public void showDialogPop(String error) {
        Message msg = Message.obtain(picHandler, R.id.decode_failed);
        msg.obj = error;
        msg.sendToTarget();
    }

    /*处理原生缓存*/
    public void handlePendingResult() {
        // Sends the pending result through the type 1 path, which shows no progress dialog.
        if (pendingResultString != null) {
            handleResultFormCamera(pendingResultString, pendingFormatString);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        if (null != mScannerView) {
            // The handler is set again before each camera start because onPause stops the camera.
            mScannerView.setResultHandler(this);
            // Start camera on resume
            mScannerView.startCamera();
        }

        // Also runs in pending-result mode, where it only dismisses dialogs.
        reStartScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        if (null != mScannerView) {
            // Frees the camera whenever the activity leaves the foreground.
            mScannerView.stopCamera();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            if (listener != null) {
                // Stops sensor callbacks that would otherwise rebuild views of a destroyed
                // activity.
                manager.unregisterListener(listener);
            }
        }
        // Clears the static instance so getInstatnce no longer returns a destroyed activity.
        scanActivity = null;
        if (mScannerView != null) {
            mScannerView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the gallery picker; a missing intent or Uri means nothing was
        // picked.
        if (1 == requestCode) {
            if (data == null || data.getData() == null) {
                return;
            }
            String imagePath = ImageUrlUtil.getPath(this, data.getData());
            // The Uri is turned into a file path and decoded off the main thread.
            handlerImageToResult(imagePath);
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Live camera results show a progress dialog and report scan type 0.
        handleResult(rawResult.getText(), rawResult.getBarcodeFormat().toString(), true, 0);
    }

    private void handleResult(String text, String format, boolean showDialog, int type) {
        LogUtils.i("rentedex", "Result:" + text);
        // The barcode format is shown to the user as a long toast.
        Toast.makeText(this, format, Toast.LENGTH_LONG).show();

        // A null text skips delivery and shows the scan-failed dialog instead.
        if (text == null) {
            showDialogPop(getString(R.string.scan_qr_code_fail));
        } else {
            try {
                // The text is compared with the MD5 of a fixed prefix plus the current hour and
                // with the MD5 for the previous hour. A code made at 10:59 still matches at 11:30
                // through the previous-hour string. Any exception here is ignored and delivery
                // goes on.
                String URLPresent = "m3://rentedex_m3_cmp_open_debug_helper_page" + AndroidKt.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH", Locale.getDefault());
                String URLLast = "m3://rentedex_m3_cmp_open_debug_helper_page" + AndroidKt.formatDate(System.currentTimeMillis() - 60 * 60 * 1000L, "yyyy-MM-dd HH", Locale.getDefault());
                if (text.equals(AndroidDesUtil.md5String(URLPresent)) || text.equals(AndroidDesUtil.md5String(URLLast))) {
                    Intent intent = new Intent(this, DebugHelperActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } catch (Exception e) {

            }

            // Defaults to true when the caller set no extra.
            boolean nativeHandle = getIntent().getBooleanExtra(NATIVE_HANDLE, true);//true -- 需要处理
            // The "type" extra picks the delivery path below: 1025, 1026 or anything else.
            int scanType = getIntent().getIntExtra("type", 0);

            if (nativeHandle) {
                try {
                    // Text that is not JSON throws here and is ignored, so it falls through to
                    // normal delivery.
                    JSONObject jsonObject = new JSONObject(text);
                    String type1 = jsonObject.optString("type");
                    /*Z信扫描*/
                    if ("zhixin".equals(type1)) {
                        /*通知主流程，扫描结果*/
                        Intent intent = new Intent();
                        intent.putExtra(SCAN_RESULT_KEY, text);
                        // JSON of type "zhixin" returns result code 1018 and also starts group
                        // joining with the text, then finishes without a transition animation.
                        setResult(1018, intent);
                        handleUCResult(text);
                        finish();
                        overridePendingTransition(0, 0);
                        return;
                    }
                } catch (Exception e) {

                }
            }


            if (showDialog) {
                // Only camera scans get a progress dialog; reStartScan or PicHandler dismisses it.
                progressDialog = CMPDialogUtil.showProgressDialog(this, getString(R.string.progress_hint));
            }
            // get info from scan
            String srtResult = text;
            // For 1025 the result goes to the plugin only while the plugin's activity is not
            // destroyed, and this activity is not finished here.
            if (1025 == scanType) {
                //插件主动调用scan扫码，扫完后，拿到了最真实的结果，将数据传递到插件
                if (cdvBarcodeScanner != null) {
                    if (!cdvBarcodeScanner.cordova.getActivity().isDestroyed()) {
                        cdvBarcodeScanner.sendResult(srtResult, format, false, 0);
                    }
                }
            } else if (1026 == scanType) {
                // For 1026 the raw text is handed to the plugin as a plain string.
                cdvBarcodeScanner.sendStringResult(text);
            } else {
                /*通知主流程，扫描结果*/
                Intent intent = new Intent();
                intent.putExtra(SCAN_RESULT_KEY, srtResult);
                intent.putExtra(SCAN_FORMAT_KEY, format);
                intent.putExtra(SCAN_TYPE, type);//加入扫描方式 相册or扫描
                // The default path returns RESULT_OK with the text, format and scan type (0 for
                // camera, 1 for image or pending) and finishes.
                setResult(RESULT_OK, intent);
                finish();
            }

        }

    }


    /**
     * Used for gallery decodes and pending results; both go through handleResult as type 1 with no
     * progress dialog.
     */
    public void handleResultFormCamera(Result rawResult) {
        handleResultFormCamera(rawResult.getText(), rawResult.getBarcodeFormat().toString());
    }

    public void handleResultFormCamera(String text, String formate) {
        handleResult(text, formate, false, 1);
    }

    private void handleUCResult(String text) {
        // Only failures are reported, as a short toast with the error code's message.
        RongyunManager.getInstance().addGroupByShareCode(this, text, new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onError(CMPErrorCode code) {
                Toast.makeText(BarcodeScanActivity2.this, code.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handlerImageToResult(final String path) {
        // Decoding a full image file is slow, so it runs on the single worker thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                decode(path);
            }
        });
    }

    private void decode(final String path) {
        LogUtils.i(TAG, "path= " + path);
        Result rawResult = null;
        //对图像进行解码
        RGBLuminanceSource source = null;
        try {
            // If the file cannot be opened, source stays null and the failure message is posted
            // below.
            source = new RGBLuminanceSource(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (source != null) {
            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            // Decodes text as UTF-8; the same hints go to setHints and decode.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
            reader.setHints(hints);
            try {
                // HybridBinarizer turns luminance into black and white; a ReaderException leaves
                // rawResult null, which also counts as failure.
                rawResult = reader.decode(new BinaryBitmap(new HybridBinarizer(
                        source)), hints);
            } catch (ReaderException e) {
                LogUtils.e(TAG, "decode fail" + e);
            }
        } else {
            LogUtils.e(TAG, "Couldn't open " + path);
        }


        // Exactly one message is posted per decode: the Result on success, or the not-scanned text
        // on failure.
        if (rawResult != null) {
            Message m = Message.obtain(picHandler, R.id.decode_succeeded);
            m.obj = rawResult;
            m.sendToTarget();
        } else {
            Message m = Message.obtain(picHandler, R.id.decode_failed);
            m.obj = getString(R.string.scan_string_notscan);
            m.sendToTarget();
        }
    }

    static class CustomViewFinderView extends ViewFinderView {
        /**
         * Static, so each new instance overwrites the tip for all instances.
         */
        public static String TIP_TEXT;

        public static String TIP_TEXT2;

        /**
         * Each instance keeps its own paint, set up in init.
         */
        public final Paint PAINT = new Paint();
        public static final int TIP_TEXT_SIZE = 15;

        public CustomViewFinderView(Context context) {
            super(context);
            TIP_TEXT = context.getString(R.string.barcode_tip);
            TIP_TEXT2 = context.getString(R.string.barcode_tip2);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            TIP_TEXT = context.getString(R.string.barcode_tip);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setTextAlign(Paint.Align.CENTER);
            PAINT.setAntiAlias(true);
            // Converts 15 sp to pixels; at a scaled density of 3 that gives 45 px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TIP_TEXT_SIZE, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTipText(canvas);
        }

        private void drawTipText(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tipTextLeftOffset;
            float tipTextTopOffset = 10f;
            float tipText2TopOffset;
            if (framingRect != null) {
                // The horizontal centre uses int division, e.g. left 100 and right 981 give 540.
                // The first tip sits text size plus 30 px under the frame, e.g. bottom 800 and
                // size 45 give 875, and the second sits 60 px lower at 935.
                tipTextLeftOffset = (framingRect.left + framingRect.right) / 2;
                tipTextTopOffset = framingRect.bottom + PAINT.getTextSize() + 30f;
                tipText2TopOffset = tipTextTopOffset + 60f;
            } else {
                // Without a framing rect, fixed top offsets of 10 and 40 are used.
                tipTextLeftOffset = canvas.getHeight() - PAINT.getTextSize() - 10f;
                tipText2TopOffset = 40f;
            }

            canvas.drawText(TIP_TEXT, tipTextLeftOffset, tipTextTopOffset, PAINT);
            String language = Locale.getDefault().getLanguage();
            // The second tip is drawn only when the default language is not Chinese.
            if (!language.toLowerCase().equals("zh")) {
                canvas.drawText(TIP_TEXT2, tipTextLeftOffset, tipText2TopOffset, PAINT);
            }
        }
    }

    public void hideProgress() {
        // Dismisses only a dialog that is showing, so calling this again is harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static class PicHandler extends Handler {
        /**
         * The handler holds the activity only through a SoftReference, so pending messages do not
         * keep it strongly reachable.
         */
        SoftReference<BarcodeScanActivity2> activityRef;

        PicHandler(BarcodeScanActivity2 activity) {
            activityRef = new SoftReference<BarcodeScanActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity was reclaimed are dropped.
            if (activityRef.get() == null) {
                return;
            }
            final BarcodeScanActivity2 activity = activityRef.get();
            switch (msg.what) {
                case R.id.decode_succeeded:
                    // A successful image decode goes through the type 1 path.
                    activity.handleResultFormCamera((Result) msg.obj);
                    break;
                case R.id.decode_failed:
                    String msgStr = null;
                    // A message with no text falls back to the generic not-scanned string.
                    if (msg.obj == null) {
                        msgStr = activity.getString(R.string.scan_string_notscan);
                    } else {
                        msgStr = msg.obj.toString();
                    }
                    // A new dialog is created only if none is showing, so repeated failures do not
                    // stack dialogs.
                    if (activity.alertDialog == null || !activity.alertDialog.isShowing()) {
                        activity.alertDialog = MaterialDialogUtils.showDialog(activity, null, msgStr,
                                activity.getResources().getString(R.string.barcode_scan_tip), (dialog, action) -> {
                                    // 调用扫描功能直接结束掉
                                    if (!TextUtils.isEmpty(activity.pendingResultString)) {
                                        // In pending-result mode there is no camera to go back to,
                                        // so both buttons close the activity; otherwise they
                                        // restart scanning.
                                        activity.finish();
                                    } else {
                                        activity.reStartScan();
                                    }
                                }, cancelAction -> {
                                    if (!TextUtils.isEmpty(activity.pendingResultString)) {
                                        activity.finish();
                                    } else {
                                        activity.reStartScan();
                                    }
                                });

                    }
                    break;
                default:
                    break;
            }
            // Any progress dialog is dismissed after every message, whatever the outcome.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                LogUtils.d(TAG, "dismiss progressDialog");
                activity.progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity dialogEntity) {

        int size = BaseApplication.getInstance().getActivityStack().size();
        // Guards the size - 2 index; the alert is suppressed when the activity just below this one
        // is a ServerSiteActivity.
        if (size > 1) {
            if (BaseApplication.getInstance().getActivityStack().get(size - 2) instanceof ServerSiteActivity) {
                return;
            }
        }
        super.showSessionInvalidAlert(dialogEntity);
    }

    @Override
    protected String getScreenShotPageTitle() {
        // Uses the title bar text as the page title for screenshots.
        return titledLinearLayout.getTitleTv().getText().toString();
    }
}
