/*
 * Starts and stops UCNotificationService and passes it the login details through the mobile
 * preferences file, which the service also opens.
 */
package com.rentedex.uc.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.uc.entity.common.MUcLoginInfo;

/*
 * UC服务启动类
 *
 */
public final class UCServiceManager {
	private static final String LOGTAG = "UCServiceManager";
	private Context context;
	private SharedPreferences sharedPrefs;

	/**
	 * Stores the login info as JSON under ucLoginInfo using commit, which writes synchronously, so
	 * the data is saved before startService is called.
	 */
	public UCServiceManager(Context context, MUcLoginInfo info) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences("mobile", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		String mUCInfoStr = GsonUtil.toJson(info);
		editor.putString("ucLoginInfo", mUCInfoStr);//放入UCInfo
		// 写入数据到文件
		editor.commit();
	}

	public void startService() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(context, UCNotificationService.class);
				UCServiceManager.this.context.startService(intent);
			}
		}).start();
	}

	/**
	 * Marks the session as logged out first, then stops the service, whose onDestroy unregisters
	 * its listeners and disconnects.
	 */
	public static void stopService(Context context) {
		SharedPreferences mSharedPref = context.getSharedPreferences("mobile",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPref.edit();
		editor.putBoolean(UCConstants.UC_IsLoginOut, true);
		// 写入数据到文件
		editor.commit();

		Intent intent = new Intent(context, UCNotificationService.class);
		context.stopService(intent);
	}
}
