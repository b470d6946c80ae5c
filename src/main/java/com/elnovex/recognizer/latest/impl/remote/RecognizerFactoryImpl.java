/*
 * Binds to a remote recognition service by intent action and hands out recognizers, index builders
 * and searchers whose remote counterparts are created later on one background thread.
 * installEngine counts callers, creates the executor and binds the service. Each
 * FutureRemoteObject then queues a task that waits on the factory's monitor until
 * onServiceConnected sets mRecognizerFactory, then creates its remote object and runs its
 * initializer. A disconnect resets every live future and starts a rebind loop. The last
 * uninstallEngine wakes waiters, stops the executor and unbinds.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilder;
import com.elnovex.recognizer.latest.impl.remote.search.ISearcher;
import com.elnovex.recognizer.latest.impl.remote.search.IndexBuilderImpl;
import com.elnovex.recognizer.latest.impl.remote.search.SearcherImpl;
import com.elnovex.recognizer.latest.search.IndexBuilder;
import com.elnovex.recognizer.latest.search.Searcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RecognizerFactoryImpl implements RecognizerFactory {
	private static final boolean DEBUG = false;

	private static final String TAG = "RemoteRecognizerFactory";
	
	private static RecognizerFactory instance = new RecognizerFactoryImpl(
			"elnovex.intent.action.GET_RECOGNIZER");

	public static RecognizerFactory getInstance() {
		return instance;
	}

	/** 使用AIDL的Stub pattern获得远程的RecognizerFactory的对象 */
	private IRecognizerFactory mRecognizerFactory;

	/** 表示Engine是否已经安装好 */
	private boolean mInstalled;

	/**
	 * Set by the last uninstallEngine and cleared by installEngine; it ends the rebind loop and
	 * lets waiting creation tasks give up instead of waiting again.
	 */
	private boolean mUninstalled;

	/** 远程对象的联接器 (为了绑定和解除) */
	private final ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Publishing the proxy under the monitor and calling notifyAll wakes creation tasks
			// blocked in setup's wait, so queued remote objects are built once the service
			// arrives.
			synchronized (RecognizerFactoryImpl.this) {
				mRecognizerFactory = IRecognizerFactory.Stub.asInterface(service);
				RecognizerFactoryImpl.this.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// With the proxy gone and mInstalled false, waitForReady throws at once instead of
			// blocking; rebinding is skipped after an explicit uninstall.
			mRecognizerFactory = null;
			mInstalled = false;
			if (!mUninstalled) {
				rebindRecognitionService();
			}
		}
	};

	protected static final long BIND_RETRY_INTERVAL = 1000;

	/**
	 * Returns early if a proxy is present. Otherwise each live future is reset so its new task
	 * waits for the next connection, and a thread calls bindService every BIND_RETRY_INTERVAL
	 * (1000 ms) until the service connects or the engine is uninstalled.
	 */
	private void rebindRecognitionService() {
		if (mRecognizerFactory != null) {
			return;
		}

		synchronized (this) {
			for (FutureRemoteObject frc : livingRemoteObjects) {
				frc.reset();
			}
		}

		// 不断重试绑定，直到服务连上或引擎被卸载
		new Thread() {
			@Override
			public void run() {
				while (!mUninstalled && null == mRecognizerFactory) {
					bindRecognitionService();
					try {
						Thread.sleep(BIND_RETRY_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/** Android环境上下文 */
	private Context mContext;

	/** 由于引入异步创建机制， 所以使用Future来管理创建事务 */
	private ExecutorService executorService;
	/** 引用计数 */
	private final AtomicInteger referenceCount = new AtomicInteger();
	/**
	 * RecognizerFactory的远程对象构造函数
	 *
	 * @param action
	 *            用于绑定服务的Intent action
	 */
	public RecognizerFactoryImpl(String action) {
		mGetServiceIntentAction = action;
	}
	/**
	 * 安装引擎，绑定远程识别服务
	 */
	@Override
	public void installEngine(Context context) throws IOException {
		// The count rises even when already installed, so each installEngine needs a matching
		// uninstallEngine; two installs and one uninstall leave the binding in place.
		referenceCount.incrementAndGet();
		if (mInstalled) {
			return;
		}

		mUninstalled = false;

		mContext = context.getApplicationContext();
		// 准备来获得变量
		executorService = Executors.newSingleThreadExecutor(recognizerThread);

		// bindService only reports whether the request was accepted; the proxy arrives later in
		// onServiceConnected, so mInstalled does not mean the service is connected yet.
		bindRecognitionService();

		if (!mInstalled) {
			Log.e(TAG, "Failed to connect to recognition service.");
		}
	}

	/**
	 * mInstalled takes bindService's result; an exception is printed and leaves the flag as it
	 * was.
	 */
	private void bindRecognitionService() {
		try {
			Intent intent = new Intent(mGetServiceIntentAction);
			// 指定服务所在的包
			intent.setPackage("com.elnovex.recognizer.vo.service");

			// 由于有可能不正确，所以包围一个Try
			mInstalled = mContext.bindService(intent, mConnection,
					Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建单一识别器对象
	 */
	@Override
	public SimpleRecognizer createSimpleRecognizer() throws RemoteException {
		// checkConnection only logs, so the returned object is still usable once the service
		// connects and its remote side is created.
		checkConnection();
		return new SimpleRecognizerImpl(new FutureRecognizer());
	}

	/**
	 * 建立背景识别器对象
	 */
	@Override
	public BackgroundRecognizer createBackgroundRecognizer() throws RemoteException {
		checkConnection();
		return new BackgroundRecognizerImpl(new FutureRecognizer());
	}

	/**
	 * 创建索引创建的对象
	 */
	@Override
	public IndexBuilder createIndexBuilder() throws RemoteException {
		checkConnection();
		return new IndexBuilderImpl(new FutureIndexBuilder());
	}

	/**
	 * 创建搜索者对象
	 */
	@Override
	public Searcher createSearcher() throws RemoteException {
		checkConnection();
		return new SearcherImpl(new FutureSearcher());
	}

	/** The action used to get RecognizerFactory instance **/

	private final String mGetServiceIntentAction;

	private void checkConnection() {
		if (!mInstalled) {
			Log.e(
					TAG,
					"Please make sure the engine's been properly installed.");
		}
	}

	@Override
	public void uninstallEngine(Context context) {
		// Only the call that brings the count to zero or below tears down; earlier calls just
		// decrement.
		if (referenceCount.decrementAndGet() > 0) {
			return;
		}
		mInstalled = false;
		mUninstalled = true;
		// Wakes creation tasks waiting for the service; with mUninstalled set they find no proxy
		// and return without creating anything.
		synchronized (this) {
			notifyAll();
		}
		// Waits up to 60 seconds for queued tasks, then interrupts them and waits up to 60 more
		// before unbinding.
		shutdownAndAwaitTermination(executorService);
		mRecognizerFactory = null;
		mContext.unbindService(mConnection);
	}

	private static void shutdownAndAwaitTermination(ExecutorService pool) {
		pool.shutdown(); // Disable new tasks from being submitted
		try {
			// Wait a while for existing tasks to terminate
			if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
				pool.shutdownNow(); // Cancel currently executing tasks
				// Wait a while for tasks to respond to being cancelled
				if (!pool.awaitTermination(60, TimeUnit.SECONDS))
					System.err.println("Pool did not terminate");
			}
		} catch (InterruptedException ie) {
			// (Re-)Cancel if current thread also interrupted
			pool.shutdownNow();
			// Preserve interrupt status
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Holds one remote object created asynchronously: construction queues a creation task and
	 * registers the future so a disconnect can reset it. Callers poll isReady or block in
	 * waitForReady or getRemoteObject; subclasses decide how the object is created and disposed.
	 */
	public abstract class FutureRemoteObject {
		/** Handwriting data initializer **/
		private Runnable mInitializer;
		/** Remote object, null until created **/
		protected Object mRemoteObject;
		private FutureTask<Object> futureTask;

		public FutureRemoteObject() {
			// setup submits to executorService, so installEngine must have run before any future
			// is built.
			synchronized (RecognizerFactoryImpl.this) {
				setup();
				livingRemoteObjects.add(this);
			}
		}

		private void setup() {
			futureTask = new FutureTask<Object>(new Runnable() {
				@Override
				public void run() {
					try {
						synchronized (RecognizerFactoryImpl.this) {
							// An if rather than a loop: any notifyAll, including
							// uninstallEngine's, ends the wait, and the null check below decides
							// whether to go on.
							if (mRecognizerFactory == null && !mUninstalled) {
								// 等待远程服务的这个事务在安装之前完成
								RecognizerFactoryImpl.this.wait();
							}
							if (mRecognizerFactory == null) {
								return;
							}
						}

						// A reset or dispose during the wait cancels this task; returning here
						// avoids creating a remote object no one holds.
						if (futureTask.isCancelled()) {
							return;
						}

						FutureRemoteObject.this.run();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, null);

			executorService.submit(futureTask);
		}

		public void setInitializer(Runnable initializer) {
			synchronized (RecognizerFactoryImpl.this) {
				mInitializer = initializer;
			}
			if (isReady()) {
				mInitializer.run();
			}
		}

		private void run() throws RemoteException {
			final Object remoteObject = createRemoteObject();

			if (null == remoteObject) {
				Log.e(TAG, "RecognizerService create null");
			}

			synchronized (RecognizerFactoryImpl.this) {
				// Checking cancellation under the same monitor that dispose and reset use means an
				// object created after cancellation is disposed instead of stored.
				if (futureTask.isCancelled()) {
					disposeRemoteObject(remoteObject);
					return;
				}
				mRemoteObject = remoteObject;
				initialize();
			}
		}

		protected abstract void disposeRemoteObject(Object obj)
				throws RemoteException;

		protected abstract Object createRemoteObject() throws RemoteException;

		private void initialize() {
			if (mInitializer != null) {
				mInitializer.run();
			}
		}

		public Object getRemoteObject() throws Exception {
			waitForReady();
			return mRemoteObject;
		}

		public boolean isReady() {
			synchronized (RecognizerFactoryImpl.this) {
				return mRemoteObject != null;
			}
		}

		public void waitForReady() throws Exception {
			if (isReady()) {
				return;
			}

			synchronized (RecognizerFactoryImpl.this) {
				// On the main thread, waiting for an unconnected service would block that thread,
				// so it throws ServiceNotReadyException; other threads block in futureTask.get
				// until creation ends, and get throws CancellationException if the task was
				// cancelled.
				if (!mInstalled
						|| (isMainThread() && mRecognizerFactory == null)) {
					throw new ServiceNotReadyException("Recognition");
				}
			}

			futureTask.get();
		}

		public void dispose() {
			synchronized (RecognizerFactoryImpl.this) {
				livingRemoteObjects.remove(this);
				if (mRemoteObject != null) {
					try {
						disposeRemoteObject(mRemoteObject);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				clear();
			}
		}

		private void clear() {
			// Cancelling with interrupt ends a task blocked in wait through an
			// InterruptedException, which the task's catch prints.
			futureTask.cancel(true);
			synchronized (RecognizerFactoryImpl.this) {
				if (mRemoteObject != null) {
					mRemoteObject = null;
				}
			}
		}

		/**
		 * Used after a disconnect: drops the stale object without a remote dispose and queues a
		 * fresh creation task.
		 */
		public void reset() {
			synchronized (RecognizerFactoryImpl.this) {
				clear();
				setup();
			}
		}
	}

	/**
	 * Each subclass pairs one proxy factory call with the matching dispose and narrows
	 * getRemoteObject's return type.
	 */
	class FutureRecognizer extends FutureRemoteObject {

		public FutureRecognizer() throws RemoteException {
		}

		@Override
		protected Object createRemoteObject() throws RemoteException {
			return mRecognizerFactory.createRecognizer();
		}

		@Override
		public IRecognizer getRemoteObject() throws Exception {
			return (IRecognizer) super.getRemoteObject();
		}

		@Override
		protected void disposeRemoteObject(Object obj) throws RemoteException {
			((IRecognizer) obj).dispose();
		}
	}

	public class FutureIndexBuilder extends FutureRemoteObject {
		public FutureIndexBuilder() throws RemoteException {
		}

		@Override
		protected Object createRemoteObject() throws RemoteException {
			return mRecognizerFactory.createIndexBuilder();
		}

		@Override
		public IIndexBuilder getRemoteObject() throws Exception {
			return (IIndexBuilder) super.getRemoteObject();
		}

		@Override
		protected void disposeRemoteObject(Object obj) throws RemoteException {
			((IIndexBuilder) obj).dispose();
		}
	}

	public class FutureSearcher extends FutureRemoteObject {
		public FutureSearcher() throws RemoteException {
		}

		@Override
		protected Object createRemoteObject() throws RemoteException {
			return mRecognizerFactory.createSearcher();
		}

		@Override
		public ISearcher getRemoteObject() throws Exception {
			return (ISearcher) super.getRemoteObject();
		}

		@Override
		protected void disposeRemoteObject(Object obj) throws RemoteException {
			((ISearcher) obj).dispose();
		}
	}

	private final ThreadFactory recognizerThread = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			final Thread result = new Thread(r, "Recognition Client");
			result.setPriority(Thread.NORM_PRIORITY - 1);
			return result;
		}
	};

	private final ArrayList<FutureRemoteObject> livingRemoteObjects = new ArrayList<FutureRemoteObject>();

	private static boolean isMainThread() {
		return Thread.currentThread().getId() == Looper.getMainLooper()
				.getThread().getId();
	}
}
