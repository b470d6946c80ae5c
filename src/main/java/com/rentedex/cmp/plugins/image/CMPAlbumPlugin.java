package com.rentedex.cmp.plugins.image;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import com.rentedex.cmp.common.utils.ImageTypeUtil;
import com.rentedex.cmp.m3_base.camera.RotateBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.camera.ExifHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从媒体库获取图片<br>
 * 默认图片个数:9个<br>
 */
public class CMPAlbumPlugin extends CordovaPlugin {

  /** 从媒体库获取图片 */
  private static String ACTION_GETALUMPICTURES = "getAlbumPictures";

  /*
   * (non-Javadoc)
   * @see
   * org.apache.cordova.CordovaPlugin#execute(java.lang.String,
   * org.json.JSONArray, org.apache.cordova.CallbackContext)
   */
  @Override
  public boolean execute(String action, JSONArray args,
                         CallbackContext callbackContext) throws JSONException {
    if (action.equals(ACTION_GETALUMPICTURES)) {
      JSONObject option = args.optJSONObject(0);
      getPictures(option,callbackContext);
      return true;
    } else {
      return super.execute(action, args, callbackContext);
    }

  }

  /**
   * 从媒体库获取图片
   * @param options { size:Number // 标识从媒体库获取最新媒体文件的个数
   *                }
   * @param callbackContext
   */
  private void getPictures(JSONObject options, CallbackContext callbackContext) {

    // Throws a NullPointerException if no options object was passed; size defaults to 9.
    callbackContext.success(getAllPhoto(options.optInt("size", 9)));
  }

  /**
   * 返回媒体库下的指定数量的图片
   * @param size 图片个数
   * @return success {filepath:图片路径,fileSize:文件尺寸,type:文件类型} //type:jpg,png,gif,bmp
   *         false 返回false, json格式 {'success':false}
   */
  private JSONObject getAllPhoto(int size) {

    JSONObject result = new JSONObject();

    String[] projection = { MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
    // Newest first by modification date, so "size" keeps the most recent images.
    Cursor cursor = cordova
        .getActivity()
        .getContentResolver()
        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
            null, MediaStore.Images.Media.DATE_MODIFIED + "  desc");
    // A null cursor is answered as success with {"success":false}, not through error.
    if (cursor == null) {
      // return error
      try {
        result.put("success", false);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      JSONArray jsa = new JSONArray();
      while (cursor.moveToNext()) {

        JSONObject item = new JSONObject();
        // Paths that no longer exist or are empty files are skipped and do not count toward size.
        String path = cursor.getString(cursor
            .getColumnIndex(MediaStore.Images.Media.DATA));
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
          String filePath = file.getAbsolutePath();
          // 按exif旋转角度把图片转正后写回原文件

          int degree = RotateBitmap.getBitmapDegree(filePath);
          // Rotated images are rewritten in place as JPEG at quality 100, so calling this plugin
          // changes the user's files and drops their original encoding.
          if (degree != 0) {

            ExifHelper exif = new ExifHelper();
            // decodeFile returns null for an unreadable image, which is then not turned.
            Bitmap rotateBitmap = BitmapFactory.decodeFile(filePath);
            rotateBitmap = rotateBitmap == null ? null : getRotatedBitmap(degree, rotateBitmap, exif);
            // Unreadable, or out of memory while rotating: the file is left as it is.
            if (rotateBitmap != null) {
              // Written to a file beside it and moved over it only when complete, so a failed write
              // also leaves the file as it is.
              File turned = new File(filePath + ".tmp");
              try {
                OutputStream out = new FileOutputStream(turned);
                boolean written = rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                if (!written || !turned.renameTo(file)) {
                  turned.delete();
                }
              } catch (IOException e) {
                e.printStackTrace();
                turned.delete();
              }
            }
          }


          try {
            item.put("filepath", filePath);
            // Read after any rewrite, so the size reported is that of the rotated file.
            item.put("fileSize", file.length());
            item.put("type", ImageTypeUtil.getTrueType(file, ""));
            jsa.put(item);

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        // 最多放置size个图片
        if (jsa.length() == size)
          break;
      }
      try {
        result.put("success", true);
        result.put("files", jsa);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      cursor.close();
    }
    return result;
  }

  /**
   * @param degrees 旋转角度
   * @return Rotated Bitmap, or null when there is not memory enough to rotate it
   */
  private Bitmap getRotatedBitmap(int degrees, Bitmap bitmap, ExifHelper exif) {



    Matrix matrix = new Matrix();
    // 180 degrees turns about the origin; createBitmap translates the result back into the bitmap
    // bounds, so the pivot does not change the output.
    if (degrees == 180) {
      matrix.setRotate(degrees);
    } else {
      matrix.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
    }
    try {
      Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      if (bitmap != b2) {
        bitmap = b2;
      }
      exif.resetOrientation();
    } catch (OutOfMemoryError oom) {
      return null;
    }

    return bitmap;
  }
}
