/*
 * Wraps Android's Log so that each message is prefixed with the calling thread, file, class,
 * method and line, and is also appended to one log file on external storage. Each level method
 * finds its caller from the current stack trace and builds the prefix with getLogInfo. It uses the
 * given tag, or the caller's file name when the tag is empty, writes to logcat, and then passes
 * the same text to saveLog. saveLog encodes it and hands it to saveBytesToDefaultSdPath, which
 * creates the directory, or replaces a file grown past 10 MB, before writing.
 */
package cn.veltanix.sign.android.api.exceptions;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class TLogUtils {

	/**
	 * Log的等级，可取值为1到6
	 */
	public static final int LEVEL = 1;

	/* 每级Log的值 */
	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;
	public static final int INFO = 3;
	public static final int WARN = 4;
	public static final int ERROR = 5;
	public static final int NOTHING = 6;


	/** 默认的TAG */
	public final static String TAG = "TrustSign";

	/** 用于连接TAG */
	public final static String SEPARATOR = ",";

	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, checked against the file length before each write.
	 */
	private static final long MAX_LOG_SIZE = 10 * 1024 * 1024;


	/* *********** Log 的具体实现 ************ */

	/**
	 * 打印Log并同时追加保存到日志文件
	 */
	public static void v(String msg) {
		// On Android's runtime, index 3 skips the stack walker's own frames and this method and
		// lands on the code that called v; calling through another helper would shift the frame by
		// one.
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String logInfo = getLogInfo(caller);
		String tag = getDefaultTag(caller);
		Log.v(tag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	public static void v(String tag, String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		// A null or empty tag falls back to the caller's file name without its extension.
		String logTag = TextUtils.isEmpty(tag) ? getDefaultTag(caller) : tag;
		String logInfo = getLogInfo(caller);
		Log.v(logTag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	public static void d(String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String logTag = getDefaultTag(caller);
		String logInfo = getLogInfo(caller);
		Log.d(logTag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	public static void d(String tag, String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String logTag = TextUtils.isEmpty(tag) ? getDefaultTag(caller) : tag;
		String logInfo = getLogInfo(caller);
		Log.d(logTag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	public static void i(String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String logTag = getDefaultTag(caller);
		String logInfo = getLogInfo(caller);
		Log.i(logTag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	public static void i(String tag, String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String logTag = TextUtils.isEmpty(tag) ? getDefaultTag(caller) : tag;
		String logInfo = getLogInfo(caller);
		Log.i(logTag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	public static void w(String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String logTag = getDefaultTag(caller);
		String logInfo = getLogInfo(caller);
		Log.w(logTag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	public static void w(String tag, String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String logTag = TextUtils.isEmpty(tag) ? getDefaultTag(caller) : tag;
		String logInfo = getLogInfo(caller);
		Log.w(logTag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	public static void e(String tag, String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String logTag = TextUtils.isEmpty(tag) ? getDefaultTag(caller) : tag;
		String logInfo = getLogInfo(caller);
		Log.e(logTag, logInfo + msg);

		saveLog(logInfo + msg, true);
	}

	/**
	 * create a default tag for the exact invoking class
	 */
	public static String getDefaultTag(StackTraceElement caller) {
		// Keeps the text before the first dot, so "SignActivity.java" gives "SignActivity"; a
		// frame with no file name makes getFileName return null and this line throw.
		String invokingClass = caller.getFileName().split("\\.")[0];
		return invokingClass;
	}

	/**
	 * create invoking class information
	 */
	public static String getLogInfo(StackTraceElement caller) {
		String threadName = Thread.currentThread().getName();
		long threadID = Thread.currentThread().getId();

		String fileName = caller.getFileName();
		String className = caller.getClassName();
		String methodName = caller.getMethodName();
		int lineNumber = caller.getLineNumber();

		String strThreadID = "threadID=" + threadID;
		String strThreadName = "threadName=" + threadName;

		String strFileName = "fileName=" + fileName;
		String strClassName = "className=" + className;
		String strMethodName = "methodName=" + methodName;
		String strLineNumber = "lineNumber=" + lineNumber;

		// The result looks like "[
		// threadID=1,threadName=main,fileName=A.java,className=p.A,methodName=run,lineNumber=42 ]
		// " plus a newline, so the message starts on the next line.
		String logInfo = "[ " + strThreadID + SEPARATOR + strThreadName + SEPARATOR + strFileName + SEPARATOR + strClassName + SEPARATOR + strMethodName + SEPARATOR + strLineNumber + " ] \n";
		return logInfo;
	}

	/**
	 * 输出当前内存使用情况
	 */
	public static final void printMemoryUsage() {
		// ">> 10" divides bytes by 1024, so 67,108,864 bytes prints as 65536 KB; these lines go to
		// logcat only, not to the log file.
		Log.i(TAG, String.format(Locale.CHINA,
				"Memory usage java : vm heap size: %d KB, allocated: %d KB, limit: %d KB", MemoryMonitor.getTotalMemory() >> 10, MemoryMonitor.getAllocatedMemory() >> 10, MemoryMonitor.getHeapSizeLimit() >> 10));
		Log.i(TAG, String.format(Locale.CHINA, "Memory usage native : native heap allocated: %d KB, free: %d KB",
				MemoryMonitor.getNativeHeapAllocatedSize() >> 10, MemoryMonitor.getNativeHeapFreeSize() >> 10));
	}


	/**
	 * 保存文件
	 */
	public static boolean saveBytesToDefaultSdPath(byte[] bytes, String sdPath,boolean isAppend) {
		boolean rtn = false;
		try {
			File file = new File(sdPath);
			// When the directory is missing it is created along with the file, and rtn stays
			// false.
			if (!file.getParentFile().exists()) {
				//判断文件目录是否存在，如果不存在，则创建
				file.getParentFile().mkdirs();
				file.createNewFile();
			} else {
				/*
				 * 当前文件的大小超过10M，则删除旧文件
				 */
				if (file.length() > MAX_LOG_SIZE) {
					file.delete();
				}
				// createNewFile returns true only if no file existed, so rtn reports that a fresh
				// file was started, not that the write succeeded.
				rtn = file.createNewFile();
			}
			// With isAppend false the file would be overwritten with this one message.
			FileOutputStream fos = new FileOutputStream(file, isAppend);
			fos.write(bytes);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}

	// 保存日志到日志文件
	public final static void saveLog(String logInfo,boolean isAppend) {
		// getBytes uses the platform default charset, which is UTF-8 on Android; every level
		// method passes true, so the log file only grows until the size check replaces it.
		TLogUtils.saveBytesToDefaultSdPath(logInfo.getBytes(),CrashHandler.LOG_DIR,isAppend);
	}
}
