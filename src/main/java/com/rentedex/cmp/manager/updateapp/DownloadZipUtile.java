/*
 * Downloads an app package zip over HTTP, unpacks it into a random cache folder, reads its
 * manifest, copies the contents into a module directory named from that manifest and saves an
 * AppInfo record for it. downloadZipAppAsy runs the same work on an AsyncTask, while
 * downloadZipApp blocks the calling thread and reports byte progress, success or a 10000 error
 * through the callback. Unpacking starts only after the whole zip is written, and the zip is
 * deleted whether unpacking succeeds or not.
 */
package com.rentedex.cmp.manager.updateapp;

import android.os.AsyncTask;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.TimeUtil;
import com.rentedex.cmp.common.utils.ZipUtils;
import com.rentedex.cmp.lib_http.entity.CMPProgressListener;
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.object.AppInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;
import com.rentedex.cmp.m3_base.utils.ManagerAppUtile;
import com.rentedex.cmp.m3_base.utils.ManifestUtile;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

public class DownloadZipUtile {

    /**
     * Returns at once; the callback methods are then invoked on the task's background thread,
     * because downloadZipApp calls them directly from doInBackground.
     */
    public static void downloadZipAppAsy(String url, String appAppend, CMPResultCallback<Boolean> downloadZipCallBack) {
        new DownloadZipAppTask(url, appAppend, downloadZipCallBack).execute();
    }

    /**
     * 下载应用报并保存数据
     * 这里做了对 单个模块的更新
     */
    public static void downloadZipApp(String url, String appAppend, final CMPResultCallback<Boolean> downloadZipCallBack) {
        try {
            // Six random characters plus ".zip" name the temporary download, and any file already
            // holding that name is removed first.
            String uuid = StringUtils.RandomString(6) + ".zip";
            File zip = FilePathUtils.getAppsZip(SpeechApp.getInstance());
            File file = new File(zip, uuid);
            if (file.exists()) {
                file.delete();
            }
            // Blocking GET with a timeout of 60 * 1000 ms, that is 60 seconds.
            Response response = OkHttpRequestUtil.getSync(url, 60 * 1000L);
            // Wraps the body so that reading it reports progress; each update is passed straight
            // to the callback.
            final CMPProgressResponseBody responseBody =
                    new CMPProgressResponseBody(response.body(), true, new CMPProgressListener() {
                        @Override
                        public boolean update(long progress, long total, boolean done) {
                            downloadZipCallBack.progress(progress, total, done);
                            return true;
                        }
                    });
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            // Draining the wrapped source is what fires the progress updates, and close must run
            // before unzipping so that all buffered bytes reach the file.
            sink.writeAll(responseBody.source());
            sink.close();
            // appAppend arrives as SHAMD5 and is stored as the zip MD5 of the saved AppInfo.
            unZipAndSaveMainifest(file, appAppend);
            downloadZipCallBack.onSuccess(true);
        } catch (Exception e) {
            downloadZipCallBack.onError(new CMPErrorCode(10000,
                    "下载应用包失败", e.toString()));
        }
    }

    private static class DownloadZipAppTask extends AsyncTask<Void, Integer, Void> {

        private String url;
        private String appAppend;
        private CMPResultCallback<Boolean> downloadZipCallBack;

        public DownloadZipAppTask(String url, String appAppend, CMPResultCallback<Boolean> downloadZipCallBack) {
            this.url = url;
            this.appAppend = appAppend;
            this.downloadZipCallBack = downloadZipCallBack;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Returns null because results travel only through the callback.
            downloadZipApp(url, appAppend, downloadZipCallBack);
            return null;
        }
    }

