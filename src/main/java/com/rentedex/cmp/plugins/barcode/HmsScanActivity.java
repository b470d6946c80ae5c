/*
 * Hosts a camera barcode scanner built on the HMS scan kit's RemoteView, plus a gallery-image
 * decode path, and routes each decoded text to a single destination. Camera hits arrive through
 * onResult and picked images through onActivityResult. Both go through hmsResult2OldResult into
 * handleResult, which checks in turn for an hourly-rotating debug code, a JSON payload of type
 * "zhixin", and the intent's "type" extra, which picks between the Cordova scanner plugin and a
 * plain activity result. Failure messages go through PicHandler, which shows a retry dialog. Each
 * lifecycle callback is forwarded to remoteView, and a static field exposes the live instance
 * until onDestroy clears it.
 */
package com.rentedex.cmp.plugins.barcode;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.ui.main.DebugHelperActivity;
import com.rentedex.cmp.ui.serversite.ServerSiteActivity;
import com.rentedex.cmp.utiles.MaterialDialogUtils;
import com.rentedex.rongyun.RongyunManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Extends CMPBaseWebActivity so that, when a url extra is present, a web page is loaded into the
 * ll_scan_webview_hms container next to the scanner (see isShortcutScan and createViews).
 */
public class HmsScanActivity extends CMPBaseWebActivity {
    private static final String TAG = HmsScanActivity.class.getSimpleName();

    /**
     * SCAN_RESULT_KEY and SCAN_FORMAT_KEY are read from the incoming intent as a pending result.
     * They are also written into the RESULT_OK intent that handleResult returns.
     */
    public static final String SCAN_RESULT_KEY = "SCAN_RESULT";
    private                    SensorEventListener  listener;
    public static final String SCAN_FORMAT_KEY = "SCAN_FORMAT";
    /**
     * Extra for the scan source. Camera hits from the RemoteView send 0; gallery images and
     * handleResultFormCamera send 1.
     */
    public static final String SCAN_TYPE = "SCAN_TYPE";
    /**
     * Request code for the gallery pick. onActivityResult ignores any other code.
     */
    public static final int REQUEST_CODE_PHOTO = 0x1113;
    public static final String SCAN_RESULT = "scanResult";
    /**
     * Boolean extra, default true, that turns on the "zhixin" JSON check in handleResult.
     */
    public static final String NATIVE_HANDLE = "NativeHandle";
    private TitledLinearLayout titledLinearLayout;

    int mScreenWidth;
    int mScreenHeight;

    /**
     * Scan frame side length in dp. onCreate multiplies it by the display density to get pixels.
     */
    final int SCAN_FRAME_SIZE = 240;

    private RemoteView remoteView;
    private FrameLayout frameLayout;
    private ImageView flushBtn;
    private ImageView backBtn;
    private ImageView imgBtn;

    /**
     * Index 0 is shown after the torch is switched on, and index 1 after it is switched off.
     */
    private int [] img = {R.drawable.flashlight_on, R.drawable.flashlight_off};

    /**
     * Filled from the SCAN_RESULT_KEY extra. When it is non-empty, closing the failure dialog
     * finishes the activity instead of calling reStartScan. handlePendingResult feeds it through
     * handleResult.
     */
    public String pendingResultString;
    private String pendingFormatString;
    private SensorManager manager;
    public Dialog alertDialog;
    private ExecutorService executorService;

    private String url;
    private LinearLayout scanWebview;
    private Handler picHandler;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstatnce returns null once the activity is
     * destroyed.
     */
    private static HmsScanActivity scanActivity;
    private Dialog progressDialog;

