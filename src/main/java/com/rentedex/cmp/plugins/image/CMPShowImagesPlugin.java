/*
 * Opens the full-screen image gallery for the web page. showImages reads the start index, the
 * flags and the "imageURLs" list from the first argument, and URL-decodes each entry's url and
 * origin. It passes them to TouchGalleryActivity as three parallel string arrays in Intent extras,
 * together with the flags. The call is answered with success as soon as the activity is started,
 * not when the gallery closes.
 */
package com.rentedex.cmp.plugins.image;

import android.content.Intent;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.touchgallery.TouchGalleryActivity;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片浏览插件 <br>
 *
 * 参数: showIndex:开始显示图片的索引, imageURLs[urls], 小图url链接, 大图url链接
 * {url, imageName } 依照显示顺序.<br>
 * {"showIndex":1,"imageURLs":[{"url":"xxxxxxxx", "imageName":"xxxxxxxxxxx"},
 * {"url":"yyyyy", "imageName":"yyyyyyyyyyy"}] } **/
public class CMPShowImagesPlugin extends CordovaPlugin {

  /** 预览图片Action. */
  private static final String PREVIEW_ACTION = "showImages";

  /** 开始显示图片的索引. */
  private static final String INDEX_KEY = "showIndex";

  /** 图片地址的key. */
  private static final String URLS_KEY = "imageURLs";

  /*
   * (non-Javadoc)
   * @see org.apache.cordova.CordovaPlugin#execute(java.lang.String,
   * org.json.JSONArray, org.apache.cordova.CallbackContext)
   */
  @Override
  public boolean execute(String action, JSONArray args,
                         CallbackContext callbackContext) throws JSONException {
    if (action.equals(PREVIEW_ACTION)) {
      JSONObject params = args.optJSONObject(0);
      showImages(params, callbackContext);
      return true;
    }
    return false;
  }

  /**
   * 打开图片浏览页面.
   *
   * @param params
   */
  private void showImages(JSONObject params, CallbackContext callbackContext) {
    // showIndex defaults to 0, canSave and canPrint default to true, and from defaults to "".
    int index = params.optInt(INDEX_KEY);
    boolean canSave = params.optBoolean("canSave",true);
    String from = params.optString("from","");
    boolean canPrint = params.optBoolean("canPrint",true);

    // The three lists grow together, one entry per image in list order, so the same index picks an
    // image's url, original url and name in the gallery.
    ArrayList<String> tempUrls = new ArrayList<String>();
    ArrayList<String> tempOriginUrls = new ArrayList<String>();
    ArrayList<String> tempImageNames = new ArrayList<String>();
    // optString returns an array value as its JSON text, so imageURLs may arrive either as an
    // array or as a string holding one, and both are parsed below; a missing key gives "", which
    // throws a JSONException.
    String jsonStringArray = params.optString(URLS_KEY);
    try {
      JSONArray jsonArray = new JSONArray(jsonStringArray);
      JSONObject json = null;
      //URL 经过 encode 后传入，这里先解码
      for (int i = 0; i < jsonArray.length(); i++) {
        json = jsonArray.optJSONObject(i);
        String url = json.optString("url", "");
        try {
          // URLDecoder turns "%20" and "+" into spaces, so "a%20b.png" becomes "a b.png"; a
          // malformed escape throws, and the url is then kept as received.
          url =URLDecoder.decode(url);
        } catch (Exception e) {
        }
        tempUrls.add(url);

        String origin = json.optString("origin", "");
        try{
          origin = URLDecoder.decode(origin);
        } catch (Exception e) {
        }
        tempOriginUrls.add(origin);

        // Names are passed on as given, without URL-decoding.
        String imageName =json.optString("imageName", "");
        tempImageNames.add(imageName);

      }
    } catch (JSONException e) {

      // A parse error is reported with code 11 and the exception text.
      e.printStackTrace();
      callbackContext.error(CMPToJsErrorEntityUtile
          .creatError(11, "param_error ", e.toString()).toString());

    }

    Intent intent = new Intent(cordova.getActivity(),
        TouchGalleryActivity.class);
    intent.putExtra(INDEX_KEY, index);
    intent.putExtra("urls", tempUrls.toArray(new String[0]));//正文图片地址
    intent.putExtra("originNames",tempImageNames.toArray(new String[0]));//正文名字(非base64图片名称不正确)
    intent.putExtra("originUrls", tempOriginUrls.toArray(new String[0]));//正文原图地址(jpg原图)
    intent.putExtra("showSave",canSave);
    intent.putExtra("showPrint",canPrint);
    intent.putExtra("from",from);
    //新老图片功能开关
    intent.putExtra("saveRecord", FeatureSupportControl.isFileSelectTypeNew());

     //查看大图  需要将“查看原图”按钮显示出来
     intent.putExtra("showOriginal",true);

    // Started without a request code, so this plugin gets nothing back when the gallery closes.
    cordova.startActivity(this, intent);
    //创建成功后直接返回
    callbackContext.success();
  }

}
