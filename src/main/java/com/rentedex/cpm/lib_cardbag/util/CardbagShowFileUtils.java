package com.rentedex.cpm.lib_cardbag.util;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.entity.OpenFileData;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.downloadManagement.DownLoadManager;
import com.rentedex.cmp.downloadManagement.DownLoadManager.ActionInfo;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager.WPSParams;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardbagShowFileUtils {

    /**
     * Builds the attachment URL by appending fileId and fileName unencoded to the server base; for
     * example, fileId "12" and fileName "a.pdf" give base +
     * "/rest/attachment/file/12?fileName=a.pdf".
     */
    public static String getCollectFilePath(String fileId, String fileName) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/attachment/file/" + fileId + "?fileName=" + fileName;
        return url;
    }

    // 大图
    public static String getPicturePath(String fileId) {
        // size=source asks for the full-size image, while the small-picture variant takes its path
        // suffix from CardbagCommonType.
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/commonImage/showImage?size=source&id=" + fileId;
        return url;
    }

    public static String getSmallPicturePath(String fileId) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + CardbagCommonType.getSmallPicturePath(fileId);
        return url;
    }

    /**
     * 打开附件
     */
    public static void openFile(Activity activity, LocalFileData localFileData) throws JSONException{
        OpenFileData openFileData=new OpenFileData();
        OpenFileData.ExtData extData=new OpenFileData.ExtData();
        openFileData.setExtData(extData);
        openFileData.getExtData().setDownload(false);
        openFileData.getExtData().setFileId(localFileData.getFileId());
        // lastModified is the current time in milliseconds as a string, so each open carries a
        // fresh value.
        openFileData.getExtData().setLastModified(System.currentTimeMillis()+"");
        openFileData.getExtData().setOrigin(ServerInfoManager.getServerInfo().getServerurlForRentedex());
        OpenFileData.AttPageMenu attPageMenu=new OpenFileData.AttPageMenu();
        attPageMenu.setShare(false);
        openFileData.setAttPageMenu(attPageMenu);
        openFileData.setPath(localFileData.getFilePath());
        openFileData.setFilename(localFileData.getFileName());
        openFileData.setEdit(false);
        openFileData.setFrom("文档");

        List<OpenFileData> content=new ArrayList<>();
        content.add(openFileData);
        // Serializing with Gson and reparsing lets the checks below treat an absent key and a
        // literal "null" string alike.
        JSONObject data=new JSONObject(new Gson().toJson(openFileData));
        if (data.has("extData") && data.optJSONObject("extData") != null) {
            JSONObject extDataJSON = data.optJSONObject("extData");
            // When fileId is absent, the file path itself is written as fileId.
            if (!extDataJSON.has("fileId") || extDataJSON.optString("fileId").equals("null")) {
                extDataJSON.put("fileId", data.optString("path"));
            }
            if (!extDataJSON.has("origin") || extDataJSON.optString("origin").equals("null")) {
                // The fallback origin uses getServerurl(), not getServerurlForRentedex(), which
                // differs from the origin set above.
                extDataJSON.put("origin", ServerInfoManager.getServerInfo().getServerurl());
            }
            // An absent lastModified becomes an empty string.
            if (!extDataJSON.has("lastModified") || extDataJSON.optString("lastModified").equals("null")) {
                extDataJSON.put("lastModified", "");
            }
            data.put("extData", extDataJSON);
        }else {
            // Without any extData object, a new one is built with the same three fallbacks: path
            // as fileId, getServerurl() as origin, and empty lastModified.
            JSONObject extDataJSON=new JSONObject();
            extDataJSON.put("fileId", data.optString("path"));
            extDataJSON.put("origin", ServerInfoManager.getServerInfo().getServerurl());
            extDataJSON.put("lastModified","");
            data.put("extData", extDataJSON);
        }
        JSONObject extDataJSON = data.optJSONObject("extData");
        // WPSParams is read from the completed extData JSON, so it carries the fileId, origin and
        // lastModified filled in above.
        WPSParams params = GsonUtil.fromJson(extDataJSON.toString(),WPSParams.class);
        // When the JSON has an edit key, readOnly is its negation; with edit set to false above,
        // readOnly comes out true.
        if (data.has("edit")&& params != null) { // 优先取edit属性
            params.setReadOnly(!data.optBoolean("edit"));
        }
        params.setCopyRight(data.optString("copyRight"));
        // The reviewing pane default follows isReviseMode unless extData holds
        // isShowReviewingPaneRightDefault, and canPrint defaults to false.
        params.setShowReviewingPaneRightDefault(extDataJSON.optBoolean("isShowReviewingPaneRightDefault",params.isReviseMode()));
        params.setCanPrint(extDataJSON.optBoolean("canPrint",false));
        // ActionInfo is parsed from the same JSON, so its path and extData match the params built
        // above.
        ActionInfo actionInfo = GsonUtil.fromJson(data, ActionInfo.class);
        ActionInfo.ActionExtBean extBean = actionInfo.getExtData();
        extBean.setEncryption(extBean.isEncryption() ? true : false);
        actionInfo.setExtData(extBean);
        String groupKey = FeatureSupportControl.getFileSelectKey();
        actionInfo.setGroupKey(groupKey);
        String path = actionInfo.getPath();
        path.isEmpty();
        Uri uri = Uri.parse(path);
        // A missing scheme becomes "", so plain filesystem paths fall through to the last branch.
        String scheme = uri == null ? "" : (uri.getScheme() == null ? "" : uri.getScheme());

        if (path.startsWith("file://")) {
            path = path.substring("file://".length(), path.length());
            DownloadedFileInfoManager.showFile(activity,actionInfo.getVideoMenuKey(),path,null,null,params);
        } else if (scheme.equals("http") || scheme.equals("https")) {
            // A remote file that is already downloaded opens from local storage instead of being
            // fetched again.
            if(DownloadedFileInfoManager.isFileDownloaded(actionInfo)){
                DownloadedFileInfoManager.openFileDownloaded(activity,actionInfo,null, params);
            }else{
                // isShowAfterDownload is the inverse of getOnlinePlay, so online-play items are
                // downloaded without being shown afterward.
                downloadFile(activity,actionInfo,params,!actionInfo.getOnlinePlay(),true);
            }
        }else{
            // Any other path is treated as a local file, and nothing is shown if it does not
            // exist.
            File pdfFile = new File(path);
            if (pdfFile.exists()) {
                DownloadedFileInfoManager.showFile(activity,actionInfo.getVideoMenuKey(),path,null,null,params);
            }
        }
    }

    /**
     * Sets the target file to the attachment folder plus the name from FilePathUtils.getFileName,
     * then starts the download with a listener that ignores progress.
     */
    public static void downloadFile(final Activity activity,final ActionInfo actionInfo, final WPSParams wpsParams, final boolean isShowAfterDownload, boolean deletePath) {
        File folder = FilePathUtils.getAttachment(activity);
        actionInfo.setFileDownload(new File(folder, FilePathUtils.getFileName(actionInfo.getFilename())));
        DownLoadManager.startDownload(actionInfo, new DownLoadManager.DownloadListener() {
            @Override
            public void onProgressChanged(int progress, long total, long fileSize) {}

            @Override
            public void onError(JSONObject error) {
                // On error, the listener unregisters itself under the extData fileId.
                DownLoadManager.removeListener(actionInfo.extData.fileId,this);
            }

            @Override
            public void onFinish(String result) {
                if(isShowAfterDownload){
                    // result is passed as the local file path, and actionInfo.path as the original
                    // address.
                    DownloadedFileInfoManager.showFile(activity,actionInfo.getVideoMenuKey(),result,actionInfo.path,null,wpsParams);
                }
            }
        },deletePath,true);
    }

    /**
     * Sends an asynchronous GET with invoiceId placed in the URL path and a timeout of 30*1000L,
     * which is 30,000 ms.
     */
    public static void deleteExitInvoice(String invoiceId) {
        // 向服务端发起请求
        OkHttpRequestUtil.getAsync("onekey", ServerInfoManager.getServerInfo().getServerurlForRentedex()+ "/rest/ai/reimbursement/package/v1/submit/deleteRepeatInvoice/"+invoiceId+"?option.n_a_s=1", 30*1000L, null, new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass captures RequestData as the type Gson parses
                // the response into.
                Type type = new TypeToken<RequestData>() {}.getType();
                Gson gson = new Gson();
                RequestData requestData = gson.fromJson(result,type);
            }

            @Override
            public void onError(JSONObject errJO) {
                errJO.optString("message");
            }
        });
    }
}
