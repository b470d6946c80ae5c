/*
 * Receives the outcome of the app-update check and coordinates with login through LoadActivity's
 * shared requestOk map. Each callback runs on the UI thread. A finished check opens the main
 * screen when login has already succeeded, and it always records the check as passed so that a
 * later login success navigates by itself. A failed check records false and sends the user to
 * offline access or, after a delay, the login screen.
 */
package com.rentedex.cmp.ui;

import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;

import org.apache.cordova.WebViewReady;

class UpdateDownloadListener implements CMPCheckUpdate.DownloadListener {
    final private LoadActivity loadActivity;

    UpdateDownloadListener(LoadActivity loadActivity) {
        this.loadActivity = loadActivity;
    }

    @Override
    public void isDownloadFinish(final boolean isFinish) {
        loadActivity.runOnUiThread(() -> {
            // Does nothing once "toMain" is true. Otherwise navigation waits on a login success
            // recorded earlier, and uses the fast path or handler message 6 just as
            // LoadLoginListener.onSuccess does.
            if (loadActivity.requestOk.containsKey("toMain")
                    && loadActivity.requestOk.get("toMain")) {
                return;
            }
            if (loadActivity.requestOk.containsKey("login")
                    && loadActivity.requestOk.get("login")) {
                if (loadActivity.fastLogin) {
                    WebViewReady.listenOnUiThread(loadActivity, () -> loadActivity.toMainActivity("", true, false));
                } else {
                    loadActivity.mHandler.sendEmptyMessage(6);
                }
            }

            loadActivity.requestOk.put("checkUpdate", true);
            // Tabs are refreshed only if the activity still exists, since the callback can arrive
            // after it is destroyed.
            if (!loadActivity.isDestroyed()) {
                loadActivity.contentLayout.dealLoginTabs();
            }
        });
    }

    @Override
    public void isDownloadError(final int errorCode) {
        loadActivity.runOnUiThread(() -> {
            // Unlike the finish callback, any "toMain" entry stops processing here, even one
            // holding false.
            if (loadActivity.requestOk.containsKey("toMain")) {
                return;
            }

            /*
             * 版本检测有错
             * 1、错误代码为13的话进入离线访问页面
             * 2、如果不为13则直接展示登陆页面
             */
            loadActivity.requestOk.put("checkUpdate", false);
            if (errorCode == 13) {
                loadActivity.offlineLogin(null);
            } else {
                loadActivity.mHandler.postDelayed(() -> loadActivity.showLogin(), 300);
            }
        });
    }

    @Override
    public void isDownloadStart() {

    }
}
