/*
 * Handles the end of the cookie sync started by LoadLoginListener and treats success and error the
 * same way.
 */
package com.rentedex.cmp.ui;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.manager.ConnectionManager;

class LoginResultCallback  extends CMPResultCallback<Boolean> {
    final private LoadLoginListener listener;

    LoginResultCallback(LoadLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Boolean result) {
        action();
    }

    @Override
    public void onError(CMPErrorCode error) {
        action();
    }

    private void action() {
        // A disconnected server or no network type switches to offline login. Otherwise post-login
        // work runs, fastLogin is set, and the main screen opens now only if the update check
        // already succeeded. In every online case "login" is recorded as true, so
        // UpdateDownloadListener can navigate later if the check was still pending.
        if ("disconnect".equals(ConnectionManager.getCmpNetinfo().getServerStatus())
                || "none".equals(ConnectionManager.getCmpNetinfo().getNetworkType())){
            listener.loadActivity.offlineLogin(null);
        } else {
            if (LoadActivity.loginUtile != null){
                LoadActivity.loginUtile.doAfterLogin(null, false, true);
            }
            listener.loadActivity.fastLogin = true;
            if (listener.loadActivity.requestOk.containsKey("checkUpdate")
                    && listener.loadActivity.requestOk.get("checkUpdate")) {
                listener.loadActivity.toMainActivity("", true, false);
            }
            listener.loadActivity.requestOk.put("login", true);
        }
    }
}
