/*
 * Checks and requests Android runtime permissions. hasPermission picks a strategy by device brand:
 * on three listed brands it probes each permission by using the guarded feature and treating a
 * caught failure as denial; on any other brand it only compares the SDK level. hasPermissionNew
 * combines the granted-permission check with the AppOps mode instead. The other factories wrap an
 * Activity, either Fragment type or a Context in a target and hand it to request, rationale-dialog
 * or settings helpers. checkStoragePermission chains the storage probe with such a request and
 * reports through StorageCallback.
 */
package com.zenberix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenberix.target.AppActivityTarget;
import com.zenberix.target.AppFragmentTarget;
import com.zenberix.target.ContextTarget;
import com.zenberix.target.SupportFragmentTarget;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 权限判断与申请工具
 */
public class AndPermission {
    /**
     * Holds the camera opened by hasCameraPermission until whichPermission releases it after a
     * successful probe. On a failed probe, hasCameraPermission releases and clears it itself.
     */
    private static Camera mCamera;

    /**
     * 判断某个权限或者权组是否被允许或者获取。
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermission(Context context, String... permissions) {
        // Arrays.asList wraps the varargs, so a call with no permissions checks an empty list.
        return hasPermission(context, Arrays.asList(permissions));
    }

    /**
     * 检查某个权限或者权组是否被允许或者获取。
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermission(Context context, List<String> permissions) {
        // Only the three brands compared here, matched exactly and case-sensitively, go through
        // checkSpecialPermission. On any other device the list is not inspected: the answer is
        // true below API 23 (M) and false from M up.
        return Build.BRAND.equals("Xiaomi") || Build.BRAND.equals("Meizu") || Build.BRAND.equals("Huawei") ? checkSpecialPermission(context, permissions) : Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * 通过系统权限与AppOps判断权限
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissionNew(Context context, List<String> permissions) {

        // Below API 23, permissions are granted at install time, so every list passes.
        if (Build.VERSION.SDK_INT < 23)
            return true;

        for (String permission : permissions) {
            // A denied runtime grant fails at once, before AppOps is consulted.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED)
                return false;

            String op = AppOpsManagerCompat.permissionToOp(permission);

            // A permission with no AppOps operation is settled by the grant check alone.
            if (TextUtils.isEmpty(op))
                continue;

            // noteProxyOp returns the operation's mode for this package; any mode other than
            // MODE_ALLOWED counts as denied.
            int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
            if (result != AppOpsManagerCompat.MODE_ALLOWED)
                return false;
        }
        // An empty list reaches this point and returns true.
        return true;
    }

    /**
     * 判断是否有特殊权限
     * @param context 自身
     * @param permissions 权限
     * @return 结果
     */
    private static boolean checkSpecialPermission(Context context, List<String> permissions) {

        // The loop stops at the first failing permission; an empty list keeps the initial true.
        boolean result = true;
        for (String permission :
                permissions) {
            result = whichPermission(context, permission);
            if (!result)
                break;
        }
        return result;
    }

    /**
     * 根据权限名称去调用不同系统的判断方法
     * @param context 本身
     * @param permission 权限名称
     * @return 判断结果
     */
    private static boolean whichPermission(Context context, String permission) {
        boolean result = true;
        switch (permission) {
            // Any permission not listed below is reported as granted without a probe.
            default:
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                result = hasStoragePermission(context);
                break;
            case Manifest.permission.CAMERA:
                result = hasCameraPermission();
                // A successful camera probe leaves the camera open, so it is released here;
                // without this step the camera would stay held.
                if (result) {
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                }
                break;
            case Manifest.permission.GET_ACCOUNTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.READ_CONTACTS:
                result = hasContactPermission(context);
                break;
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                result = hasPhonePermission(context);
                break;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                result = hasSmsPermission(context);
                break;
            case Manifest.permission.RECORD_AUDIO:
                result = hasAudioPermission();
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                result = hasCalendarPermission();
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                result = hasLocationPermission(context);
                break;
        }
        return result;
    }

