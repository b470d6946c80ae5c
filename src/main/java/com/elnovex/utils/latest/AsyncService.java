/*
 * Runs queued Runnables on the IntentService worker thread. The Executor from getExecutor puts
 * each task on a static queue and starts the service, and each resulting intent polls and runs one
 * task. The queue is guarded by its own monitor and is shared by all instances.
 */
package com.elnovex.utils.latest;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class AsyncService extends IntentService {

	private static final String TAG = "AsyncService";

	private static final boolean DEBUG = false;

	/**
	 * Created on the first getExecutor call and then reused, so later calls get the same instance
	 * whatever context they pass.
	 */
	private static Executor sExecutor = null;

	private static final ArrayDeque<Runnable> sWorkQueue = new ArrayDeque<Runnable>();

	public AsyncService() {
		this("AsyncSaveService");
	}

	public AsyncService(String name) {
		super(name);
	}

	public static Executor getExecutor(final Context context) {
		if (sExecutor == null) {
			sExecutor = new Executor() {
				public void execute(Runnable command) {
					AsyncService.execute(context, command);
				}
			};
		}
		return sExecutor;
	}

	private static void execute(Context context, Runnable command) {
		synchronized (sWorkQueue) {
			sWorkQueue.offer(command);
			sWorkQueue.notify();
		}
		// One start request per offered task, which pairs each queued Runnable with one
		// onHandleIntent call.
		context.startService(new Intent(context, AsyncService.class));
	}

	protected void onHandleIntent(Intent intent) {
		Runnable r;

		// Take the first non-null task; each started intent runs one task.
		synchronized (sWorkQueue) {
			do {
				int size = sWorkQueue.size();
				if (0 == size) {
					return;
				}
				r = sWorkQueue.poll();
			} while (null == r);
		}

		// Runs outside the lock, so other callers can keep enqueueing while the task executes.
		r.run();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		super.onDestroy();
	}

}
