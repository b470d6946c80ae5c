/*
 * Runs the long-lived background connection. onCreate gets the telephony manager, the mobile
 * preferences and a UCXmppManager, then queues start, which registers for data-connection and
 * connectivity changes and connects. Each queued job goes through TaskSubmitter onto one
 * single-thread executor, so start, connect and disconnect run off the main thread in the order
 * they were submitted. onStart asks the manager to refresh its login info on each start request,
 * and onDestroy unregisters the listeners and disconnects while clearing tasks.
 */
package com.rentedex.uc.connection;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.rentedex.cmp.common.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UCNotificationService extends Service {
	private static final String LOGTAG = "UCNotificationService";
	public static final String SERVICE_NAME = "com.rentedex.mobile.android.model.UCNotificationService";

	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener = new UCPhoneStateChangeListener(
			this);
	/**
	 * With one worker thread, tasks run in the order they are submitted.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	private TaskSubmitter taskSubmitter = new TaskSubmitter(this);
	private TaskTracker taskTracker = new TaskTracker(this);
	private UCXmppManager xmppManager;
	private SharedPreferences sharedPrefs;
	private BroadcastReceiver connectivityReceiver;

	@Override
	public void onCreate() {
		LogUtils.i(LOGTAG, "onCreate()...");

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		sharedPrefs = getSharedPreferences("mobile", Activity.MODE_PRIVATE);

		xmppManager = new UCXmppManager(this);

		taskSubmitter.submit(new Runnable() {
			@Override
			public void run() {
				UCNotificationService.this.start();
			}
		});
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtils.i(LOGTAG, "onStart()...");
		if (xmppManager != null)
			xmppManager.updateLoginInfo();

	}

	@Override
	public void onDestroy() {
		LogUtils.i(LOGTAG, "onDestroy()...");
		stop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.i(LOGTAG, "onBind()...");
		// Binding yields no interface, so the service is used only by starting it.
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtils.i(LOGTAG, "onRebind()...");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.i(LOGTAG, "onUnbind()...");
		// Returning true makes the system call onRebind when clients bind again.
		return true;
	}

	/**
	 * Addresses the service by the SERVICE_NAME action rather than by class.
	 */
	public static Intent getIntent() {
		return new Intent(SERVICE_NAME);
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	public TaskTracker getTaskTracker() {
		return taskTracker;
	}

	public UCXmppManager getXmppManager() {
		return xmppManager;
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPrefs;
	}

	public void connect() {
		LogUtils.i(LOGTAG, "connect()...");
		// Queued rather than run directly, so the work stays off the caller's thread and runs
		// after any pending start.
		taskSubmitter.submit(new Runnable() {
			@Override
			public void run() {
				getXmppManager().connect();
			}
		});
	}

	public void disconnect() {
		LogUtils.i(LOGTAG, "disconnect()...");
		taskSubmitter.submit(new Runnable() {
			@Override
			public void run() {
				getXmppManager().disconnect();
			}
		});
	}

	private void registerConnectivityReceiver() {
		LogUtils.i(LOGTAG, "registerConnectivityReceiver()...");
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// The receiver is created once and reused; unregistering sets it back to null so a later
		// registration makes a new one.
		if (connectivityReceiver == null) {
			connectivityReceiver = new UCConnectivityReceiver(this);
		}
		registerReceiver(connectivityReceiver, intentFilter);
	}

	private void unregisterConnectivityReceiver() {
		LogUtils.i(LOGTAG, "unregisterConnectivityReceiver()...");
		// These null checks let stop run even when registration has not happened.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}

	}

	private void start() {
		LogUtils.i(LOGTAG, "start()...");
		registerConnectivityReceiver();
		registerStateReceiver();
		xmppManager.connect();
	}

	private void stop() {
		LogUtils.i(LOGTAG, "UC服务停止。。。stop()...");
		unregisterConnectivityReceiver();
		xmppManager.disconnectAndClearTask();
	}

	private void registerStateReceiver() {
	}

	/**
	 * ThreadExecutor
	 *
	 */
	public class TaskSubmitter {
		final UCNotificationService notificationService;

		public TaskSubmitter(UCNotificationService notificationService) {
			this.notificationService = notificationService;
		}

		/**
		 * Returns null without running anything when the task is null or the executor is shut down
		 * or terminated, so callers must allow for a missing Future.
		 */
		public Future<?> submit(Runnable task) {
			Future<?> result = null;
			if (!notificationService.getExecutorService().isTerminated()
					&& !notificationService.getExecutorService().isShutdown()
					&& task != null) {
				result = notificationService.getExecutorService().submit(task);
			}
			return result;
		}
	}

	public class TaskTracker {
		final UCNotificationService notificationService;
		public int count;

		public TaskTracker(UCNotificationService notificationService) {
			this.notificationService = notificationService;
			this.count = 0;
		}

		public void increase() {
			// Locks on the service's own tracker, so increase and decrease on it never interleave,
			// and the logged count is read inside the lock.
			synchronized (notificationService.getTaskTracker()) {
				notificationService.getTaskTracker().count++;
				LogUtils.i(LOGTAG, "Incremented task count to " + count);
			}
		}

		public void decrease() {
			synchronized (notificationService.getTaskTracker()) {
				notificationService.getTaskTracker().count--;
				LogUtils.i(LOGTAG, "Decremented task count to " + count);
			}
		}
	}

}
