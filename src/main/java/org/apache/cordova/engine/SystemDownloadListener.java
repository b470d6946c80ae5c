/*
 * Handles WebView download requests by handing them to Android's DownloadManager and opening the
 * finished file. onDownloadStart derives a file name, enqueues a request carrying the page's
 * cookies and user agent into the public Downloads folder, and records the returned id. It also
 * shows a progress dialog found by reflection. A receiver registered in the constructor listens
 * for completed downloads and ignores ids this instance did not enqueue. For a successful download
 * it dismisses the dialog and starts a viewer for the file, if one resolves. The receiver is
 * unregistered through the activity's destroy hook.
 */
package org.apache.cordova.engine;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.FileProviderUtil;
import com.rentedex.cmp.common.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * app的webView下载监听
 */
public class SystemDownloadListener implements DownloadListener {
    private final SystemWebViewEngine engine;
    /**
     * Download ids enqueued by this instance. The completion receiver accepts only these.
     */
    private ArrayList<Long> ids = new ArrayList<>();
    /**
     * Static, so it collects the URL of every download started by any listener instance.
     */
    public static Set<String> downloadUrlSet = new HashSet<>();
    private BroadcastReceiver broadcastReceiver;
    /**
     * Most recent progress dialog, dismissed when any tracked download completes.
     */
    private Dialog dialog;

    public SystemDownloadListener(SystemWebViewEngine engine) {
        this.engine = engine;
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without an id yields -1, which never matches an enqueued id.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (hasDownloadId(downloadId)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        DownloadManager.Query query = new DownloadManager.Query();
                        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        query.setFilterById(downloadId);
                        Cursor cur = downloader.query(query);
                        if (cur == null)
                            return;
                        Intent intent1 = null;
                        try {
                            if (cur.moveToFirst()) {
                                // If the row has no local URI, parsing throws. The catch below
                                // then ends handling without opening anything, and finally still
                                // closes the cursor.
                                Uri uri = Uri.parse(cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));// 得到文件的本地路径
                                int columnIndex = cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                                if (cur.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL && uri != null) {
                                    intent1 = new Intent(Intent.ACTION_VIEW);
                                    // The file path is wrapped in a content URI by the provider
                                    // helper. FLAG_GRANT_READ_URI_PERMISSION lets the viewer app
                                    // read it.
                                    intent1.setDataAndType(FileProviderUtil.getUriForFile(context, new File(uri.getPath())), engine.getCordovaWebView().getResourceApi().getMimeType(uri));
                                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // NEW_TASK is set because the intent is built from the
                                    // broadcast's context.
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            //关闭游标
                            cur.close();
                        }
                        if (intent1 == null) {
                            return;
                        }
                        // The intent is started only when some activity resolves it; otherwise the
                        // finished download is left unopened.
                        if (engine.cordova.getActivity().getPackageManager().queryIntentActivities(intent1, 0).size() > 0) {
                            engine.cordova.getActivity().startActivity(intent1);
                        }
                    }
                }
            };
            engine.cordova.getActivity().registerReceiver(broadcastReceiver, intentFilter);
        }

        // Unregisters on activity destruction. The receiver was registered on the activity and
        // would otherwise stay registered after it is gone.
        AndroidKt.doOnDestroyed(engine.cordova.getActivity(), (Function1<Object, Unit>) o -> {
            if (broadcastReceiver != null) {
                engine.cordova.getActivity().unregisterReceiver(broadcastReceiver);
            }
            return null;
        });
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            downloadUrlSet.add(url);
            LogUtils.d("huohuohuo", "onDownloadStart, url = " + url);
            // 通用二进制类型不用于推断后缀
            String fileName = getFileName(url, contentDisposition,
                    "application/octet-stream".equals(mimetype) || "application/octetstream".equals(mimetype) ? null : mimetype);

            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            // Copying the WebView's cookie and user agent lets the download manager fetch the file
            // with the same session as the page.
            request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
            request.addRequestHeader("User-Agent", userAgent);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(fileName);
            // The file name doubles as the notification title and the file name inside the public
            // Downloads directory.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            long id = getDownloadManager().enqueue(request);
            listener(id);


            // 创建一个下载的进度条
            try {
                Class<?> aClass = Class.forName("com.rentedex.cmp.m3_base.utils.CMPDialogUtil");
                Method showProgressDialog = aClass.getDeclaredMethod("showProgressDialog", Activity.class, String.class);
                // Any failure to find or call the dialog helper is only logged, and the download
                // already enqueued continues.
                dialog = (Dialog) showProgressDialog.invoke(null, engine.cordova.getActivity(), "下载中...");
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } catch (Exception exception) {
            // 下载失败
            AndroidUtil.toastShort(exception.getMessage());
        }
    }

    private void listener(long id) {
        // 记录下载id，供下载完成广播比对
        ids.add(id);
    }

    private boolean hasDownloadId(long id) {
        return ids.contains(id);
    }

    private DownloadManager getDownloadManager() {
        return (DownloadManager) engine.cordova.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Derives a name with exactly one dot before its suffix. If the guessed name has a suffix, all
     * dots in its body are removed. For example, "file.name.pdf" becomes "filename.pdf", and
     * ".pdf" becomes "unknownfile.pdf".
     */
    private String getFileName(String url, String contentDisposition, String mimetype) {

        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        //文件名后缀
        int i = fileName.lastIndexOf(".");
        String suffix = null;
        // A dot at index 0 or 1, or no dot at all, counts as having no suffix.
        if (i > 1 && i < fileName.length()) {
            suffix = fileName.substring(i + 1);
        }

        // An empty suffix, as in "report.", is also treated as missing. With no suffix, the
        // extension is looked up from the MIME type; for example, "report" with application/pdf
        // becomes "report.pdf". If no extension is found, the name is kept as guessed.
        if (TextUtils.isEmpty(suffix)) {
            //没有后缀时根据mimetype推断
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
            if (extension != null) {
                fileName = fileName.replace(".", "a");
                //添加文件后缀
                fileName += "." + extension;
            }
        } else {
            String webviewName = fileName.substring(0, i);
            if (webviewName.contains(".")) {
                //去掉文件名主体中所有的 .
                webviewName = webviewName.replace(".", "");
            }
            if (TextUtils.isEmpty(webviewName)) {
                //文件名为空，默认设置文件名
                webviewName = "unknownfile";
            }
            fileName = webviewName + "." + suffix;
        }
        return fileName;
    }
}
