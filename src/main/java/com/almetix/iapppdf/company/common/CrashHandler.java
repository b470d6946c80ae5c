/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it shows a
 * toast, builds a text report and uploads stored reports before killing the process. init must run
 * first, because it supplies the Context, save directory and upload address that every later step
 * reads. handleException calls collectCrashDeviceInfo, then saveCrashReport, then
 * sendCrashReports; the first two share the crashInfo field, which collect resets and save extends
 * with the stack trace. sendPreviousReportsToServer reruns the upload step on demand.
 */
package com.almetix.iapppdf.company.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Crash Handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	public static final boolean DEBUG = true;

	private static final String KEY_VERSION_NAME = "versionName";
	private static final String KEY_VERSION_CODE = "versionCode";
	private static final String KEY_STACK_TRACE = "STACK_TRACE";
	private static final String REPORT_SUFFIX = ".cr";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance;
	// 程序的Context对象
	private Context appContext;

	// 用来存储设备信息和异常信息
	private final Properties properties = new Properties();

	// 报告文件
	private String saveDir = Environment.getExternalStorageDirectory() + "/localfiles/";
	private String uploadUrl = "http://203.0.113.76:8080/crash/report";
	/**
	 * This report text is reset only when package info is found; otherwise the device fields are
	 * appended to whatever it already held.
	 */
	private String crashInfo;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {

		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param appContext
	 */
	public void init(Context appContext, String savePath, String uploadPath) {
		this.appContext = appContext;
		// The previous default handler is captured before this one replaces it, so it can still be
		// reached afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		// 报告文件保存路径
		this.saveDir = savePath;
		this.uploadUrl = uploadPath;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread about three seconds to show before the process
				// is killed; System.exit then follows as a second way to end the process.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());

			System.exit(10);
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}

		final String message = ex.getLocalizedMessage();

		new Thread() {

			@Override
			public void run() {

				// Toast needs a thread with a prepared Looper, so this fresh thread prepares its
				// own, and loop keeps the thread running while the toast shows.
				Looper.prepare();
				// The message is looked up by resource name at run time, so the app must define a
				// string resource named programError.
				int programErrorResId = appContext.getResources().getIdentifier("programError", "string",
						appContext.getPackageName());
				Toast.makeText(appContext,
						appContext.getString(programErrorResId) + message,
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

		collectCrashDeviceInfo(appContext);
		saveCrashReport(ex);
		sendCrashReports(appContext);
		return true;
	}

	public void sendPreviousReportsToServer() {
		sendCrashReports(appContext);
	}

	private void sendCrashReports(Context context) {
		String[] crFiles = listCrashReports(context);
		if (crFiles != null && crFiles.length > 0) {
			// Sorting by name is chronological, because the names embed a yyyyMMddHHmmss
			// timestamp; each file is deleted after its upload attempt, whether or not the upload
			// succeeded.
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));
			for (String fileName : sortedFiles) {
				// The file is opened in getFilesDir(), the same directory where it was listed.
				File cr = new File(context.getFilesDir(), fileName);
				uploadReport(cr);
				cr.delete();
			}
		}
	}

	private void uploadReport(File cr) {
		// An empty upload address skips the upload, but the caller still deletes the report
		// afterwards.
		if (uploadUrl.equals(""))
			return;

		URL url;
		try {
			url = new URL(uploadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.connect();
			OutputStream out = conn.getOutputStream();
			InputStream input = new FileInputStream(cr);
			int len;
			byte[] buffer = new byte[1024];
			while ((len = input.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			input.close();
			// Asking for the response code completes the POST and waits for the server's reply;
			// the code itself is ignored.
			conn.getResponseCode();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String[] listCrashReports(Context context) {
		return context.getFilesDir().list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(REPORT_SUFFIX);
			}
		});
	}

	private String saveCrashReport(Throwable e) {
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		e.printStackTrace(printWriter);
		
		Throwable cause = e.getCause();
		// Walks the cause chain, so each nested cause's trace is written after the top-level
		// trace.
		while (cause != null) {
			Log.d("bb", "cause 000000000");
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		crashInfo += "\n" + KEY_STACK_TRACE + "=" + info.toString();
		printWriter.close();

		String filename = "";
		try {
			long timestampe = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String timestamp = format.format(timestampe);
			// Names take the form crash-yyyyMMddHHmmss.cr; two crashes in the same second share a
			// name, and append mode adds the second report to the first file.
			filename = "crash-" + timestamp + REPORT_SUFFIX;
			writeReportFile(crashInfo, filename, true);
			return filename;
		} catch (Exception e1) {
			Log.e(TAG, "an error occured while writing report file..."
					+ filename, e1);
			e1.printStackTrace();
			return null;
		}
	}

	private void writeReportFile(String result, String filename, boolean append) {
		if (saveDir.equals("")) {
			saveDir = Environment.getExternalStorageDirectory()
					+ "/localfiles/";
		}
		// saveDir is joined to the name by plain concatenation, so it must end with a path
		// separator.
		filename = saveDir + filename;
		try {
			FileOutputStream trace = new FileOutputStream(filename, append);
			trace.write(result.getBytes());
			trace.flush();
			trace.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void collectCrashDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);

			if (pi != null) {
				/* 存入磁盘文件 */
				crashInfo=KEY_VERSION_NAME + "="
						+ (pi.versionName == null ? "not set" : pi.versionName)
						+ "\n";
				
				crashInfo+=KEY_VERSION_CODE + "=" + pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error while collect package info", e);
		}
		// get(null) reads each field as a static field; any field that cannot be read is logged
		// and skipped, and the loop continues.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashInfo+="\n"+field.getName() + "=" + field.get(null);
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}

	}

}