    /**
     * 解压下载的文件 拷贝到正式模块目录 并保存应用信息
     */
    private static void unZipAndSaveMainifest(File file, String SHAMD5) throws Exception {
        // The random name labels the unpack folder and also serves as the module name if building
        // the MD5 name fails.
        String unZipPath = StringUtils.RandomString(6);
        File cache = FilePathUtils.getDataCache(SpeechApp.getInstance());
        File zipModule = new File(cache, unZipPath);
        if (!zipModule.exists()) zipModule.mkdir();//创建文件夹
        try {
            ZipUtils.unZipFiles(file, zipModule.getAbsolutePath(), null);
        } catch (IOException e) {
            LogUtils.e("解压应用包失败");
            e.printStackTrace();
            throw new Exception("解压应用包失败");
        } finally {
            // Runs on both success and failure, so the downloaded zip never outlives this step.
            file.delete();
        }
        JSONObject manitest;
        try {
            manitest = ManifestUtile.getManifest(zipModule.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.e("读取应用包配置信息出错" + e.toString());
            e.printStackTrace();
            throw new Exception("读取应用包配置信息出错");
        }
        AppInfo info = new AppInfo();
        info.setDownloadTime(TimeUtil.getCurrentTimeStamp());
        // With a null manifest only the download time is set, and nothing is copied or saved.
        if (manitest != null) {
            String domain = manitest.optString("team");
            String appName = manitest.optString("bundleName");
            LogUtils.i(DownloadZipUtile.class.getSimpleName(), "DownloadApp, app 模块下载解压成功, 模块名称: " + appName);
            String version = manitest.optString("version");
            String appFileName = null;
            try {
                // Builds a name such as "<md5>_team_bundle" from the MD5 of appName and domain,
                // then domain and appName.
                appFileName = ManagerAppUtile.getAppFileNameMD5(appName, domain) + "_" + domain + "_" + appName;
            } catch (Exception e) {
                appFileName = unZipPath;
                LogUtils.e("生成Md5 码名称出错,设置为随机名称" + appFileName);
                e.printStackTrace();
            }
            File newDataAPP = FilePathUtils.getMoudle(SpeechApp.getInstance(), appFileName);
            String dataPath_old = newDataAPP.getPath();


            // A non-empty earlier copy of the module is deleted so that old files do not mix with
            // the new ones.
            if (newDataAPP.isDirectory() && newDataAPP.exists() && newDataAPP.listFiles().length != 0) {
                //以前存在的话 覆盖下面的内容
                FileUtils.deleteFile(dataPath_old);
            }
            try {
                FilePathUtils.copyDirectory(zipModule, newDataAPP);
            } catch (IOException e) {
                LogUtils.e("拷贝文件到正式目录错误");
                e.printStackTrace();
                // The outer catch in downloadZipApp turns this into error 10000.
                throw new CMPCheckUpdate.UpdateAppException("读取应用包配置信息出错", e);
            }
            // The unpack folder is removed only after a successful copy.
            FileUtils.deleteFile(zipModule.getAbsolutePath());
            String path = "file://" + dataPath_old;
            String urlScheme = manitest.optString("urlSchemes");
            String appId = manitest.optString("appId");
            String team = manitest.optString("team");
            String versionAndDomain = manitest.optString("bundleName");
            info.setName(versionAndDomain);
            info.setAppId(appId);
            info.setDomain(team);
            info.setUrlSchemes(urlScheme);
            info.setPath(path);
            info.setVersion(version);
            info.setAppZipMd5(SHAMD5);
            info.setPresetVersion(M3StaticValue.CHECK_UPDATE_VERSION);
            //保存服务器ID
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo != null) {
                info.setServerID(serverInfo.getServerID());
            } else {
                // When no server info is stored, "def" is saved as the server ID.
                info.setServerID("def");
                LogUtils.e("这里是异常情况，未找到服务器ID，以默认的服务器ID存入的");
            }
            //是否存在合并插件字段
            if (manitest.has("automerge")) {
                info.setExtend1("true");
            }
            info.setExtend2("");
            MAppManager.saveAppInfo(info);
        }
    }

}
