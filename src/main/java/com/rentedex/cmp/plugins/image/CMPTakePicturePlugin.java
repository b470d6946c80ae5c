/*
 * Takes a photo with the camera, lets the user review it, uploads it and returns the server's
 * attachment record to the web page. execute keeps the callback, and takePicture stores the page's
 * options in static fields and in a PicPathInfo. sendIntent chooses the camera activity,
 * initIntent creates the output file and saves that PicPathInfo to Realm in place of all stored
 * ones, and openCamera asks for the CAMERA permission before starting the capture.
 * onActivityResult then opens ShowPictureActivity, whose result either retakes the photo or
 * uploads it. uploadPic reads the upload URL back from Realm and turns the first "atts" entry of
 * the response into a "listAttachment" item.
 */
package com.rentedex.cmp.plugins.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.FileProviderUtil;
import com.rentedex.cmp.common.utils.JSONUtils;
import com.rentedex.cmp.lib_http.handler.CMPProgressStringHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.PicPathInfo;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.speech.camera.VideoRecordActivity;
import com.rentedex.cmp.ui.ShowPictureActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用系统相机拍照,并读取参数上传图片，回推原图和新上传记录<br>
 *  {userName:"userName", location:"location", uploadPicUrl:"uploadPicUrl", serverDateUrl:"serverDateUrl" }<br>
 * {"listAttachment":,"地理位置":"位置信息","时间":"yyyy-MM-dd
 * HH:mm","用户":"用户1"}
 *
 * <pre>
 * 1)手机地理位置信息 location
 * 2)拍照后上传图片 url uploadPicUrl
 * </pre>
 */
public class CMPTakePicturePlugin extends CordovaPlugin {

  /** 创建拍照请求. */
  private static final int REQUEST_IMAGE_CAPTURE = 1;

  /** 创建预览图片页请求. */
  private static final int REQUEST_SHOW_PICTURE = 2;

  /** 拍照时存储的位置. */
  private static File picFile;

  private static final String TAG = CMPTakePicturePlugin.class.getCanonicalName();


  /** 拍照上传的Action. */
  private String ACTION_TAKEPICTURE = "takePicture";

  /** 用户名key值. */
  public static final String USERNAME_KEY = "userName";

  /** 地理位置的key值. */
  public static final String LOCATION_KEY = "location";

  /** 拍照上传图片的url. */
  public static final String URL_KEY = "uploadPicUrl";

  /** 拍照上传图片的地址后，服务器告知时间的url. */
  public static final String DATEURL_KEY = "serverDateUrl";

  /** 用户名. */
  private static String username;

  /** 地理位置信息. */
  private static String location;

  /** 拍照图片上传的url. */
  private static String uploadPicUrl;

  /** 服务器告知时间的url. */
  private static String serverDateUrl;


  /** Response. */
  private CallbackContext callbackContext;

  /** PicPathInfo.  */
  private PicPathInfo picPathInfo;