    /**
     * 判断联系人权限
     * @param context 自身
     * @return 结果
     */
    private static boolean hasContactPermission(Context context) {
        try {
            Cursor cursor = context.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            // Every row's name and number are read and discarded. Any RuntimeException from the
            // query or the reads, including a NullPointerException from a null cursor, is reported
            // as false.
            while (cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursor.close();
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断定位权限
     * @param context 自身
     * @return 结果
     */
    private static boolean hasLocationPermission(Context context) {
        // This call sits outside the try, but a null manager fails at the first use inside it and
        // is reported as false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            String bestProvider = LocationManager.GPS_PROVIDER;
            // Both the GPS and network providers are queried, and a RuntimeException from either,
            // such as SecurityException, gives false. A null last location still counts as
            // success.
            locationManager.getLastKnownLocation(bestProvider);

            bestProvider = LocationManager.NETWORK_PROVIDER;
            locationManager.getLastKnownLocation(bestProvider);

        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断日历权限
     * @return 结果
     */
    private static boolean hasCalendarPermission() {
        try {
            // Only java.util.Calendar is touched here, so the result is false only if creating it
            // or reading its time throws.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.getTimeInMillis();
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断录音权限：录到的数据有变化即视为有权限
     * @return 结果
     */
    private static boolean hasAudioPermission() {
        // The probe records 8000 Hz mono 16-bit PCM into a buffer twice the minimum size.
        final int SAMPLE_RATE_IN_HZ = 8000;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        try {
            // If recording cannot start, the recorder is released here before returning false,
            // because the finally block below covers only the read loop.
            audioRecord.startRecording();
        } catch (Exception e) {
            audioRecord.release();
            return false;
        }

        final byte[] byts = new byte[bufferSize];
        // count adds up the bytes examined across reads, and reading stops once it passes 10000.
        // With a 1000-byte buffer, count is exactly 10000 after ten reads, so an eleventh buffer
        // is read before the loop ends.
        int count = 0;
        try {
            do {
                audioRecord.read(byts, 0, bufferSize);
                // 9999 lies outside the byte range -128 to 127, so it marks that no previous byte
                // exists yet. It is reset for each buffer, so a difference between the end of one
                // buffer and the start of the next is not counted.
                int temp = 9999;
                for (int i = 0; i < bufferSize; i++) {
                    byte b = byts[i];
                    if (temp != 9999
                            && temp != b) {
                        // The method returns on the first pair of neighbouring bytes within one
                        // buffer that differ.
                        return true;
                    }
                    count++;
                    temp = b;
                }
            } while (count <= 10000);
            // Only buffers made entirely of repeated identical bytes reach false.
            return false;
        } finally {
            // stop is guarded so that a failure there still lets release run.
            try {
                audioRecord.stop();
            } catch (Exception ignored) {
            }
            audioRecord.release();
        }
    }

    /**
     * 判断电话权限
     * @param context 自己
     * @return 结果
     */
    private static boolean hasPhonePermission(Context context) {

        try {
            // Registering a call-state listener is the probe itself. A RuntimeException from it,
            // or from a null TelephonyManager, gives false.
            PhoneStateListener phoneStateListener = new PhoneStateListener();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断短信权限
     * @param context 本身
     * @return 结果
     */
    private static boolean hasSmsPermission(Context context) {
        try {
            // The SMS inbox query counts as granted unless it throws a RuntimeException; a null
            // result still passes.
            Uri uri = Uri.parse("content://sms/inbox");
            context.getContentResolver().query(uri, null, null, null, null);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断存储权限
     * @param context 自己
     * @return 结果
     */
    private static boolean hasStoragePermission(Context context) {
        File file = Environment.getExternalStorageDirectory();
        // Storage counts as granted exactly when the external storage root is writable.
        return file.canWrite();
    }

    /**
     * 回调接口
     */
    public interface StorageCallback {
        /**
         * 返回结果
         * @param result
         */
        void success(boolean result);
    }

    /**
     * 检测存储权限
     * @param context 自身
     * @param call 回调
     */
    public static void checkStoragePermission(Context context, final StorageCallback call) {
        // Storage that is already writable reports true at once, without a request.
        if (hasStoragePermission(context)) {
            if (call != null) {
                call.success(true);
            }
        } else {
            String[] requestPermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            // Requests both storage permissions with code 1116; the callbacks below ignore any
            // other request code.
            with(context)
                    .requestCode(1116)
                    .permission(requestPermissions)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // The rationale step resumes at once, with nothing shown to the user.
                            rationale.resume();
                        }
                    })
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            if (requestCode == 1116) {
                                if (call != null) {
                                    // A null callback is tolerated on both the success and failure
                                    // paths.
                                    call.success(true);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            if (1116 == requestCode) {

                                if (call != null) {
                                    call.success(false);
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 检查相机权限
     * @return 结果
     */
    private static boolean hasCameraPermission() {
        try {
            mCamera = Camera.open(0);

            Camera.Parameters mParameters = mCamera.getParameters();

            mCamera.setParameters(mParameters);
        } catch (RuntimeException e) {

            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }

            return false;
        }
        return true;
    }


    /**
     * 判断 6.0 的某某权限是否被始终拒绝。
     * @param activity
     * @param permissions
     * @return
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        // Returns true when the target reports that no rationale should be shown for any of these
        // permissions; the list is turned into an array for the call.
        return !new AppActivityTarget(activity)
                .shouldShowRationalePermissions(permissions.toArray(new String[permissions.size()]));
    }

    /**
     * 判断6.0的某某权限是否被始终拒绝。
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        // Same check, made through a Context target.
        return !new ContextTarget(context)
                .shouldShowRationalePermissions(permissions.toArray(new String[permissions.size()]));
    }

    /**
     * 判断6.0的某某权限是否被始终拒绝。
     * @param fragment
     * @param permissions
     * @return
     */
    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> permissions) {
        // Same check, made through a support-library Fragment target.
        return !new SupportFragmentTarget(fragment)
                .shouldShowRationalePermissions(permissions.toArray(new String[permissions.size()]));
    }

    /**
     * 判断6.0的某某权限是否被始终拒绝。
     * @param fragment
     * @param permissions
     * @return
     */
    public static boolean hasAlwaysDeniedPermission(android.app.Fragment fragment, List<String> permissions) {
        // Same check, made through a platform Fragment target.
        return !new AppFragmentTarget(fragment)
                .shouldShowRationalePermissions(permissions.toArray(new String[permissions.size()]));
    }


    /**
     * 提示用户的框架。
     * @param context
     * @param rationale
     * @return
     */
    public static RationaleDialog rationaleDialog(Context context, Rationale rationale) {
        // Builds the dialog with no cancel listener.
        return new RationaleDialog(context, rationale, null);
    }

    /**
     * 提示用户的框架。
     * @param context
     * @param rationale
     * @return
     */
    public static RationaleDialog rationaleDialog(Context context, Rationale rationale, DialogInterface.OnCancelListener dialogCancelListener) {
        return new RationaleDialog(context, rationale, dialogCancelListener);
    }


    /**
     * 提示用户打开权限的框架。
     */
    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        // A SettingExecutor wraps the activity target and request code and backs the returned
        // dialog.
        SettingExecutor settingExecutor = new SettingExecutor(new AppActivityTarget(activity), requestCode);
        return new SettingDialog(activity, settingExecutor);
    }

    /**
     * 提示用户打开权限的框架。
     */
    public static SettingDialog defaultSettingDialog(Fragment fragment, int requestCode) {
        SettingExecutor settingExecutor = new SettingExecutor(new SupportFragmentTarget(fragment), requestCode);
        // The dialog is built on the fragment's host activity, so the fragment must be attached
        // when this is called.
        return new SettingDialog(fragment.getActivity(), settingExecutor);
    }

    /**
     * 提示用户打开权限的框架。
     */
    public static SettingDialog defaultSettingDialog(android.app.Fragment fragment, int requestCode) {
        SettingExecutor settingExecutor = new SettingExecutor(new AppFragmentTarget(fragment), requestCode);
        return new SettingDialog(fragment.getActivity(), settingExecutor);
    }

    /**
     * 提示用户打开权限的框架。
     */
    public static SettingDialog defaultSettingDialog(Context context) {
        // A plain Context comes with no request code here, so 0 is passed.
        SettingExecutor settingExecutor = new SettingExecutor(new ContextTarget(context), 0);
        return new SettingDialog(context, settingExecutor);
    }

    /**
     * 跳转到设置界面的服务。
     */
    public static SettingService defineSettingDialog(Activity activity, int requestCode) {
        // Returns the bare executor instead of a SettingDialog.
        return new SettingExecutor(new AppActivityTarget(activity), requestCode);
    }

    /**
     * 跳转到设置界面的服务。
     */
    public static SettingService defineSettingDialog(Fragment fragment, int requestCode) {
        return new SettingExecutor(new SupportFragmentTarget(fragment), requestCode);
    }

    /**
     * 跳转到设置界面的服务。
     */
    public static SettingService defineSettingDialog(android.app.Fragment fragment, int requestCode) {
        return new SettingExecutor(new AppFragmentTarget(fragment), requestCode);
    }

    /**
     * 跳转到设置界面的服务。
     */
    public static SettingService defineSettingDialog(Context context) {
        return new SettingExecutor(new ContextTarget(context), 0);
    }


    /**
     * 请求权限的request。
     */
    public static RationaleRequest with(Activity activity) {
        // Each call builds a new DefaultRequest around its own target, so nothing is shared
        // between requests.
        return new DefaultRequest(new AppActivityTarget(activity));
    }

    /**
     * 请求权限的request。
     */
    public static RationaleRequest with(Fragment fragment) {
        return new DefaultRequest(new SupportFragmentTarget(fragment));
    }

    /**
     * 请求权限的request。
     */
    public static RationaleRequest with(android.app.Fragment fragment) {
        return new DefaultRequest(new AppFragmentTarget(fragment));
    }

    /**
     * 请求权限的request。
     */
    public static RationaleRequest with(Context context) {
        // The Context variant serves callers that have no Activity or Fragment;
        // checkStoragePermission goes through this path.
        return new DefaultRequest(new ContextTarget(context));
    }

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private AndPermission() {
    }
}
