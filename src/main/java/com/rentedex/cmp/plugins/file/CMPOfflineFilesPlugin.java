/*
 * Bridges JavaScript calls to the native offline-file screens. execute dispatches on the action
 * name: it launches FileSelectActivity, queries the downloaded-file store, or forwards select,
 * unselect, delete and title changes to the MyAndDeviceFileSelectFragment or
 * MyAndPDFFileSelectFragment that is the parent of the current Cordova fragment. Only
 * getLocalOfflineFiles waits for a result. It stores its callback in a field and starts the picker
 * with request code 1000. onActivityResult then reads the chosen paths, compresses large JPEG or
 * PNG images through tryCompressPic, and answers with a files array. The paged file query answers
 * from its result callback, and the other actions answer their own callback directly.
 */
package com.rentedex.cmp.plugins.file;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.download.activity.CMPFilePreviewActivity;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.m3_base.db.object.not_realm.CMPFileDownLoadInfoEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.plugins.file.entity.M1File;
import com.rentedex.cmp.plugins.file.ui.CommonUtils;
import com.rentedex.cmp.plugins.file.ui.FileSelectActivity;
import com.rentedex.cmp.plugins.file.ui.FileSelectFragment;
import com.rentedex.cmp.plugins.file.ui.MyAndDeviceFileSelectFragment;
import com.rentedex.cmp.plugins.file.ui.MyAndPDFFileSelectFragment;
import com.rentedex.cmp.plugins.image.BitmapCompress;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actions are matched by exact, case-sensitive comparison with the constants below.
 */
public class CMPOfflineFilesPlugin extends CordovaPlugin {

    private static final String GET_ACTION = "getLocalOfflineFiles";
    private static final String CLICK_ACTION = "click";
    private static final String OPEN_ACTION = "openOfflineFilesModule";
    private static final String GET_DOWNLOADED_FILES_ACTION = "getLocalFilesByType";
    private static final String DELETEFILE_ACTION = "deleteFile";
    private static final String CLEAR_ACTION = "clearFileByType";
    private static final String SELECTFILE_ACTION = "selectFile";
    private static final String UNSELECTFILE_ACTION = "unSelectFile";
    private static final String GETCURSELECTEDFILES_ACTION = "getCurSelectedFiles";
    private static final String CHANGE_TITLE_ACTION = "changeTitle";
    private static final String GET_PAGEINFO_ACTION = "getPageInfo";


    /**
     * Holds the callback of the last getLocalOfflineFiles or openOfflineFilesModule call, and each
     * such call overwrites it. onActivityResult answers only this callback, and only the
     * request-code-1000 result that getLocalOfflineFiles starts produces an answer.
     */
    private CallbackContext callbackContext;

