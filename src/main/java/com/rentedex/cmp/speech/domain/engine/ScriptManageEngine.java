/*
 * Keeps the locally stored speech scripts (JSON configuration files) in step with the server and
 * loads them as intent objects. checkScriptUpdate posts the stored MD5 to the check endpoint. If
 * the reply asks for a download, downLoadScript saves a zip, and unZip extracts it into a random
 * folder under the data cache, replaces the script folder's contents and saves the new MD5.
 * getScriptByIntent loads one fixed intent from the app assets and all others from the script
 * folder, choosing the type by filename suffix. Two static atomic flags record whether an update
 * is running and whether it failed.
 */
package com.rentedex.cmp.speech.domain.engine;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.ZipUtils;
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody;
import com.rentedex.cmp.lib_http.handler.CMPProgressResponseBodyHandler;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.speech.data.exception.XzException;
import com.rentedex.cmp.speech.data.model.BaseIntent;
import com.rentedex.cmp.speech.data.model.CreateIntent;
import com.rentedex.cmp.speech.data.model.ScriptMd5;
import com.rentedex.cmp.speech.data.model.SearchIntent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理本地小致运营脚本
 *
 */
public class ScriptManageEngine {
    public static final String SCRIPT_MD5 = "xz_script_md5";
    private static final String TAG = ScriptManageEngine.class.getName();
    private static ScriptManageEngine instance = null;
    /**
     * Set to true by any failure in the check, download or save steps; cleared at the start of
     * each check.
     */
    private static AtomicBoolean updateError = new AtomicBoolean(false);
    private static AtomicBoolean isUpdate = new AtomicBoolean(false);
    /**
     * Both paths are relative and are turned into full request URLs by M3UrlUtile before each
     * call.
     */
    private static final String downloadUrl = "/rest/xiaozhi/platform/app/download";
    private static final String checkUrl = "/rest/xiaozhi/platform/app/checkMd5";
    private ScriptManageEngine() {
    }

    public static synchronized ScriptManageEngine getInstance() {
        if (instance == null) {
            instance = new ScriptManageEngine();
        }
        return instance;
    }


    /**
     * 获取指定脚本
     *
     * @param intent 需获取的脚本意图
     * @return 指定的脚本内容
     */
    public BaseIntent getScriptByIntent(String intent) throws XzException {
        // This one intent is read from the bundled assets as a plain BaseIntent and never throws;
        // every other intent comes from the downloaded folder.
        if ("SENDIMMESSAGE".equals(intent)) {
            return getScriptByAssets(intent);
        }
        return getScriptByFileName(intent);
    }