  /*
   * (non-Javadoc)
   * @see
   * org.apache.cordova.CordovaPlugin#initialize(org.apache.cordova.CordovaInterface
   * , org.apache.cordova.CordovaWebView)
   */
  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);
  }

  /*
   * (non-Javadoc)
   * @see
   * org.apache.cordova.CordovaPlugin#execute(java.lang.String,
   * org.json.JSONArray, org.apache.cordova.CallbackContext)
   */
  @Override
  public boolean execute(String action, JSONArray args,
                         CallbackContext callbackContext) throws JSONException {

    // The callback is kept in a field because it is answered later, from onActivityResult or from
    // the upload handler; a new execute call replaces it.
    this.callbackContext = callbackContext;

    if (action.equals(ACTION_TAKEPICTURE)) {
      takePicture(args.optJSONObject(0));
      return true;
    } else {
      return false;
    }
  }

  /**
   * 调用系统相机获取拍照后的图片.
   *
   * @param option
   */
  private void takePicture(JSONObject option) {

    // 判断是否从参数获取用户名
    if (option.has(USERNAME_KEY) && !option.optString(USERNAME_KEY).equals("")) {
      // A non-empty "userName" option wins; otherwise the logged-in user's name is used, or ""
      // when there is none.
      username = option.optString(USERNAME_KEY);
    } else {
      username = "";
      UserInfo userInfo = CMPUserInfoManager.getUserInfo();
      if (userInfo != null) {
        username = userInfo.getUserName();
      }
    }

    // optString gives "" for any of these keys that is absent.
    location = option.optString(LOCATION_KEY);
    uploadPicUrl = option.optString(URL_KEY);
    serverDateUrl = option.optString(DATEURL_KEY);

    picPathInfo = new PicPathInfo();
    // The class name is stored so that uploadPic can find this record in Realm by it.
    picPathInfo.setClassName(CMPTakePicturePlugin.class.getSimpleName());
    picPathInfo.setUploadPicUrl(uploadPicUrl);
    picPathInfo.setServerDateUrl(serverDateUrl);
    picPathInfo.setUsername(username);
    picPathInfo.setLocation(location);
    sendIntent();
  }

  /**
   * 系统相机拍照成功后图片的上传.
   *
   * @param filepath
   * @param option
   * @param callbackContext
   */
  private void uploadPic(final String filepath, final JSONObject option,
                         final CallbackContext callbackContext) {

    // The upload URL is taken from the last Realm record saved for this class, not from the static
    // field set by takePicture.
    Realm realm = Realm.getDefaultInstance();
    RealmResults<PicPathInfo> results = realm.where(PicPathInfo.class)
        .equalTo("className", CMPTakePicturePlugin.class.getSimpleName())
        .findAll();
    //获取最后一个
    PicPathInfo picPathInfo = results.last();
    if (picPathInfo != null) {
      uploadPicUrl = picPathInfo.getUploadPicUrl();
    }
    // The URL string is copied out before close, because Realm objects cannot be read after their
    // instance is closed.
    realm.close();

    final File file = new File(filepath);
    // Uploading starts only when the path names an existing regular file.
    boolean bExist = file != null && file.exists() && file.isFile();
    if (bExist) {
      OkHttpRequestUtil.uploadFile(uploadPicUrl, file, new CMPProgressStringHandler() {
        @Override
        public void onSuccess(String content) {

          try {

            JSONObject jsonobj = new JSONObject(content);
            JSONArray jsonArray = jsonobj.getJSONArray("atts");
            // Throws a JSONException when the response has no "atts" array or no first entry;
            // it is reported to the caller below.
            JSONObject att = jsonArray.getJSONObject(0);
            Map<String, Object> map = JSONUtils.toMap(att);
            // The server's "filename" is copied to "name" and also kept under "filename".
            if (map.containsKey("filename")) {
              String filename = (String) map.remove("filename");
              map.put("name", filename);
              //添加兼容文件信息查看附件图标显示
              map.put("filename", filename);
            }
            if (map.containsKey("createdate")) {
              map.put("createDate", (String) map.get("createdate"));
              map.put("localSource", "file://" + file.getAbsolutePath());
              try {
                // A "createdate" that is not a String, or not a number of epoch milliseconds,
                // throws here, and "createDate" keeps the raw value.
                long timeStamp = Long.valueOf((String) map.get("createdate"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = sdf.format(new Date(timeStamp));
                map.put("createDate", time);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            JSONObject jsonObject = new JSONObject(map);
            JSONArray jsonArray2 = new JSONArray();
            jsonArray2.put(jsonObject);
            // option is the JSON that ShowPictureActivity returned as "picLocation"; the page
            // receives it with the single attachment added.
            option.put("listAttachment", jsonArray2);

            if (callbackContext != null) {
              callbackContext.success(option);
            }
          } catch (JSONException e) {
            // A response that cannot be parsed or reshaped is reported as 27001.
            e.printStackTrace();
            if (callbackContext != null) {
              JSONObject json = CMPToJsErrorEntityUtile
                  .creatError(27001, cordova.getActivity().getString(R.string.upload_error),"处理上传结果错误");
              callbackContext.error(json);
            }
          }
        }

        @Override
        public void onError(JSONObject json) {
              // Upload failures pass the handler's error JSON to the page unchanged.
              if (callbackContext != null) {
                callbackContext.error(json);
              }
        }

        // Upload progress is not reported to the page.
        @Override
        public void update(long downloadedBytes, long totalBytes, boolean done) {

        }


      });



    }


  }
  /**
   * 创建拍照的Intent.
   *
   * @param ff 创建在的位置
   * @param itn 配置参数Intent
   */
  private void initIntent(File ff, Intent itn) {
    // A fixed file name in the external data cache, so each capture replaces the file of the one
    // before.
    picFile = new File(ff.getPath() + File.separator
        + "IMG_CAPTURE.jpg");
    // 图片文件
    if (picFile.exists()) {
      // The old file is deleted and a new empty one is created for the camera to write into; a
      // failure to create it is only logged.
      picFile.delete();
    }
    try {
      picFile.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }

      // Created here when the field is unset, so the file path can still be recorded.
      if (picPathInfo == null) {
          picPathInfo = new PicPathInfo();
      }
    // The file path is set before the copy below, so the stored record holds it.
    picPathInfo.setFilePath(picFile.getAbsolutePath());
      Realm realm = Realm.getDefaultInstance();
      try{
          realm.beginTransaction();
          RealmResults<PicPathInfo> results = realm.where(PicPathInfo.class).findAll();
          if(results!=null && results.size()>0){
              // Every stored PicPathInfo is removed before the new one is copied in, so
              // uploadPic's query sees the record of this capture.
              results.deleteAllFromRealm();
          }
          realm.copyToRealm(picPathInfo);
          realm.commitTransaction();
      }catch (Exception e){
          e.printStackTrace();
          // On failure the open transaction is cancelled, leaving the earlier records in place,
          // and the camera is still started.
          if(realm.isInTransaction()){
              realm.cancelTransaction();
          }
      }finally {
          if(!realm.isClosed()){
              realm.close();
          }
      }

      // The camera app gets a FileProvider content URI plus read and write grants, so it can write
      // into this app's file.
      Uri picUri = FileProviderUtil.getUriForFile(cordova.getActivity(), picFile);
      itn.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      itn.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    // EXTRA_OUTPUT makes the camera write the full-size image to picFile.
    itn.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
  }


  /**
   * 调用系统相机.
   */
  private void sendIntent() {
      Intent takePictureIntent = null;
      //MI9SE 手机调用应用内的拍照页面
      boolean isMIToSE = false;
      String sdModel = Build.MODEL;
      // Spaces are removed from the model string before it is matched.
      sdModel = sdModel.replaceAll(" ","");
      if (!sdModel.isEmpty() && sdModel.contains("MI9SE")) {
          isMIToSE = true;
      }
      if (isMIToSE) {
          // On the matched model the in-app VideoRecordActivity is used instead of the system
          // camera intent.
          takePictureIntent = new Intent(cordova.getActivity(),VideoRecordActivity.class);
      } else {
          takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      }
    File ff = FilePathUtils
        .getExternalDataCache(cordova.getActivity());
    initIntent(ff, takePictureIntent);
    //动态检查相机权限
    openCamera(takePictureIntent);
  }



  /**
   * 调用相机前的权限检查
   * @param takePictureIntent
   */
  private void openCamera(final Intent takePictureIntent) {
    // Request code 104 is also checked in onSucceed.
    AndPermission.with(cordova.getActivity())
        .requestCode(104)
        .permission(Manifest.permission.CAMERA)
        .rationale(new RationaleListener() {
          @Override
          public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // Shows the library's dialog explaining why the permission is needed before asking
            // again.
            AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
          }
        })
            .callback(new PermissionListener() {
              @Override
              public void onSucceed(int requestCode, List<String> grantedPermissions) {
                if (requestCode == 104) {
                  // The extra is set on either kind of intent just before it is launched.
                  takePictureIntent.putExtra("videoEnable",false);
                  // Ensure that there's a camera activity to handle the intent
                  if (takePictureIntent.resolveActivity(cordova.getActivity()
                      .getPackageManager()) != null) {
                    // The capture result returns to onActivityResult with REQUEST_IMAGE_CAPTURE;
                    // nothing is launched when no activity can handle the intent.
                    CMPTakePicturePlugin.this.cordova.startActivityForResult(CMPTakePicturePlugin.this,
                        takePictureIntent, REQUEST_IMAGE_CAPTURE);
                  }
                }
              }

              @Override
              public void onFailed(int requestCode, List<String> deniedPermissions) {
                // When the permission is refused, a dialog leading to the app settings is shown
                // and the page gets error 27003.
                String s = cordova.getActivity().getString(R.string.camera_permission)
                    + " " + cordova.getActivity().getString(R.string.permission_message_permission_failed);
                AndPermission.defaultSettingDialog(cordova.getActivity())
                    .setContent(s).show();
                JSONObject json = CMPToJsErrorEntityUtile
                    .creatError(27003, cordova.getActivity().getString(R.string.takepicture_cancel), "");
                callbackContext.error(json);
              }
            }).start();
  }


  /*
   * (non-Javadoc)
   * @see org.apache.cordova.CordovaPlugin#onActivityResult(int, int,
   * android.content.Intent)
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      //picture not take
    if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == 0) {
      // A resultCode of 0 is Activity.RESULT_CANCELED: the user left the camera without a photo,
      // which is reported as 27003.
      if (callbackContext != null) {
        JSONObject json = CMPToJsErrorEntityUtile
            .creatError(27003, cordova.getActivity().getString(R.string.takepicture_cancel), "");
        callbackContext.error(json);
      }
    } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode != 0) {
      // Any other capture result opens the preview; a "path" extra is forwarded only when the
      // returned intent carries one.
      Intent showPicIntent = new Intent(cordova.getActivity(),
          ShowPictureActivity.class);
      if(intent != null && intent.getStringExtra("path") != null) {
          showPicIntent.putExtra("path",intent.getStringExtra("path"));
      }
      this.cordova.startActivityForResult(CMPTakePicturePlugin.this,
          showPicIntent, REQUEST_SHOW_PICTURE);
    } else if (requestCode == REQUEST_SHOW_PICTURE) {
      if (resultCode == Activity.RESULT_OK) {
        if (intent.hasExtra(ShowPictureActivity.RESULT_INTENT_KEY)) {
          // A missing result type defaults to 2, which matches neither branch below, so no
          // callback is sent.
          int resultType = intent.getIntExtra(
              ShowPictureActivity.RESULT_INTENT_KEY,
              2);
          // retake picture.
          if (resultType == 0) {
            // Retaking recreates the file and the Realm record and reuses the same callback.
            sendIntent();
          } else if (resultType == 1) {

            try {
              // "picLocation" must hold JSON text; a parse failure is reported as 27002.
              String pic_location=intent.getStringExtra("picLocation");
              JSONObject option = new JSONObject(pic_location);
              uploadPic(intent.getStringExtra("picpath"),option, callbackContext);
            } catch (JSONException e) {
              e.printStackTrace();
              if (callbackContext != null) {
                JSONObject json = CMPToJsErrorEntityUtile
                    .creatError(27002, cordova.getActivity().getString(R.string.error_pic_data),"接收图片处理返回数据出错");
                callbackContext.error(json);
              }
            }
          }
        }
      }else {
        // Leaving the preview without RESULT_OK counts as cancelling, reported as 27003.
        if (callbackContext != null) {
          JSONObject json = CMPToJsErrorEntityUtile
                  .creatError(27003, cordova.getActivity().getString(R.string.takepicture_cancel), "");
          callbackContext.error(json);
        }
      }
    }
  }

}
