/*
 * Base for handwriting contexts whose work is done by a remote object. Property changes are kept
 * locally in mProperties and pushed through one initializer, which the future also runs once the
 * remote object exists. Until then, pushes and remote clears are skipped rather than queued;
 * creation sends the latest properties.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.impl.FloatArrayHandwritingContext;

public abstract class RemoteHandwritingContext extends
		FloatArrayHandwritingContext {

	/**
	 * Runs both on each property change and from the future after creation; the isReady check
	 * turns early calls into no-ops.
	 */
	protected Runnable mInitializer = new Runnable() {
		@Override
		public void run() {
			if (mFutureRemoteObject.isReady()) {
				try {
					remoteSetProperties(mProperties.getBundle());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	protected RecognizerFactoryImpl.FutureRemoteObject mFutureRemoteObject;

	protected Properties mProperties = new Properties();

	public RemoteHandwritingContext(
			RecognizerFactoryImpl.FutureRemoteObject futureRemoteObject) {
		mFutureRemoteObject = futureRemoteObject;
		futureRemoteObject.setInitializer(mInitializer);
	}

	protected abstract void remoteSetProperties(Bundle bundle)
			throws RemoteException, Exception;

	protected abstract void remoteClear() throws RemoteException, Exception;

	@Override
	public void clear() {
		super.clear();

		if (!mFutureRemoteObject.isReady()) {
			return;
		}

		try {
			remoteClear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置识别器的字符集，并把属性同步到远程对象。
	 * @param set 字符集
	 */
	@Override
	public void setCharacterSet(int set) {
		// An unchanged value is not resent, so repeated calls make no remote call.
		if (set == mProperties.getCharacterSet()) {
			return;
		}
		mProperties.setCharacterSet(set);
		mInitializer.run();
	}

	/**
	 * 设置识别上下文的输入类型，并把属性同步到远程对象。
	 * @param type 输入类型
	 */
	@Override
	public void setInputType(int type) {
		if (type == mProperties.getInputType()) {
			return;
		}
		mProperties.setInputType(type);
		mInitializer.run();
	}
	
	/**
	 * 设置识别器的语言，并把属性同步到远程对象。
	 * @param lan 语言常数
	 */
	@Override
	public void setLanguage(int lan) {
		if (lan == mProperties.getLanguage()) {
			return;
		}
		mProperties.setLanguage(lan);
		mInitializer.run();
	}

	@Override
	public void dispose() {
		try {
			// Set to null after the first dispose, so a second call does nothing.
			if (mFutureRemoteObject != null) {
				mFutureRemoteObject.dispose();
				mFutureRemoteObject = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