    /**
     * Not assigned in this class. Read by handleResult for types 1025 and 1026.
     */
    public static CDVBarcodeScanner cdvBarcodeScanner;
    @Override
    		public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hms_scan);
        titledLinearLayout = findViewById(R.id.title_l_l);
        titledLinearLayout.getTitleTv().setText(R.string.scan_title);
        titledLinearLayout.getBackLL().setOnClickListener(view -> {
            finish();
        });

        // Created before anything can call showDialogPop, which posts to this handler.
        picHandler = new PicHandler(this);

        scanActivity = this;

        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        scanWebview = (LinearLayout) findViewById(R.id.ll_scan_webview_hms);
        // Loads the web page only when the url extra is non-null and non-blank.
        if (isShortcutScan()) {
            loadUrl(url);
        }

        frameLayout = findViewById(R.id.rim);

        Intent intent1 = getIntent();
        pendingResultString = intent1.getStringExtra(SCAN_RESULT_KEY);
        pendingFormatString = intent1.getStringExtra(SCAN_FORMAT_KEY);

        // Worked example of the centred box: density 3 on a 1080x2340 screen gives a 720 px side,
        // so left=540-360=180, right=900, top=1170-360=810 and bottom=1530.
        float scale = getResources().getDisplayMetrics().density;

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // 设置扫描区域
        Rect rect = new Rect();
        rect.left = mScreenWidth / 2 - (int) (SCAN_FRAME_SIZE * scale) / 2;
        rect.right = mScreenWidth / 2 + (int) (SCAN_FRAME_SIZE * scale) / 2;
        rect.top = mScreenHeight / 2 - (int) (SCAN_FRAME_SIZE * scale) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (SCAN_FRAME_SIZE * scale) / 2;

        // 初始化RemoteView，将rect设置为扫描区域
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE).build();
        flushBtn = (ImageView) findViewById(R.id.flush_btn);

        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // Only shows the button. When visible turns false, the button keeps its current
                // state.
                if(visible) {
                    flushBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            
            public void onResult(HmsScan[] result) {
                //判断扫码结果，如果成功重新编码为原Activity的Result返回
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    hmsResult2OldResult(result[0], 0);
                }
            }
        });
        // 加载生命周期
        remoteView.onCreate(savedInstanceState);
        // 将view添加到xml文件
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(remoteView, params);
        setBackOperation();
        setPictureScanOperation();
        setFlashOperation();
    }


    private void setPictureScanOperation() {
        imgBtn = (ImageView) findViewById(R.id.img_btn);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage permissions with request code 120. The rationale callback
                // resumes at once, so the request goes on without an explanation step. On success
                // the gallery picker opens, and its result comes back to onActivityResult.
                AndPermission.with(HmsScanActivity.this)
                        .requestCode(120)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .rationale((requestCode, rationale) -> {
                            rationale.resume();
                        }).callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        HmsScanActivity.this.startActivityForResult(pickIntent, REQUEST_CODE_PHOTO);
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // On denial, shows the library's settings dialog with the file-permission
                        // and failure strings joined by a space.
                        InvokeUtil.setShowSmartPOP(true);
                        //权限申请失败,提示框
                        AndPermission.defaultSettingDialog(HmsScanActivity.this)
                                .setContent(HmsScanActivity.this.getString(R.string.file_permission) + " " + HmsScanActivity.this.getString(R.string.permission_message_permission_failed))
                                .show();
                    }
                })
                        .start();

            }
        });
    }

    private void setFlashOperation() {
        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开启或关闭闪光灯
                if (remoteView.getLightStatus()) {
                    remoteView.switchLight();
                    flushBtn.setImageResource(img[1]);
                } else {
                    remoteView.switchLight();
                    flushBtn.setImageResource(img[0]);
                }
            }
        });
    }

    private void setBackOperation() {
        backBtn = (ImageView) findViewById(R.id.back_img);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }
    @Override
    
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    
    public void onDestroy() {
        super.onDestroy();
        // Clears the static instance after the RemoteView is destroyed, so no caller of
        // getInstatnce gets a dead activity.
        remoteView.onDestroy();
        scanActivity = null;
    }

    @Override
    
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and any request other than the gallery pick.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_PHOTO) {
            return;
        }
        try {
            // Decodes the picked image in photo mode. A hit is passed on with scanType 1. An
            // IOException is only printed, and no dialog is shown.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
            // 导入图片扫描接口
            HmsScan[] result = ScanUtil.decodeWithBitmap(this, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
            //判断扫码结果，如果成功重新编码为原Activity的Result返回
            if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                hmsResult2OldResult(result[0], 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void hmsResult2OldResult(HmsScan result, int scanType) {
        // The format text comes from HmsScanManager and is null for scan types it does not list.
        handleResult(result.originalValue, HmsScanManager.getStringByCode(result), false, scanType);
    }

    /**
     * Handles a scan in this order. A null value shows the failure dialog. A debug code opens
     * DebugHelperActivity. A "zhixin" JSON payload joins a group. Anything else goes to the
     * Cordova plugin or back as the activity result. The first three cases each return early.
     */
    private void handleResult(String originalValue, String format, boolean isfromCamera, int scanType) {
        LogUtils.d("Result:" + originalValue);
        if (originalValue == null) {
            showDialogPop(getString(R.string.scan_qr_code_fail));
            return;
        }

        try {
            // The debug code is the MD5 of the fixed prefix plus the local hour ("yyyy-MM-dd HH").
            // Both the current and the previous hour are accepted, so a code matches for one to
            // two hours. Example: at 14:20, codes built for hour 14 and hour 13 both match.
            String currentTime = AndroidKt.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH", Locale.getDefault());
            String currentFormatString = "m3://rentedex_m3_cmp_open_debug_helper_page" + currentTime;

            String lastTime = AndroidKt.formatDate(System.currentTimeMillis() - 1000 * 3600, "yyyy-MM-dd HH", Locale.getDefault());
            String lastFormatString = "m3://rentedex_m3_cmp_open_debug_helper_page" + lastTime;

            if (originalValue.equals(AndroidDesUtil.md5String(currentFormatString)) ||
                    originalValue.equals(AndroidDesUtil.md5String(lastFormatString))) {
                startActivity(new Intent(HmsScanActivity.this, DebugHelperActivity.class));
                finish();
                return;
            }
        } catch (Exception e) {
        }

        // Text that does not parse as JSON throws here and falls through to normal delivery. A
        // "zhixin" type sets result code 1018 with the raw text, starts the group join, and closes
        // without a transition animation.
        if(getIntent().getBooleanExtra(NATIVE_HANDLE,true)) {
            try {
                JSONObject result_json = new JSONObject(originalValue);
                String type = result_json.optString("type");
                if("zhixin".equals(type)){
                    setResult(1018,new Intent().putExtra(SCAN_RESULT_KEY,originalValue));
                    handleUCResult(originalValue);
                    finish();
                    HmsScanActivity.this.overridePendingTransition(0, 0);
                    return;
                }
            } catch (Exception e) {

            }
        }
        if(isfromCamera){
            progressDialog = CMPDialogUtil.showProgressDialog(this,getString(R.string.progress_hint));
        }

        // Type 1025 sends through the Cordova plugin, but only while the plugin's activity is not
        // destroyed, and this activity stays open. Type 1026 sends a plain string result. Any
        // other value returns RESULT_OK with text, format and scan type, and finishes.
        int type = getIntent().getIntExtra("type",0);
        if(1025 == type){
            if(cdvBarcodeScanner != null && !cdvBarcodeScanner.cordova.getActivity().isDestroyed()){
                cdvBarcodeScanner.sendResult(originalValue, format, false, 0);
            }
        } else if(1026 == type){
            cdvBarcodeScanner.sendStringResult(originalValue);
        }else {
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT_KEY, originalValue).putExtra(SCAN_FORMAT_KEY, format).putExtra(SCAN_TYPE, scanType));
            this.finish();

        }
    }

    public void showDialogPop(String msg){
        // Posting the message puts the dialog on the handler's thread instead of the caller's.
        Message message = Message.obtain(picHandler, R.id.decode_failed);
        message.obj = msg;
        message.sendToTarget();
    }

    public void handleResultFormCamera(com.google.zxing.Result result) {
        // Uses the zxing text and the barcode format's name.
        handleResultFormCamera(result.getText(),result.getBarcodeFormat().toString());
    }

    public void handleResultFormCamera(String resultString, String formatString) {
        // Always reports scanType 1, the same as a gallery image.
        handleResult(resultString,formatString,false,1);
    }

    private void handleUCResult(String originalValue) {
        // Success does nothing here. An error code's message is shown as a short toast.
        RongyunManager.getInstance().addGroupByShareCode(this, originalValue, new CMPResultCallback<Boolean>() {
            @Override

            public void onSuccess(Boolean aBoolean) {
            }
            @Override

            public void onError(CMPErrorCode errorCode) {
                Toast.makeText(HmsScanActivity.this, errorCode.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does not touch the camera. It only closes the failure dialog (when remoteView exists) and
     * the progress dialog.
     */
    public void reStartScan(){
        LogUtils.d(TAG,"reStartScan");

        if(remoteView != null) {
            if(alertDialog != null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        }

        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Holds the activity through a SoftReference. If the reference has been cleared, messages are
     * dropped.
     */
    private static class PicHandler extends Handler {
        SoftReference<HmsScanActivity> activityRef;

        PicHandler(HmsScanActivity activity) {
            activityRef = new SoftReference<HmsScanActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if(activityRef.get()==null){
                return;
            }
            HmsScanActivity activity = activityRef.get();
            // decode_succeeded expects a zxing Result in obj. decode_failed shows obj's text, or
            // the default not-scanned string when obj is null. A new dialog opens only if none is
            // already showing.
            switch (msg.what) {
                case R.id.decode_succeeded:
                    activity.handleResultFormCamera((com.google.zxing.Result)msg.obj);
                    break;
                case R.id.decode_failed:
                    String text = activity.getString(R.string.scan_string_notscan);
                    if(msg.obj!=null){
                        text = msg.obj.toString();
                    }
                    if(activity.alertDialog == null || !activity.alertDialog.isShowing()) {
                        activity.alertDialog = MaterialDialogUtils.showDialog(activity,null,text,
                                activity.getResources().getString(R.string.barcode_scan_tip), (dialog1, which) -> {
                            if (!TextUtils.isEmpty(activity.pendingResultString)) {
                                activity.finish();
                            } else {
                                activity.reStartScan();
                            }
                        }, dialog11 -> {
                            if (!TextUtils.isEmpty(activity.pendingResultString)) {
                                activity.finish();
                            } else {
                                activity.reStartScan();
                            }
                        });
                    }
                    break;
            }
            // Runs after every message, including unknown what codes.
            if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
                LogUtils.d(TAG,"dismiss progressDialog");
                activity.progressDialog.dismiss();
            }
        }
    }

    public boolean isShortcutScan(){
        // Blank urls count as absent, e.g. "  " returns false.
        return this.url!=null&&!"".equals(this.url.trim());
    }

    /**
     * 添加appView的Id和设置背景色
     */
    @Override
    protected void createViews() {
        // Gives the web view id 100, fills the container with it, and applies the BackgroundColor
        // preference when one is set (default white).
        appView.getView().setId(100);
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scanWebview.addView(appView.getView());
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.WHITE);
            // Background of activity:
            appView.getView().setBackgroundColor(backgroundColor);
        }

    }


    @Override
    public void showSessionInvalidAlert(CMPDialogEntity dialogEntity) {
        // Skips the session-invalid alert when the second-to-last activity on the stack is
        // ServerSiteActivity.
        if(BaseApplication.getInstance().getActivityStack().size()>1 && BaseApplication.getInstance().getActivityStack().get(BaseApplication.getInstance().getActivityStack().size()-2) instanceof ServerSiteActivity)
            return;
        super.showSessionInvalidAlert(dialogEntity);
    }

    @Override
    protected String getScreenShotPageTitle() {
        // Uses the title bar text as the screenshot page title.
        return titledLinearLayout.getTitleTv().getText().toString();
    }

    public static HmsScanActivity getInstatnce(){
        return scanActivity;
    }

    public void handlePendingResult() {
        if(this.pendingResultString != null){
            // Passes the pending text through the same path as a camera hit, with scanType 1.
            handleResultFormCamera(this.pendingResultString,this.pendingFormatString);
        }
    }

    public void hideProgress(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
