/*
 * Saves a local image or video file into the device's shared media collection. Images first go
 * through a storage-permission request, and the granted callback saves them: a file whose
 * extension does not match its detected type is first copied to a correctly named file, then GIFs
 * are streamed byte for byte into a new MediaStore row and other formats go through insertImage.
 * Videos skip the permission step. On Android Q and later their bytes are streamed into a new
 * Movies row whose pending flag is then cleared; older releases insert a row pointing at the
 * existing path and send a scan broadcast. Save results appear as short toasts, and a denied
 * permission opens a settings dialog.
 */
package com.rentedex.touchgallery.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.ImageTypeUtil;
import com.rentedex.touchgallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class MediaUtil {


    /**
     * 保存图片到相册
     */
    public static void savePictrueToGallary(Context context, String url) {
        Context activity = context;
        // Request code 103 is checked again in onSucceed, so only a grant for this request starts
        // the save.
        AndPermission.with(activity)
                .requestCode(103)
                //调用系统相册读取权限申请
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Runs when the platform reports that a rationale should be shown, and
                        // lets the user continue or cancel the request.
                        AndPermission.rationaleDialog(activity, rationale)
                                .show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (requestCode == 103) {
                            addImageToGallery(activity, url);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // On denial nothing is saved; the dialog joins two strings with a space.
                        AndPermission.defaultSettingDialog(activity)
                                .setContent(activity.getString(R.string.file_permission) + " " + activity.getString(R.string.permission_message_permission_failed))
                                .show();
                    }
                })
                .start();
    }


    /**
     * The success toast appears only when insertVideo completes. A missing file or a failed
     * insert or copy shows the failure message.
     */
    public static void saveVideoToGallary(Context context, String url) {
        // The url argument is treated as a local file path, so a remote address fails the exists
        // check.
        File file = new File(url);
        if (file.exists()) {
            try {
                // The save time is used for the date columns of the pre-Q branch.
                insertVideo(context, file, System.currentTimeMillis());
                AndroidUtil.toastShort(context.getString(R.string.save_to_phone_alums_success));
            } catch (Exception e) {
                e.printStackTrace();
                AndroidUtil.toastShort(context.getString(R.string.save_fail));
            }
        } else {
            AndroidUtil.toastShort(context.getString(R.string.save_fail));
        }
    }


    private static void insertVideo(Context context, File file, long time) {
        // From Q onward the file's bytes are copied into a new MediaStore item; before Q the row's
        // DATA column points at the file where it already is, so nothing is copied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertQ(context, file, time);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, file.getName());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // DATE_TAKEN is in milliseconds here. The DATE_ADDED and DATE_MODIFIED columns are
            // read as seconds by MediaStore, so the value is divided by 1000 for those two
            // columns.
            values.put(MediaStore.Video.Media.DATE_TAKEN, time);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
            values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Video.Media.SIZE, file.length());
            ContentResolver resolver = context.getContentResolver();
            // The returned row URI, which may be null, is what the scan broadcast below carries.
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    private static void insertQ(Context context, File file, long time) {
        ContentResolver resolver = context.getContentResolver();
        // The name comes from the current time, so the source file's own name is not kept.
        String DISPLAY_NAME = "video_" + System.currentTimeMillis() + ".mp4";
        ContentValues values = new ContentValues();
        // Together with the primary external volume below, this places the video under
        // Movies/Folder.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/" + "Folder");
        values.put(MediaStore.MediaColumns.TITLE, DISPLAY_NAME);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, DISPLAY_NAME);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri external = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // insert can return null, and the next method then fails at openFileDescriptor. That
        // exception is logged and rethrown to the caller.
        Uri insertUri = resolver.insert(external, values);
        saveToFileForAndroidQ(context, file, insertUri, values);

    }

    private static void saveToFileForAndroidQ(Context context, File bitmap, Uri insertUri, ContentValues values) {
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        // 如果文件处于挂起状态（等待写入完成），则其他应用无法查看完成
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        try {
            // The "w" descriptor writes into the item that insertQ just created.
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(insertUri, "w");
            FileOutputStream outputStream = new FileOutputStream(descriptor.getFileDescriptor());

            File videoFile = new File(bitmap.getPath());
            FileInputStream inputStream = new FileInputStream(videoFile);
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of file.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
            descriptor.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping in an unchecked exception lets saveVideoToGallary's catch show the failure
            // toast; the pending-flag update below is then skipped.
            throw new RuntimeException(e);
        }
        // Clearing the map first means the update sends only IS_PENDING = 0, so no other column of
        // the row is rewritten.
        values.clear();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        context.getContentResolver().update(insertUri, values, null, null);
    }

    /**
     * 把给定路径的图片保存到系统相册
     */
    private static void addImageToGallery(Context context, String imgPath) {
        File appDir = null;
        File file = new File(imgPath);
        // The detected type is compared with the end of the path to decide whether a renamed copy
        // is needed.
        String imageType = ImageTypeUtil.getTrueType(file, imgPath);
        if (!imgPath.endsWith(imageType)) {
            // The copy sits in the same directory: for "/dir/photo" with type "png" it becomes
            // "/dir/" plus replaceSpecialCharacters("photo") plus ".png"; a path without "/" gives
            // lastIndexOf -1, so the directory part is empty and the whole path is the name.
            String name = imgPath.substring(imgPath.lastIndexOf("/") + 1);
            appDir = new File(imgPath.substring(0, imgPath.lastIndexOf("/") + 1) + AndroidKt.replaceSpecialCharacters(name) + "." + imageType);
            FileUtils.copyFile(file.getAbsolutePath(), appDir.getAbsolutePath());
        } else {
            appDir = file;
        }

        try {

            // GIFs bypass insertImage and are copied as raw bytes into their own row.
            if (imageType.equals("gif")) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/gif");

                // Before Q the row is given an absolute file path under Pictures; from Q only a
                // display name is set and MediaStore chooses the location.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.DATA, "/storage/emulated/0/Pictures/Image." + System.currentTimeMillis() + ".gif");
                } else {
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "Image." + System.currentTimeMillis() + ".gif");
                }

                ContentResolver resolver = context.getContentResolver();
                Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream os = context.getContentResolver().openOutputStream(insert, "w");
                try {
                    FileInputStream fis = new FileInputStream(appDir);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = fis.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                    os.close();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed copy deletes the partly written row before rethrowing, so the outer
                    // catch shows the failure toast.
                    resolver.delete(insert, null, null);
                    throw e;
                }
            } else {
                // A null result from insertImage is turned into an exception so it reaches the
                // same failure toast as other errors.
                if (MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), appDir.getName(), appDir.getName()) == null) {
                    throw new IOException("insertImage returned null");
                }
            }
            Toast.makeText(context, context.getResources().getString(R.string.save_to_phone_alums_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
