/*
 * Manages a Huawei HMS connection for one Activity. connect() lazily creates a single static
 * HuaweiApiClient that every instance shares, then either asks it to connect or, if it already
 * reports a connection, requests a push token through HmsInstanceId using the static appId. The
 * class also implements the HMS connection callbacks: onConnected triggers the same token request,
 * and the suspend and failure callbacks only log. The client built here is an anonymous
 * implementation whose methods do nothing or return null or false, except connect, which writes a
 * log line. checkHuaweiService works apart from the client and decides whether an HMS error screen
 * is shown.
 */
package com.rentedex.push.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.CheckUpdatelistener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.core.aidl.d;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.LogUtils;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CMPHuaweiConnectManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {


    private static   String TAG = "CMPHuaweiConnectManager";

    /**
     * Static, so it outlives any single manager and Activity; connect() creates it once, and
     * disconnect() keeps the reference after disconnecting.
     */
    public static HuaweiApiClient huaweiApiClient = null;

    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    /**
     * Request code handed to resolveError, so the Activity's onActivityResult can recognise the
     * result of the HMS resolution screen.
     */
    public static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    private Activity context;
    /**
     * Static and set only through setAppId; getToken passes it to HmsInstanceId, so it needs to be
     * set before connect() or onConnected leads to a token request.
     */
    private static String appId ;


    /**
     * Keeps the Activity for later connect and token calls and obtains the HmsInstanceId for it up
     * front; getToken fetches the instance again.
     */
    public CMPHuaweiConnectManager(Activity  context ){
        this.context = context;
        HmsInstanceId.getInstance(context);
    }

    public void connect() {
        // Only the first call creates the client, and later calls, from this or any other manager,
        // reuse it.
        if(huaweiApiClient==null){
            huaweiApiClient = new HuaweiApiClient() {
                @Override
                public void connect(Activity activity) {

                    // The only action this client performs is writing a log entry.
                    Log.e("","");
                }

                @Override
                public void checkUpdate(Activity activity, CheckUpdatelistener checkUpdatelistener) {

                }

                @Override
                public void connectForeground() {

                }

                @Override
                public void disableLifeCycleManagement(Activity activity) {

                }

                @Override
                public PendingResult<Status> discardAndReconnect() {
                    return null;
                }

                @Override
                public void disconnect() {

                }

                @Override
                public Map<Api<?>, Api.ApiOptions> getApiMap() {
                    return null;
                }

                @Override
                public List<String> getApiNameList() {
                    return null;
                }

                @Override
                public String getAppID() {
                    return null;
                }

                @Override
                public ConnectionResult getConnectionResult(Api<?> api) {
                    return null;
                }

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public String getCpID() {
                    return null;
                }

                @Override
                public String getPackageName() {
                    return null;
                }

                @Override
                public List<PermissionInfo> getPermissionInfos() {
                    return null;
                }

                @Override
                public List<Scope> getScopes() {
                    return null;
                }

                @Override
                public d getService() {
                    return null;
                }

                @Override
                public String getSessionId() {
                    return null;
                }

                @Override
                public SubAppInfo getSubAppInfo() {
                    return null;
                }

                @Override
                public Activity getTopActivity() {
                    return null;
                }

                @Override
                public String getTransportName() {
                    return null;
                }

                @Override
                public boolean hasConnectedApi(Api<?> api) {
                    return false;
                }

                @Override
                public boolean hasConnectionFailureListener(OnConnectionFailedListener onConnectionFailedListener) {
                    return false;
                }

                @Override
                public boolean hasConnectionSuccessListener(ConnectionCallbacks connectionCallbacks) {
                    return false;
                }

                @Override
                public ConnectionResult holdUpConnect() {
                    return null;
                }

                @Override
                public ConnectionResult holdUpConnect(long l, TimeUnit timeUnit) {
                    return null;
                }

                @Override
                public boolean isConnected() {
                    return false;
                }

                @Override
                public boolean isConnecting() {
                    return false;
                }

                @Override
                public void onPause(Activity activity) {

                }

                @Override
                public void onResume(Activity activity) {

                }

                @Override
                public void print(String s, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strings) {

                }

                @Override
                public void reconnect() {

                }

                @Override
                public void removeConnectionFailureListener(OnConnectionFailedListener onConnectionFailedListener) {

                }

                @Override
                public void removeConnectionSuccessListener(ConnectionCallbacks connectionCallbacks) {

                }

                @Override
                public void setConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {

                }

                @Override
                public void setConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener) {

                }

                @Override
                public boolean setSubAppInfo(SubAppInfo subAppInfo) {
                    return false;
                }
            };
        }
        // For the client created above isConnected() answers false, so this branch calls
        // connect(Activity) with the stored Activity; a connected client goes straight to the
        // token request instead.
        if(!huaweiApiClient.isConnected()){
            huaweiApiClient.connect(context);
        }else{
            //已经连接，则获取token
            this.getToken();
        }
    }

    public void disconnect(){
        // Does nothing when connect() has never created the client.
        if(huaweiApiClient !=null){
            huaweiApiClient.disconnect();
        }
    }

    @Override
    public void onConnected() {
        LogUtils.d(TAG,"onConnected");
        // A token request follows every onConnected callback, so each reconnection fetches the
        // token again.
        this.getToken();
    }


    private void getToken() {

        // Nothing is requested while the client reports no connection, and the client must already
        // exist, since huaweiApiClient is read without a null check.
        if (huaweiApiClient.isConnected()) {
            try {
                HmsInstanceId inst = HmsInstanceId.getInstance(context);
                // Requests a token for appId with the scope string HCM; any exception is caught
                // and logged, so the caller carries on.
                inst.getToken(appId, "HCM");
            } catch (Exception e) {
                Log.e(TAG, "getToken failed.", e);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Logs the cause and the client's current state only; no reconnect is attempted here.
        LogUtils.d(TAG,"onConnectionSuspended, cause: "+cause+", IsConnected: "+huaweiApiClient.isConnected());
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs the error code only; any recovery screen comes from checkHuaweiService.
        LogUtils.e(TAG,"华为建立连接错误：onConnectionFailed, ErrorCode: "+connectionResult.getErrorCode());
    }


    /**
     * 检查华为移动服务是否可用，用户可处理的错误时在主线程弹出处理界面
     *
     * @param act
     * @return 已弹出错误处理界面时为true
     */
    public static boolean checkHuaweiService(final Activity act) {


        // String.equals is case-sensitive, so only a brand reported exactly as lowercase huawei
        // continues; for example Huawei or honor returns false without querying HMS.
        if (!"huawei".equals(DeviceUtils.getBrand())) {
            return false;
        }
        final int errorCode = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(act, 1);
        // Three outcomes: SUCCESS returns false, a user-resolvable code shows the resolution
        // screen and returns true, and any other code returns false.
        if (errorCode != ConnectionResult.SUCCESS) {
            if (HuaweiApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                // resolveError is posted to the Activity's main looper so it runs on the UI thread
                // even when this method is called from another thread, and the method returns true
                // before that screen appears.
                Handler mainHandler = new Handler(act.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HuaweiApiAvailability.getInstance().resolveError(act, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                    }
                });
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    public static String getAppId() {
        // Static, so one value serves every manager instance.
        return appId;
    }

    public static void setAppId(String appId) {
        CMPHuaweiConnectManager.appId = appId;
    }
}
