/*
 * Resolves a speech attachment to a local file. It builds the attachment URL from the current
 * server address and file id, validates it, picks a save path, then either reuses an earlier
 * recorded download or fetches the file over HTTP. The public downLoad method does the checks and
 * naming. The private download method consults the Realm table of CMPFileDownLoadInfo records,
 * streams the response to disk and stores a new record. Results go back through DownloadListener
 * as either a local path or a JSON error carrying a code from 22000 to 22004.
 */
package com.rentedex.cmp.speech.data.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody;
import com.rentedex.cmp.lib_http.handler.CMPProgressResponseBodyHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.speech.data.model.SpeechQaFileData;
import com.rentedex.cmp.speech.data.util.CommonUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

public class SpeechDownLoadManager {

    private static SpeechDownLoadManager instance;

    private SpeechDownLoadManager() {

    }

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * create two.
     */
    public static synchronized SpeechDownLoadManager getInStance() {
        if (instance == null) {
            instance = new SpeechDownLoadManager();
        }
        return instance;
    }

    /**
     * 下载附件
     *
     * @param fileData 下载文件的数据模型
     * @param listener 下载监听
     */
    public void downLoad(SpeechQaFileData fileData, DownloadListener listener) {
        // An address without a scheme leaves scheme as the empty string, which the http/https
        // check below rejects with 22002.
        String downLoadUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/attachment/file/" + fileData.getFileId();
        Uri uri = Uri.parse(downLoadUrl);
        String scheme = "";
        if (uri != null && uri.getScheme() != null) {
            scheme = uri.getScheme();
        }
        if ("".equals(downLoadUrl)) {
            listener.onError(CMPToJsErrorEntityUtile.creatError(22001, "下载地址不能为空", null));
            return;
        }
        if (!("http".equals(scheme) || "https".equals(scheme))) {
            listener.onError(CMPToJsErrorEntityUtile.creatError(22002, "下载地址非法", null));
            return;
        }
        String downloadFileName = fileData.getFilename();
        // Only an exactly empty name is rejected here; the name is then passed through
        // FilePathUtils.getFileName before it is used for paths.
        if ("".equals(downloadFileName)) {
            listener.onError(CMPToJsErrorEntityUtile.creatError(22003, "下载文件名不能为空", null));
            return;
        }
        downloadFileName = FilePathUtils.getFileName(downloadFileName);
        File downLoadDir = FilePathUtils.getDownload(BaseApplication.getInstance());

        // Pictures are saved to the public Pictures dir, other files to the download dir. The check
        // is case-sensitive, so ".JPG" goes to the download dir.
        File saveDir = downloadFileName.endsWith(".jpg") || downloadFileName.endsWith(".jpeg") || downloadFileName.endsWith(".png") ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : downLoadDir;
        File f = new File(saveDir, downloadFileName);
        // On a name clash the current time in milliseconds is inserted before the first dot, so
        // report.v2.pdf becomes report + millis + .v2.pdf; a name with no dot, or whose first
        // character is the dot, keeps its name unchanged.
        if (f.exists()) {
            int indexOf = downloadFileName.indexOf(".");
            if (indexOf > 0) {
                downloadFileName = downloadFileName.substring(0, indexOf) + System.currentTimeMillis() + downloadFileName.substring(indexOf);
            }
        }
        // The collision check above looked in the same directory the file is saved to; the new
        // name keeps its suffix.
        final File downloadFile = new File(saveDir, downloadFileName);
        download(downloadFileName, fileData, downLoadUrl, downloadFile, listener);
    }