    /**
     * Returns true for handled actions. It returns false for unknown names, and also for
     * getCurSelectedFiles, changeTitle and click when neither supported parent fragment hosts the
     * page; Cordova reports false to JavaScript as an invalid action.
     */
    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        if (action.equals(GET_ACTION)) {
            this.callbackContext = callbackContext;

            // optJSONObject yields null when the first argument is missing or not an object, and
            // getLocalOfflineFiles then uses its defaults.
            JSONObject jsonObj = args.optJSONObject(0);
            getLocalOfflineFiles(jsonObj);
            return true;
        } else if (action.equals(OPEN_ACTION)) {
            this.callbackContext = callbackContext;
            String title = null;
            // A missing or non-object argument leaves jsonObject null. The resulting exception is
            // swallowed and title stays null, which openOfflineFilesModule replaces with the
            // offline-documents string.
            try {
                JSONObject jsonObject = args.optJSONObject(0);
                title = jsonObject.optString("name");
            } catch (Exception e) {
            }
           openOfflineFilesModule(title);
            return true;
        } else if (action.equals(GET_DOWNLOADED_FILES_ACTION)) {
            String type = "0";
            String keyWord = "";
            int pageIndex = 1;
            int pageCount = 10;
            int startIndex = -1;

            // Once an argument object exists, optString and optInt replace the defaults above even
            // for absent keys, giving empty strings and 0. The defaults survive only when the
            // argument itself is missing.
            try {
                JSONObject jsonObject = args.optJSONObject(0);
                type = jsonObject.optString("type");
                keyWord = jsonObject.optString("keyWord");
               pageIndex = jsonObject.optInt("pageIndex");
               pageCount = jsonObject.optInt("pageCount");
               startIndex = jsonObject.optInt("startIndex", -1);
            } catch (Exception e) {
            }
            final CallbackContext finalcallbackContext = callbackContext;
            // An explicit startIndex of 0 or more wins. Otherwise it is derived from the page:
            // pageIndex 3 with pageCount 10 gives (3-1)*10 = 20, and pageIndex 0 with pageCount 0
            // gives 0.
            if (startIndex <= -1)
                startIndex = (pageIndex - 1) * pageCount;
            // The result, a list of lists, is serialized with Gson and sent as a JSON string
            // rather than as a JSONObject.
            LocalDownloadedFileUtil.getPageLocalDownloadedFilesByType(type, keyWord, startIndex, pageCount, new CMPResultCallback<ArrayList<ArrayList<CMPFileDownLoadInfoEntity>>>() {
                @Override
                public void onSuccess(ArrayList<ArrayList<CMPFileDownLoadInfoEntity>> arrayListArrayList) {
                    finalcallbackContext.success(GsonUtil.toJson(arrayListArrayList));
                }
                @Override
                public void onError(CMPErrorCode cmpErrorCode) { }
            });
            return true;
        }
        else if(action.equals(GET_PAGEINFO_ACTION)){
            String type = "0";
            // Page info comes from the enclosing MyAndDeviceFileSelectFragment or MyAndPDFFileSelectFragment. The
            // reported type is "0" in view mode and "1" otherwise. With neither parent the action
            // still returns true but never answers the callback.
            if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndDeviceFileSelectFragment){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type",((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).type==FileSelectFragment.C_iFileSelect_Type_View ? type : "1");
                jsonObject.put("maxSelectCount",((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).maxSelectCount);
                // The JSON key maxFileSize carries the fragment's maxSelectFileSize field, and
                // maxSelectCount is passed under its own name.
                jsonObject.put("maxFileSize",((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).maxSelectFileSize);
                callbackContext.success(jsonObject);
            }else if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndPDFFileSelectFragment){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type",((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).type==FileSelectFragment.C_iFileSelect_Type_View ? type : "1");
                jsonObject.put("maxSelectCount",((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).maxSelectCount);
                jsonObject.put("maxFileSize",((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).maxSelectFileSize);
                callbackContext.success(jsonObject);
            }
            return true;
        }
        else if (DELETEFILE_ACTION.equals(action))
        {
            try
            {
                // TypeToken keeps the generic element type at runtime, so Gson builds
                // CMPFileDownLoadInfoEntity objects instead of generic maps.
                Type type = new TypeToken<ArrayList<CMPFileDownLoadInfoEntity>>(){}.getType();
                ArrayList<CMPFileDownLoadInfoEntity> fileList = fileList = GsonUtil.fromJson(args.get(0).toString(),type);
                if(fileList!=null){
                    for(CMPFileDownLoadInfoEntity entity : fileList){
                        // Each entity is stamped with the current file-select user key from
                        // FeatureSupportControl, replacing any value from the JSON, before its
                        // download record is deleted.
                        entity.setUserKey(FeatureSupportControl.getFileSelectKey());
                        DownloadedFileInfoManager.deleteFileDownloadRec(entity);
                    }
                    // Deleted files are also dropped from the host fragment's selection, so a
                    // later getCurSelectedFiles no longer returns them.
                    if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndDeviceFileSelectFragment){
                        ((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).unSelect(fileList);
                    }else if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndPDFFileSelectFragment){
                        ((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).unSelect(fileList);
                    }
                    // reset runs only when the list parsed. A null list from Gson still reports
                    // success without changing anything.
                    LocalDownloadedFileUtil.reset();
                }
                callbackContext.success();
            }
            catch (Exception e)
            {
                // Parse failures, including a first argument that is not an array, end here with
                // the exception message as the error.
                callbackContext.error(e.getMessage());
            }
            return true;
        }
        else if (CLEAR_ACTION.equals(action))
        {
            try
            {
                // The cast throws when the first argument is not a JSONObject, and args.get throws
                // when there is no argument; the catch below turns either into an error callback.
                JSONObject json = (JSONObject) args.get(0);
                String type=json.optString("type");
                // Records are removed by user key and type together, and then the host fragment
                // drops its selections of that type.
                DownloadedFileInfoManager.deleteFileDownloadRecByType(FeatureSupportControl.getFileSelectKey(),type);
                if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndDeviceFileSelectFragment){
                    ((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).unSelectType(type);
                }else if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndPDFFileSelectFragment){
                    ((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).unSelectType(type);
                }
                LocalDownloadedFileUtil.reset();
                callbackContext.success();
            }
            catch (Exception e)
            {
                callbackContext.error(e.getMessage());
            }
            return true;
        }
        else if (SELECTFILE_ACTION.equals(action))
        {
            try
            {
                Type type = new TypeToken<ArrayList<CMPFileDownLoadInfoEntity>>(){}.getType();
                ArrayList<CMPFileDownLoadInfoEntity> fileList = fileList = GsonUtil.fromJson(args.get(0).toString(),type);
                // A null result from Gson throws here and is reported through the catch below.
                for(CMPFileDownLoadInfoEntity entity : fileList){
                    entity.setUserKey(FeatureSupportControl.getFileSelectKey());
                }
                if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndDeviceFileSelectFragment){
                    // select returns false when the host fragment refuses the list, and that
                    // refusal is reported with the message "over size".
                    boolean result = ((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).select(fileList);
                    if(!result){
                        callbackContext.error("over size");
                    }
                }else if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndPDFFileSelectFragment){
                    boolean result = ((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).select(fileList);
                    if(!result){
                        callbackContext.error("over size");
                    }
                }
                callbackContext.success();
            }
            catch (Exception e)
            {
                callbackContext.error(e.getMessage());
            }
            return true;
        }
        else if (UNSELECTFILE_ACTION.equals(action))
        {
            try
            {
                Type type = new TypeToken<ArrayList<CMPFileDownLoadInfoEntity>>(){}.getType();
                ArrayList<CMPFileDownLoadInfoEntity> fileList = fileList = GsonUtil.fromJson(args.get(0).toString(),type);
                for(CMPFileDownLoadInfoEntity entity : fileList){
                    entity.setUserKey(FeatureSupportControl.getFileSelectKey());
                }
                if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndDeviceFileSelectFragment){
                    ((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).unSelect(fileList);
                }else if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndPDFFileSelectFragment){
                    ((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).unSelect(fileList);
                }
                callbackContext.success();
            }
            catch (Exception e)
            {
                callbackContext.error(e.getMessage());
            }
            return true;
        }
        else if (GETCURSELECTEDFILES_ACTION.equals(action))
        {
            if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndDeviceFileSelectFragment){
                // The plugin keeps no selection state. The list is read from the host fragment on
                // each call and sent as a JSON string.
                ArrayList<CMPFileDownLoadInfoEntity> fileList = ((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).getSelectedList();
                callbackContext.success(GsonUtil.toJson(fileList));
                return true;
            }else if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndPDFFileSelectFragment){
                ArrayList<CMPFileDownLoadInfoEntity> fileList = ((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).getSelectedList();
                callbackContext.success(GsonUtil.toJson(fileList));
                return true;
            }
        }
        else if (CHANGE_TITLE_ACTION.equals(action))
        {
            if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndDeviceFileSelectFragment){
                // When absent, type and title become empty strings before they are passed to the
                // host fragment.
                JSONObject json = args.optJSONObject(0);
                String type=json.optString("type");
                String name=json.optString("title");
                ((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).changeTitle(type,name);
                return true;
            }else if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndPDFFileSelectFragment){
                JSONObject json = args.optJSONObject(0);
                String type=json.optString("type");
                String name=json.optString("title");
                ((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).changeTitle(type,name);
                return true;
            }
        }
        else if(CLICK_ACTION.equals(action)){
            if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndDeviceFileSelectFragment){
                // The click argument is a single entity rather than a list, so it is parsed with
                // the class directly.
                CMPFileDownLoadInfoEntity fileDownLoadEntity = GsonUtil.fromJson(args.get(0).toString(),CMPFileDownLoadInfoEntity.class);
                fileDownLoadEntity.setUserKey(FeatureSupportControl.getFileSelectKey());
                // A click acts only in view mode. In other modes the action still returns true but
                // sends no callback.
                if(((MyAndDeviceFileSelectFragment)cordova.getFragment().getParentFragment()).type == FileSelectFragment.C_iFileSelect_Type_View) {
                    // The MIME type is looked up from a dot plus the stored extension, so fileType
                    // jpg becomes ".jpg". Image types open through CommonUtils, and every other
                    // type opens in CMPFilePreviewActivity.
                    if (FileUtils.getMimeType("."+fileDownLoadEntity.getFileType()).startsWith("image/")) {
                        String fileName = fileDownLoadEntity.getFilePath();
                        // A file with no local path falls back to its URL as the name to display.
                        if (StringUtils.isEmpty(fileName)) {
                            fileName = fileDownLoadEntity.getUrl();
                        }
                        CommonUtils.displayByThirdPartySoftware(cordova.getActivity(), fileDownLoadEntity.getFileType(), fileName, fileDownLoadEntity.getUrl(), true);
                    } else {

                        Intent intent = new Intent(cordova.getActivity(), CMPFilePreviewActivity.class);
                        // The entity travels to the preview screen as a Gson JSON string, with
                        // printing and sharing enabled.
                        intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_DOWNLOADED_BEAN, GsonUtil.toJson(fileDownLoadEntity));
                        intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_CAN_PRINT, true);
                        intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_CAN_SHARE, true);

                        cordova.startActivity(this, intent);
                    }
                }
                return true;
            }else if(cordova.getFragment()!=null&&cordova.getFragment().getParentFragment() instanceof  MyAndPDFFileSelectFragment){
                // Handled the same way as the branch above, but for the PDF host fragment.
                CMPFileDownLoadInfoEntity fileDownLoadEntity = GsonUtil.fromJson(args.get(0).toString(),CMPFileDownLoadInfoEntity.class);
                fileDownLoadEntity.setUserKey(FeatureSupportControl.getFileSelectKey());
                if(((MyAndPDFFileSelectFragment)cordova.getFragment().getParentFragment()).type == FileSelectFragment.C_iFileSelect_Type_View) {
                    if (FileUtils.getMimeType("."+fileDownLoadEntity.getFileType()).startsWith("image/")) {
                        String fileName = fileDownLoadEntity.getFilePath();
                        if (StringUtils.isEmpty(fileName)) {
                            fileName = fileDownLoadEntity.getUrl();
                        }
                        CommonUtils.displayByThirdPartySoftware(cordova.getActivity(), fileDownLoadEntity.getFileType(), fileName, fileDownLoadEntity.getUrl(), true);
                    } else {

                        Intent intent = new Intent(cordova.getActivity(), CMPFilePreviewActivity.class);
                        intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_DOWNLOADED_BEAN, GsonUtil.toJson(fileDownLoadEntity));
                        intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_CAN_PRINT, true);
                        intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_CAN_SHARE, true);

                        cordova.startActivity(this, intent);
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Starts FileSelectActivity in select mode with a limit of 10 files. The chosen paths come
     * back to onActivityResult under request code 1000.
     */
    private void getLocalOfflineFiles(JSONObject jsonObj) {
        long maxSize = 0;
        String title = null;
        // title is read only when maxFileSize is present. A maxFileSize that is not a number makes
        // getLong throw before title is read, leaving maxSize at 0 and title null.
        if (jsonObj != null&&jsonObj.has("maxFileSize")) {
            try {
                maxSize = jsonObj.getLong("maxFileSize");
                title = jsonObj.optString("name");
            } catch (JSONException e) {
            }
        }
        Intent intent = new Intent();
        intent.setClass(cordova.getActivity(), FileSelectActivity.class);
        // A null or empty title falls back to the offline-documents string resource.
        intent.putExtra(FileSelectFragment.C_sFileSelect_Title, (TextUtils.isEmpty(title))?cordova.getActivity().getString(R.string.app_string_offlineDoc):title);
        intent.putExtra(FileSelectFragment.C_sFileSelect_Type,
                FileSelectFragment.C_iFileSelect_Type_Select);
        intent.putExtra(FileSelectFragment.C_sFileSelect_MaxSize, maxSize);
        intent.putExtra(FileSelectFragment.C_sFileSelect_Max, 10);
        // Request code 1000 must match the check in onActivityResult, or the chosen files are
        // reported as a cancel.
        cordova.startActivityForResult(this, intent,
                1000);
    }
	
	/**
	 * Opens the same activity in view mode with a limit of 1. Because it uses startActivity rather
	 * than startActivityForResult, no result comes back from this screen.
	 */
	private void openOfflineFilesModule(String title)
	{
		Intent intent = new Intent();
		intent.setClass(cordova.getActivity(), FileSelectActivity.class);

        intent.putExtra(FileSelectFragment.C_sFileSelect_Title, (TextUtils.isEmpty(title))?cordova.getActivity().getString(R.string.app_string_offlineDoc):title);
		intent.putExtra(FileSelectFragment.C_sFileSelect_Type, FileSelectFragment.C_iFileSelect_Type_View);
        intent.putExtra(FileSelectFragment.C_sFileSelect_Max, 1);
        intent.putExtra("clearDetailPad",true);
        intent.putExtra("pushInDetailPad",false);
		cordova.startActivity(this, intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// With no stored callback there is nothing to answer, so the result is dropped.
		if (callbackContext == null) {
			return;
		}
		// Any other request code, a null intent or a result other than RESULT_OK falls to the else
		// branch and is reported as error 21002.
		if (requestCode == 1000
				&& intent != null && resultCode == Activity.RESULT_OK) {
			ArrayList<String> list = intent
                    .getStringArrayListExtra(FileSelectFragment.C_sFileSelect_RESULT_Paths);
			// A missing or empty path list returns without calling back at all.
			if (list == null || list.size() < 1) {
				return;
			}
			List<M1File> m1FileList = new ArrayList<M1File>();
			for (String filepath : list) {
				File file = new File(filepath);
				// Paths whose file no longer exists are skipped, so the files array can be shorter
				// than the selection, or even empty.
				if (!file.exists()) {
					continue;
				}

				// 期望压缩图片，若图片本身就小于阈值，不压缩
                int minPicSize = 500 * 1024;
				// The threshold is 500 * 1024 = 512000 bytes, so a 600 KB photo.jpg is compressed
				// and a 300 KB one is sent as is. The extension test is case-sensitive, so a .JPG
				// file is never compressed.
				if (file.length() > minPicSize
						&& (filepath.endsWith(".jpg")
								|| filepath.endsWith(".png") || filepath
								.endsWith(".jpeg"))) {
					file = tryCompressPic(file);
				}

				M1File m1File = new M1File();
				// Path and size are read after compression, so a compressed image reports the
				// cache copy and its new size.
				String path = file.getAbsolutePath();
				m1File.setFilepath(path);
				m1File.setFileSize(file.length());
				// The type is everything after the last dot, so /x/photo.jpeg gives jpeg, and a
				// path with no dot yields the whole path. A compressed PNG keeps its .png name and
				// type, although its bytes are JPEG.
				m1File.setType(path.substring(path.lastIndexOf(".") + 1));
				m1File.setFilename(file.getName());
				m1FileList.add(m1File);
			}

			// The list is serialized with Gson and parsed back into a JSONArray so it can be
			// nested inside the result object.
			String json = GsonUtil.toJson(m1FileList);
			JSONArray fileArray;
			try {
				fileArray = new JSONArray(json);
				JSONObject R = new JSONObject();
				R.put("files", fileArray);
				R.put("success", true);
				callbackContext.success(R);

			} catch (JSONException e) {
				e.printStackTrace();
				// A failure to parse the JSON back is reported as error 21001 with the localized
				// conversion-error message.
				JSONObject returnError = CMPToJsErrorEntityUtile.creatError(
						21001,
					cordova.getActivity().getString(R.string.convert_json_error),
                        null);
				callbackContext.error(returnError);

			}

		} else {
			JSONObject returnError = new JSONObject();
			try
			{
				// Here the error object is built by hand, with the code stored as a string.
				returnError.put("code", "21002");
				returnError.put("message", "Cancel choose");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			callbackContext.error(returnError);
		}
	}


    /**
     * 为了防止OOM，尝试将图片压缩到缓存目录；如果压缩失败，则返回原文件。
     */
    private File tryCompressPic(File file) {
        try {
            // The device width and height are passed as the target size for the sampled decode.
            Point point = DeviceUtils.getDeviceSize(cordova.getActivity());
            Bitmap bitmap = BitmapCompress.decodeSampledBitmapFromResource(
                    file.getAbsolutePath(), point.x, point.y);
            // Copies are written under a compress folder in the app's external cache directory.
            File targetDir = new File(cordova.getActivity().getExternalCacheDir(), "compress");
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            File targetFile = new File(new File(targetDir,
                    String.valueOf(file.getAbsoluteFile().getParent().hashCode())), file.getName());
            targetFile.getParentFile().mkdirs();
            // Each source folder gets its own subfolder, so equal names from different folders
            // do not share one target. A copy from an earlier run is removed first.
            if (targetFile.exists()) {
                targetFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(targetFile);
            // The output is always JPEG at quality 50, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();

            return targetFile;
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }

}
