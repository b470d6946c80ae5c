/*
 * Turns an uncaught exception into one text record and passes it to TLogUtils.e under the tag
 * "TrustSign", which writes it to logcat and appends it to the log file. It then calls the
 * registered listener, if one is set. The record holds the throwable's message and frames, then
 * "Caused by:" with only the direct cause's message and frames. Both paths are built from the
 * external storage directory when the class loads.
 */
package cn.veltanix.sign.android.api.exceptions;

import android.os.Environment;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	
	/**存储异常文件和日志文件的路径*/
	public final static String CRASH_DIR = Environment.getExternalStorageDirectory() + "/Trust/lastCrash.txt";
	public final static String LOG_DIR = Environment.getExternalStorageDirectory() + "/Trust/log.txt";


	private APPCrashListener mListener;

	public interface APPCrashListener {
		void onAPPCrash();
	}

	public APPCrashListener getOnAppCrashListener() {
		return mListener;
	}

	public void setOnAppCrashListener(APPCrashListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Prefixing "" turns a null message into the text "null".
		String exMsg = "" + throwable.getMessage();
		for (StackTraceElement sTE : throwable.getStackTrace()) {
			exMsg = exMsg + "at:" + sTE.getClassName() + "." + sTE.getMethodName() + "(" + sTE.getFileName() + ":"
					+ sTE.getLineNumber() + ")" + "\n";
		}
		exMsg = exMsg + "Caused by:";
		if (throwable.getCause() != null) {
			exMsg = exMsg + throwable.getCause().getMessage() + "\n";
			for (StackTraceElement sTE : throwable.getCause().getStackTrace()) {
				exMsg = exMsg + "at:" + sTE.getClassName() + "." + sTE.getMethodName() + "(" + sTE.getFileName() + ":"
						+ sTE.getLineNumber() + ")" + "\n";
			}
		} else {
			exMsg = exMsg + "null pointer exception";
		}

		TLogUtils.e("TrustSign", exMsg);

		if (mListener != null) {
			mListener.onAPPCrash();
		}
	}
}
