/*
 * Uploads invoice image files for a card bag and then submits each uploaded file to the invoice
 * creation service, recording each outcome through CardbagRealUtil and reporting it to registered
 * UploadCall listeners. One shared instance owns a three-thread pool, two sets that keep an
 * invoice from being queued twice for upload or for submit, and the listener list. An upload runs
 * startUpload, postWithAsync and uploadFile on a pool thread. Its handler calls
 * saveUpFileRealmObj, which queues submit2service, whose worker runs startSubmit2service and then
 * saveSumbitInfo. A 401 response shuts the pool down, and only a later upload request restarts it.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.text.TextUtils;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.lib_http.entity.CMPProgressListener;
import com.rentedex.cmp.lib_http.entity.CountingFileRequestBody;
import com.rentedex.cmp.lib_http.handler.CMPProgressStringHandler;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.UpFileRealmObj;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceInfo;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardbagFileUtil {

    /**
     * Runs both the blocking upload calls and the blocking submit calls. uploadFileObj2service
     * replaces it when it has been shut down.
     */
    private ExecutorService fixedThreadPool = null;

    /**
     * 发票文件上传结果回调
     */
    public interface UploadCall {
        /**
         * 上传文件结果回调
         * @param isSuccess 是否成功
         * @param obj 发票信息
         */
        void uploadSuccess(boolean isSuccess, InvoiceInfo obj);

        /**
         * 上传文件前判断文件出错时的回调
         * @param invoiceEntityObj 实体
         */
        void uploadError(UpFileRealmObj invoiceEntityObj);

        /**
         * 提交发票结果回调
         * @param isSuccess 是否成功
         * @param realmObj 发票信息
         */
        void submitSuccess(boolean isSuccess, InvoiceInfo realmObj);

        /**
         * 刷新卡片包服务请求
         * @param packageID 卡片包ID
         */
        void refreshService(String packageID);
    }

    /**
     * Callback shape for checkExitFileByService; no code in this class invokes it.
     */
    public interface Md5Call {
        void call(boolean isSuccess, String result);
    }

    /**
     * 发票文件上传结果回调
     */
    private List<UploadCall> calls = null;

    /**
     * Invoices whose upload is queued or running. Set.add returning false is what rejects a second
     * request for the same invoice until the first one finishes or is dropped.
     */
    private Set<InvoiceInfo> upSets = null;

    /**
     * Invoices whose submit is queued or running; entries are removed in saveSumbitInfo, or when
     * the pool rejects the task.
     */
    private Set<InvoiceInfo> subSets = null;

    /**
     * Three worker threads are shared by both the upload and the submit tasks. Once the pool has
     * been shut down after a 401, the next upload request recreates it.
     */
    private CardbagFileUtil() {
        fixedThreadPool = Executors.newFixedThreadPool(3);
        // Created here and never reassigned, so the null checks in addCall and removeCall do not
        // trigger after construction.
        calls = new ArrayList<>();
    }

    /**
     * Holder class: the JVM initializes it, and so builds the single instance, on the first
     * getInstance call.
     */
    private static class SingleCardbagFileUtil{
        private static final CardbagFileUtil instance = new CardbagFileUtil();
    }

    public static CardbagFileUtil getInstance() {
        return SingleCardbagFileUtil.instance;
    }

    /**
     * 开始上传所有需要单独上传的发票
     * @param packageId 卡片包ID
     */
    public void uploadFile2service(String packageId) {
        // The invoices to upload come from CardbagRealUtil; each one is handed to
        // uploadFileObj2service, which drops any invoice already in flight.
        List<InvoiceInfo> list = CardbagRealUtil.getUploadList(packageId);
        if (list == null || list.size() < 1) {
            return;
        }

        for (InvoiceInfo obj: list) {
            uploadFileObj2service(obj);
        }
    }

    /**
     * 上传单个发票到服务器进行识别
     * @param invoiceEntity 上传发票的实体类对象
     */
    public void uploadFileObj2service(InvoiceInfo invoiceEntity) {

        if(invoiceEntity == null ){
            return;
        }
        if (upSets == null) {
            upSets = new HashSet<>();
        }

        // Only a newly added invoice is scheduled. A duplicate request returns silently without a
        // callback.
        if (upSets.add(invoiceEntity)) {
            if (fixedThreadPool.isShutdown()) {
                fixedThreadPool = Executors.newFixedThreadPool(3);
            }

            // The upload uses the invoice's own card bag ID as the package ID, not any ID the
            // caller passed to uploadFile2service.
            fixedThreadPool.execute(() -> {
                startUpload(invoiceEntity,invoiceEntity.getCardbagID());
            });
        }
    }

    /**
     * 保存上传发票文件结果文件
     * @param isSuccess 文件是否上传成功
     * @param invoiceEntityObj 上传发票实体
     * @param json 代表成功的服务器返回结果
     */
    private void saveUpFileRealmObj(boolean isSuccess, final InvoiceInfo invoiceEntityObj, String json) {
        String fileUrl = null;
        String requestId = null;
        String fid = null;
        String thumb = null;
        //上传文件结果回调给业务层处理数据
        if (isSuccess) {
            // Only the first element of "atts" is read. If "atts" is missing or empty, isSuccess
            // stays true but fileUrl stays null. If the first entry's fileUrl is null, the result
            // becomes a failure. A parse exception is only printed, so isSuccess keeps its
            // incoming value.
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("atts")) {
                    JSONArray jsonArray = obj.optJSONArray("atts");
                    if (jsonArray.length() > 0) {
                        JSONObject o = jsonArray.optJSONObject(0);

                        if (!o.isNull("fileUrl")) {
                            fileUrl = o.optString("fileUrl");
                            requestId = o.optString("requestId");
                            // fid is deliberately the same value as fileUrl; both are passed to
                            // the record update below.
                            fid = o.optString("fileUrl");

                            thumb = ServerInfoManager.getServerInfo()
                                .getBaseUrl() + "rest/commonImage/showImage?size=original&id="
                                + fileUrl;
                            invoiceEntityObj.setFileUrl(fileUrl);
                            //设置为上传成功
                            invoiceEntityObj.setUpType(CardbagCommonType.UPTYPE_UPLOAD_SUCCESS);
                        } else {
                            isSuccess = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The stored record is keyed by the file path ID and updated with the parsed URL, request
        // ID and thumbnail, which stay null on failure.
        CardbagRealUtil.seveUpFileRealmObjByUpload(isSuccess, invoiceEntityObj.getFilePath_id(),
                fileUrl, requestId, fid, thumb);

        // Leaving upSets before submitting lets the same invoice be uploaded again later.
        upSets.remove(invoiceEntityObj);
        //执行提交发票接口
        submit2service(invoiceEntityObj);

        for (UploadCall call:calls) {
            call.uploadSuccess(isSuccess, invoiceEntityObj);
        }
    }

    /**
     * 异步请求上传发票文件
     * @param invoiceEntity 发票实体
     * @param packageId 卡片包ID
     */
    public void startUpload(InvoiceInfo invoiceEntity, final String packageId) {
        if (invoiceEntity == null || TextUtils.isEmpty(packageId)) {
            return;
        }
        // Tag made from the path ID's hash plus the current millisecond, for example
        // "card-bag-12345-1700000000000", so each attempt gets a distinct request tag.
        String tag = "card-bag-" + invoiceEntity.getFilePath_id().hashCode() + "-" + System.currentTimeMillis();
        //根据发票文件路径判断是否存在
        File file = new File(invoiceEntity.getFilePath());
        // A missing file frees the invoice from upSets so it can be retried. No listener is told
        // and nothing is persisted.
        if (!file.isFile()) {
            upSets.remove(invoiceEntity);
            return;
        }
        String url = ServerInfoManager.getServerInfo().getBaseUrl() + "/rentedex/rest/attachment?";
        // This empty map is later given a Content-Type entry by uploadFile and used to build
        // headers.
        Map<String, String> param = new HashMap<>();

        postWithAsync(tag, url, file, param, invoiceEntity);
    }

    /**
     * 请求上传发票接口
     *
     * @param tag    标签
     * @param url    请求地址
     * @param file   需要上传的文件
     * @param params 请求的key-value参数
     */
    private void postWithAsync(String tag, String url, File file, Map<String, String> params,final InvoiceInfo invoiceEntity){
        // The file's own name is sent as the multipart file name, and the path ID is passed as
        // ext3, which uploadFile does not use. Both outcomes funnel into saveUpFileRealmObj;
        // progress updates are ignored.
        uploadFile(tag, url, file, file.getName(), params, invoiceEntity.getFilePath_id(), new CMPProgressStringHandler() {
            @Override
            public void onSuccess(String response) {
                saveUpFileRealmObj(true, invoiceEntity, response);
            }

            @Override
            public void onError(JSONObject response) {
                saveUpFileRealmObj(false, invoiceEntity, null);
            }

            @Override
            public void update(long bytesRead, long contentLength,
                               boolean done) {

            }
        });
    }

    /**
     * 上传文件接口
     * @param url           请求路径
     * @param file          需要上传的文件
     * @param param         请求参数
     * @param callback      响应回掉
     */
    public void uploadFile(String tag, String url, File file, String uploadFileName, Map<String, String> param, String ext3, final CMPProgressStringHandler callback){

        // grepUrl stays true only if it was already true and the URL starts with the current
        // server's base URL.
        callback.grepUrl = (callback.grepUrl && ServerInfoManager.getServerInfo() != null && url.startsWith(ServerInfoManager.getServerInfo().getBaseUrl()));
        // 获取OkHttpClient实例
        OkHttpClient okHttpClient = OkHttpUtil.getClient(null);
        // Early exits such as this one report through onFailure, not onError, so postWithAsync's
        // onError path and the upSets cleanup are not reached.
        if (okHttpClient == null) {
            callback.onFailure(null, new IOException("OkHttpClient 为空"));
            return;
        }
        //带上传度的异步请求
        CMPProgressListener progressListener = new CMPProgressListener() {
            @Override
            public boolean update(long bytesRead, long contentLength,boolean done) {
                callback.update(bytesRead, contentLength,  done);
                return true;
            }
        };
        //FormBody表单构造
        CountingFileRequestBody fileRequestBody = new CountingFileRequestBody(file, FileUtils.getMimeType(file.getAbsolutePath()), progressListener);

        MultipartBody requestBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("upload_file", uploadFileName, fileRequestBody).build();

        //Request请求构造
        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.tag(tag);
        if(param == null) {
            param = new HashMap<>();
        }
        // The Content-Type entry is added to the caller's map, which HeaderUtile.getHander turns
        // into request headers.
        param.put("Content-Type", "multipart/form-data");
        Map<String, String> header = HeaderUtile.getHander(param, url);
        if (header != null) {
            for (String key : header.keySet()) {
                requestBuilder.addHeader(key, header.get(key));
            }
        }
        // Request.Builder.url throws on a malformed URL; that is reported through onFailure
        // instead of escaping the pool thread.
        try {
            requestBuilder.url(url);
        } catch (Exception e) {
            callback.onFailure(null, e);
            return ;
        }

        //将请求堪称Call请求
        Call call = okHttpClient.newCall(requestBuilder.post(requestBody).build());

        callback.requestStartTime = System.currentTimeMillis();

        try {
            // execute() blocks the current thread until the response arrives, which is why uploads
            // run on the pool and not on the caller's thread.
            Response response = call.execute();
            if (response.isSuccessful()) {
                callback.onSuccess(response.body().string());
            } else {
                // The first 401 response shuts the pool down, which cancels queued uploads and
                // submits, and reports the session error once. Later submits are rejected until
                // an upload recreates the pool.
                if (response.code() == 401 && !fixedThreadPool.isShutdown()) {
                    //停止线程池中的后续任务
                    fixedThreadPool.shutdownNow();
                    Map<String, Object> obj = new HashMap<>();
                    obj.put("code", 401);
                    obj.put("message", "exit");
                    HandlerCommonErrorUtile.handlerHttpRequestError(new JSONObject(obj), BaseApplication.getInstance());
                }


                // Every non-2xx response, including 401, ends in onError, so the invoice is still
                // recorded as failed and a submit is still attempted.
                callback.onError(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(null);
        }

    }

    public void checkExitFileByService(List<LocalFileData> list, Md5Call call) {
    }

    /**
     * 提交全部发票
     * @param packageID 卡片包ID
     */
    public void submit2service(String packageID) {
        if (subSets == null) {
            subSets = new HashSet<>();
        }
        // Creating subSets before fetching the list ensures the set exists even when there is
        // nothing to submit.
        List<InvoiceInfo> obtain = CardbagRealUtil.getSubmitList(packageID);

        if (obtain == null || obtain.size() < 1) {
            return;
        }

        for (InvoiceInfo obj : obtain) {
            // Each invoice goes through the synchronized single-invoice overload, which skips any
            // already in subSets.
            submit2service(obj);
        }
    }

    /**
     * 提交单个发票
     * @param invoiceEntity 发票实体类
     */
    public synchronized void submit2service(InvoiceInfo invoiceEntity) {
        if (invoiceEntity == null) {
            return;
        }
        if (subSets == null) {
            subSets = new HashSet<>();
        }

        if (subSets.add(invoiceEntity)) {
            try {
                // After a 401 the pool is shut down and execute throws RejectedExecutionException.
                // Removing the invoice lets a later submit try again once an upload has recreated
                // the pool.
                fixedThreadPool.execute(() -> {
                    startSubmit2service(invoiceEntity);

                });
            } catch (RejectedExecutionException e) {
                subSets.remove(invoiceEntity);
            }
        }
    }

    /**
     * 提交单个发票到后台
     * @param invoiceEntity 发票实体类
     */
    public void startSubmit2service(InvoiceInfo invoiceEntity) {

        if (invoiceEntity == null) {
            return;
        }

        // The submit goes to a different server URL (getServerurlForRentedex) than the upload's
        // base URL.
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex()+ "/rest/ai/ocr/application/v1/invoice/createInvoice";//发票提交接口
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rPackageId",invoiceEntity.getCardbagID());//卡片包ID
            jsonObject.put("fileId", invoiceEntity.getFileUrl());//上传服务器成功后的文件ID
            // A blocking POST. Any exception, from building the JSON or from the request, is
            // recorded as a submit failure.
            json = OkHttpRequestUtil.postSyncString(url, jsonObject.toString());
            saveSumbitInfo(true, json, invoiceEntity);
        } catch (Exception e) {
            e.printStackTrace();
            saveSumbitInfo(false, null, invoiceEntity);
        }
    }

    /**
     * 保存发票提交结果并通知回调
     * @param isSuccess 请求是否成功
     * @param json 服务器返回结果
     * @param upFileRealmObj 发票信息
     */
    public void saveSumbitInfo(boolean isSuccess, String json, InvoiceInfo upFileRealmObj) {
        // A transport success is confirmed only when the body's "code" is 0. For example,
        // {"code":0} gives true and {"code":500} gives false; a missing "code" makes getInt throw
        // JSONException, which also counts as false.
        if (isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") == 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }

        // The result is persisted before the invoice leaves subSets and before listeners run.
        CardbagRealUtil.saveSubmitUFileInfo(upFileRealmObj,isSuccess);

        subSets.remove(upFileRealmObj);

        for (UploadCall call:calls) {
            call.submitSuccess(isSuccess, upFileRealmObj);
        }
    }

    /**
     * Listener methods are called from pool threads, so a registered UploadCall must handle being
     * invoked off its own thread.
     */
    public void removeCall(UploadCall call) {
        if (calls != null)
        calls.remove(call);
    }

    public void addCall(UploadCall call) {
        if (calls != null)
            calls.add(call);
    }

    /**
     * Case-insensitive match of four extensions: "PNG" and "jpeg" return true, while "bmp", an
     * empty string and null return false.
     */
    public static boolean isPicture(String fileType) {
        if (fileType == null) {
            return false;
        }
        String obj = fileType;

        obj = obj.toLowerCase();

        switch (obj) {
            case "jpg":
            case "gif":
            case "jpeg":
            case "png":
                return true;
            default:
                return false;
        }
    }

    // 暂停上传，文件状态标记为-6,不请求任何接口
    public boolean pauseUpload(InvoiceInfo invoiceEntity, String packageID) {
        // Pausing only writes the paused state; an upload already queued or running in the pool is
        // not cancelled.
        if (invoiceEntity == null) {
            return false;
        }

        return CardbagRealUtil.saveObjType(invoiceEntity.getFilePath_id(),packageID,CardbagCommonType.UPTYPE_PAUSE_UPLOAD);
    }

    /**
     * 获取文件MD5，暂未实现，始终返回null
     * @param file 文件
     * @return null
     */
    public String getMD5(File file) {
        return null;
    }
}
