// Stand-in for HMS Core's old HuaweiApiClient: the connection to HMS Core, with its callbacks. The app writes its own
// client, so this holds the abstract members only.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.core.aidl.d;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract void connect(Activity activity);

    public abstract void checkUpdate(Activity activity, CheckUpdatelistener checkUpdatelistener);

    public abstract void connectForeground();

    public abstract void disableLifeCycleManagement(Activity activity);

    public abstract PendingResult<Status> discardAndReconnect();

    public abstract void disconnect();

    public abstract Map<Api<?>, Api.ApiOptions> getApiMap();

    public abstract List<String> getApiNameList();

    public abstract String getAppID();

    public abstract ConnectionResult getConnectionResult(Api<?> api);

    public abstract Context getContext();

    public abstract String getCpID();

    public abstract String getPackageName();

    public abstract List<PermissionInfo> getPermissionInfos();

    public abstract List<Scope> getScopes();

    public abstract d getService();

    public abstract String getSessionId();

    public abstract SubAppInfo getSubAppInfo();

    public abstract Activity getTopActivity();

    public abstract String getTransportName();

    public abstract boolean hasConnectedApi(Api<?> api);

    public abstract boolean hasConnectionFailureListener(OnConnectionFailedListener listener);

    public abstract boolean hasConnectionSuccessListener(ConnectionCallbacks callbacks);

    public abstract ConnectionResult holdUpConnect();

    public abstract ConnectionResult holdUpConnect(long timeout, TimeUnit unit);

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void print(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract void reconnect();

    public abstract void removeConnectionFailureListener(OnConnectionFailedListener listener);

    public abstract void removeConnectionSuccessListener(ConnectionCallbacks callbacks);

    public abstract void setConnectionCallbacks(ConnectionCallbacks callbacks);

    public abstract void setConnectionFailedListener(OnConnectionFailedListener listener);

    public abstract boolean setSubAppInfo(SubAppInfo subAppInfo);
}