    /**
     * Answers at once with a recorded path when a matching record points to a file that still
     * exists, using no network; otherwise it requires a connection and downloads to fDownload. The
     * Realm instance is closed on both branches before the listener runs or the request starts.
     */
    private void download(final String fileName, final SpeechQaFileData qaFileData, final String downLoadUrl, File fDownload, DownloadListener listener) {
        final String origin = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        Realm downLoadRealm = Realm.getDefaultInstance();
        // A record matches only when the file id, ext5 equal to the server address, ext1 equal to
        // the file's last-modified value and ext3 equal to "1" all agree, so a file changed on the
        // server misses this lookup.
        RealmResults<CMPFileDownLoadInfo> cmpFileDownLoadInfos = downLoadRealm.where(CMPFileDownLoadInfo.class).equalTo("fileId", qaFileData.getFileId()).equalTo("ext5", origin).equalTo("ext1", qaFileData.getExtData().getLastModified()).equalTo("ext3", "1").findAll();
        if (cmpFileDownLoadInfos.size() > 0) {
            // When several records match, the last one in the results is used.
            String filePath = cmpFileDownLoadInfos.last().getFilePath();//判断是否有此文件
            if (new File(filePath).exists()) {
                downLoadRealm.close();
                listener.onSuccess(filePath);
                return;
            }
        }
        downLoadRealm.close();
        // A record whose file has since been removed falls through to a fresh download, which
        // needs a connection; otherwise error 22000 is reported.
        if (!CommonUtils.isConnectNetwork(BaseApplication.getInstance())) {
            listener.onError(CMPToJsErrorEntityUtile.creatError(22000, "网络不给力，小致稍候为你服务", null));
            return;
        }

        final File finalfDownload = fDownload;
        OkHttpRequestUtil.download(downLoadUrl, new CMPProgressResponseBodyHandler() {
            // Progress updates are ignored; only completion and failure reach the listener.
            @Override
            public void update(long bytesRead, long contentLength, boolean done, Map<String, String>... headers) {

            }

            @Override
            public void onSuccess(CMPProgressResponseBody response, Map<String, String>... headers) {
                // The body is written in full before any database work, so a failure in the record
                // step below reports 22004 while the written file stays on disk.
                try {
                    BufferedSink sink = Okio.buffer(Okio.sink(finalfDownload));
                    //返回数据
                    sink.writeAll(response.source());
                    sink.close();
                    final String fileId = qaFileData.getFileId();
                    final String origin = ServerInfoManager.getServerInfo().getServerurlForRentedex();
                    final String ext1 = qaFileData.getExtData().getLastModified();
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        realm.beginTransaction();
                        CMPFileDownLoadInfo downLoadInfo = new CMPFileDownLoadInfo();
                        downLoadInfo.setOrigin(origin);
                        downLoadInfo.setLastModify(ext1);
                        downLoadInfo.setTypeDownload(true);
                        downLoadInfo.setFileId(fileId);

                        downLoadInfo.setFileType(FileUtils.getFileExtensionFromUrl(finalfDownload.getAbsolutePath()));
                        downLoadInfo.setFilePath(finalfDownload.getPath());

                        // Earlier records matching the same four conditions are removed inside
                        // this transaction before the new record is stored.
                        RealmResults<CMPFileDownLoadInfo> cmpFileDownLoadInfos = realm.where(CMPFileDownLoadInfo.class).equalTo("fileId", fileId).equalTo("ext5", origin).equalTo("ext1", ext1).equalTo("ext3", "1").findAll();
                        if (cmpFileDownLoadInfos != null && cmpFileDownLoadInfos.size() > 0) {
                            cmpFileDownLoadInfos.deleteAllFromRealm();
                        }
                        realm.copyToRealmOrUpdate(downLoadInfo);
                        realm.commitTransaction();
                        // For image suffixes, asks the media scanner to add the saved file to the
                        // media database, sending the broadcast through the current top activity.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(finalfDownload);
                            mediaScanIntent.setData(contentUri);
                            BaseApplication.getInstance().getTopActivity().sendBroadcast(mediaScanIntent);
                        }
                        listener.onSuccess(downLoadInfo.getFilePath());
                    } catch (Exception e) {
                        // A transaction left open by the failure is rolled back so the Realm can
                        // be closed in finally.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        e.printStackTrace();
                        listener.onError(CMPToJsErrorEntityUtile.creatError(22004, e.getLocalizedMessage(), null));
                    } finally {
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }
                } catch (IOException e) {
                    // An I/O failure while writing deletes the partial file, so no half-written
                    // file remains at this path.
                    if (finalfDownload.exists()) {
                        finalfDownload.delete();
                    }
                    e.printStackTrace();
                    JSONObject resultObj = CMPToJsErrorEntityUtile.creatError(22004, e.getLocalizedMessage(), null);
                    listener.onError(resultObj);
                }
            }

            @Override
            public void onError(JSONObject result, Map<String, String>... headers) {
                // Request failures also remove any file at the target path and pass the HTTP
                // layer's JSON error through unchanged.
                if (finalfDownload.exists()) {
                    finalfDownload.delete();
                }
                listener.onError(result);
            }
        });
    }

    /**
     * Receives download results: onSuccess gets the local file path, onError a JSON error built by
     * CMPToJsErrorEntityUtile or passed on from the HTTP layer.
     */
    public interface DownloadListener {
        void onSuccess(String path);

        void onError(JSONObject jsonObject);
    }

}