    /**
     * 检查是否有下载到小致脚本,如果文件下有文件，则认为有小致脚本
     */
    public boolean hasScript() {
        File folder = FilePathUtils.getXzZip(BaseApplication.getInstance());
        // isDirectory is checked first, so listFiles, which returns null for a non-directory, is
        // not reached in that case; a folder with at least one entry of any kind counts as having
        // scripts.
        if (!folder.isDirectory() || !folder.exists() || folder.listFiles().length <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取聚点存放中的命令
     *
     * @param fileName 需要获取的意图的文件名
     * @return 转换后的命令文件
     */
    private BaseIntent getScriptByFileName(String fileName) throws XzException {
        LogUtils.e(TAG, fileName);
        BaseIntent baseIntent = null;
        File folder = FilePathUtils.getXzZip(BaseApplication.getInstance());
        // The file name is the intent plus ".json", so intent "X_C" is read from "X_C.json" in the
        // script folder.
        File file = new File(folder, fileName + ".json");
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                // available() is used as the file size, and the whole file is read in a single
                // read call.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String content = new String(buffer, "UTF-8");
                // The suffix picks the type: "_C" or "_c" gives CreateIntent, "_S" or "_s" gives
                // SearchIntent; any other suffix leaves the result null even when the file exists.
                if (fileName.endsWith("_C") || fileName.endsWith("_c")) {
                    baseIntent = GsonUtil.fromJson(content, CreateIntent.class);
                } else if (fileName.endsWith("_S") || fileName.endsWith("_s")) {
                    baseIntent = GsonUtil.fromJson(content, SearchIntent.class);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (baseIntent == null) {
            // A missing file, a read error and an unknown suffix all end here with error code
            // 70001.
            throw new XzException("没有找到意图是" + fileName + "的配置单", 70001);
        }
        return baseIntent;
    }

    /**
     * 下载小致调度脚本
     */
    public void downLoadScript(final String md5) {
        File folder = FilePathUtils.getXzZip(BaseApplication.getInstance());
        // The archive is saved as "appscript.zip" inside the script folder, replacing any earlier
        // copy, until unZip deletes it.
        final File fileDownload = new File(folder, "appscript.zip");
        OkHttpRequestUtil.download(M3UrlUtile.getRequestM3PathForRentedex(downloadUrl),
                new CMPProgressResponseBodyHandler() {
                    @Override
                    public void onSuccess(CMPProgressResponseBody responseBody,
                                          Map<String, String>... params) {
                        LogUtils.d(TAG, "下载成功");
                        try {
                            if (fileDownload.exists()) {
                                fileDownload.delete();
                            }
                            if (fileDownload.createNewFile()) {
                                BufferedSink sink = Okio.buffer(Okio.sink(fileDownload));
                                sink.writeAll(responseBody.source());
                                sink.close();
                                // The MD5 from the check response is passed through so it is
                                // stored only after extraction has run.
                                unZip(fileDownload, md5);
                            } else {
                                LogUtils.e(TAG, () -> "file create failed");
                                // Every failure on this path marks the update as not running and
                                // as failed.
                                setUpdateStatus(false, true);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            setUpdateStatus(false, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            setUpdateStatus(false, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            setUpdateStatus(false, true);
                        }
                    }

                    @Override
                    public void onError(JSONObject error, Map<String, String>... params) {
                        setUpdateStatus(false, true);
                    }

                    // Download progress is ignored.
                    @Override
                    public void update(final long bytesRead, final long contentLength, boolean done,
                                       Map<String, String>... header) {
                    }
                }
        );
    }

    /**
     * 检查脚本文件是否需要下载并更新
     */
    public void checkScriptUpdate() {
        // Both flags are cleared before the request; they change again only through the callbacks
        // below.
        setUpdateStatus(false, false);
        String md5 = LocalDataUtile.getDataForKey(SCRIPT_MD5, false);
        if (md5 == null) {
            // "-1" is sent when no MD5 has been stored yet, for example before the first
            // successful update.
            md5 = "-1";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("md5", md5);
        String json = GsonUtil.toJson(map);
        OkHttpRequestUtil.postAsync(M3UrlUtile.getRequestM3PathForRentedex(checkUrl),
                json, new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // A reply without a "data" object counts as a failed update.
                            if (dataObject == null) {
                                setUpdateStatus(false, true);
                                return;
                            }
                            ScriptMd5 scriptMd5 = GsonUtil.fromJson(dataObject, ScriptMd5.class);
                            // isUpdate stays true while the download runs; if no download is
                            // needed, both flags stay false. A JSON parse error is only printed
                            // and leaves the flags unchanged.
                            if (scriptMd5.getDownload()) {
                                isUpdate.set(true);
                                downLoadScript(scriptMd5.getMd5());
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(JSONObject error) {

                        setUpdateStatus(false, true);
                    }
                });
    }

    // 解压压缩包
    private void unZip(File zip, String md5) throws Exception {
        // A random six-character folder keeps extraction apart from the live scripts, so a failed
        // extraction leaves the old scripts in place.
        String s = StringUtils.RandomString(6);
        // 存放数据解压的路径
        File dataCache = FilePathUtils.getDataCache(BaseApplication.getInstance());
        File uniKey = new File(dataCache, s);
        if (!uniKey.exists())
            uniKey.mkdir();
        // The zip is deleted in the finally block whether or not extraction succeeds.
        try {

            ZipUtils.unZipFiles(zip, uniKey.getAbsolutePath(), null);
        } catch (IOException e) {
            LogUtils.e(TAG, "解压小致配置单失败");
            e.printStackTrace();
            //1、解压失败抛异常解压压缩包失败，存放到工作目录数据没有更新
            throw new Exception("解压小致配置单失败");
        } finally {
            // 删除压缩包文件
            zip.delete();
        }
        // 拷贝到小致正式环境的目录下(先移除旧配置单脚本）
        File xzZip = FilePathUtils.getXzZip(BaseApplication.getInstance());
        // Old scripts are removed only after extraction has succeeded.
        if (xzZip.isDirectory() && xzZip.exists() && xzZip.listFiles().length > 0) {
            FileUtils.deleteFile(xzZip.getPath());
        }

        try {
            // If this copy fails, the old scripts have already been deleted and the folder may be
            // left partly filled.
            FilePathUtils.copyDirectory(uniKey, xzZip);
        } catch (IOException e) {
            e.printStackTrace();
            //2.新旧配置单拷贝失败，抛异常表示更新失败，仍保存md5到sp
            throw new Exception("拷贝小致配置文件到正式目录错误");
        } finally {
            //3.保存md5到sp,结束更新
            LocalDataUtile.saveDataForKey(ScriptManageEngine.SCRIPT_MD5, md5, true, false);
            isUpdate.set(false);
        }
        // The temporary folder is removed only after a successful copy; after a copy failure it
        // stays in the data cache.
        FileUtils.deleteFile(uniKey.getAbsolutePath());

    }

    /**
     * Writes both flags at once; every failure path in this class calls it as (false, true).
     */
    private void setUpdateStatus(boolean updateing, boolean error) {
        isUpdate.set(updateing);
        updateError.set(error);
    }

    private BaseIntent getScriptByAssets(String fileName) {
        fileName += ".json";
        BaseIntent baseIntent = null;
        InputStream inputStream;
        try {
            inputStream = BaseApplication.getInstance().getResources().getAssets().open(fileName);
            // available() is used as the asset size; unlike the folder path, an IO error here is
            // only printed and the method returns null instead of throwing.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String content = new String(buffer, "UTF-8");
            LogUtils.d(TAG, () -> content);
            baseIntent = GsonUtil.fromJson(content, BaseIntent.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baseIntent;
    }
}
