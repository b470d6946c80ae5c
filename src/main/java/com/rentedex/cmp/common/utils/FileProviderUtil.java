/*
 * Converts local files into Uris that other apps can open, and resolves incoming Uris back into
 * readable local files. Outgoing files go through getUriForFile, which uses ContentUriProvider
 * with an authority built from LogUtils.APPLICATION_ID on API 24 and above and a plain file Uri
 * below that; setIntentDataAndType puts that Uri on an Intent together with grant flags. Incoming
 * Uris enter through getFileFromConntentUri, which dispatches on the scheme. Content Uris then
 * pass through a chain of fallbacks: a reflective FileProvider lookup, a MediaStore column query,
 * recovery of a "/storage/emulated" path from the Uri text, and finally copying the stream into a
 * temporary folder. All members are static and share no state.
 */
package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.safe.ZIPSafeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

public class FileProviderUtil {

    /**
     * ContentProvider 的授权地址包名+.FileProvider
     *
     * @return
     * @Description: 设置ContentProvider 的授权地址, 必须是包名+.FileProvider
     */
    public static String getAuthority() {
        // Builds the authority by appending ".FileProvider" to the id, so "a.b" gives
        // "a.b.FileProvider". An empty id yields "", which getUriForFile treats as unset.
        return StringUtils.isEmpty(LogUtils.APPLICATION_ID) ? "" : LogUtils.APPLICATION_ID + ".FileProvider";
    }

    /**
     * Uses getAuthority(), so on API 24 and above this returns null when no application id is set.
     */
    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, getAuthority(), file);
    }

    /**
     * Android 7.0以上的文件uri，需要通过ContentProvider
     *
     * @Description:
     * @see {android.support.v4.content.FileProvider};
     */
    public static Uri getUriForFile(Context context, String ContentProviderAuth, File file) {
        Uri uri = null;
        // API 24 and above goes through the content provider. Older versions get a plain file Uri,
        // and the authority is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (StringUtils.isEmpty(ContentProviderAuth)) {
                LogUtils.e(FileProviderUtil.class.getName(), "请先设置ApplicationId");
                // Returns null instead of throwing, so callers must null-check the result.
                return uri;
            }
            uri = getUriForFile24(context, ContentProviderAuth, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Android 7.0以上
     *
     * @param context
     * @param ContentProviderAuth
     * @param file
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Uri getUriForFile24(Context context, String ContentProviderAuth, File file) {
        return ContentUriProvider.getUriForFile(context, ContentProviderAuth, file);
    }

    /**
     * 设置打开文件的uri
     *
     * @param context
     * @param intent
     * @param type
     * @param file
     * @param ReadType 是否同时添加临时写入uri权限
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean ReadType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The Uri comes from getAuthority(), so the data can be null when the application id
            // is empty.
            intent.setDataAndType(getUriForFile(context, file), type);
            // 添加临时读取uri权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // When ReadType is true, the write grant is added on top of the read grant.
            if (ReadType) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    /**
     * 根据 uri 转换成File
     *
     * @param uri
     * @param context
     * @param tempFolder
     * @return
     */
    public static File getFileFromConntentUri(Uri uri, Context context, File tempFolder) {
        // A null Uri, or a Uri without a scheme, yields null.
        if (uri == null || uri.getScheme() == null) {
            return null;
        }

        File fileByContentUri;
        switch (uri.getScheme()) {
            case "content": {
                fileByContentUri = FileProviderUtil.getFileFromContentUri(uri, context, tempFolder);
                break;
            }
            case "file": {
                // File Uris are mapped through AndroidKt.getFileTruePath without any existence
                // check.
                fileByContentUri = new File(AndroidKt.getFileTruePath(uri));
                break;
            }
            // Every other scheme, for example http, yields null.
            default: {
                fileByContentUri = null;
                break;
            }
        }
        return fileByContentUri;
    }

    /**
     * 根据文件路径或URI获取文件名
     */
    public static String getFileName(String uri) {
        // Takes the text after the last '/': "a/b.txt" gives "b.txt", and "b.txt" gives "". The
        // argument must be non-null.
        String name = "";
        int posStart = uri.lastIndexOf('/');
        if (posStart != -1) {
            name = uri.substring(posStart + 1);
        }
        return name;
    }

    /**
     * 获取File
     *
     * @param uri
     * @param context
     * @param tempFolder
     * @return 需要判断file.canRead()
     */
    private static File getFileFromContentUri(Uri uri, Context context, File tempFolder) {
        File file = null;
        if (uri == null) return null;
        // The reflective FileProvider lookup is tried first. The column query below runs only when
        // it yields nothing or a path that does not exist.
        String path = getFPUriToPath(context, uri);
        //获取的真实路径为空或不存在
        if (StringUtils.isEmpty(path) || !(new File(path).exists())) {
            String diaplayName = "";
            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME
            };
            Cursor cursor = null;
            try {
                // If the activity-level resolver throws, the query is retried through the
                // application context. If both fail, cursor stays null and path keeps its earlier
                // value.
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    cursor = context.getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (cursor != null) {
                cursor.moveToFirst();
                try {
                    // Any failure reading the columns is caught, so the fallbacks below still run.
                    // Path may already hold the DATA value when reading the name fails.
                    path = cursor.getString(cursor.getColumnIndex(projection[0]));//real path 真实路径可能会为空
                    diaplayName = cursor.getString(cursor.getColumnIndex(projection[1]));//文件名
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            // 提供方返回的路径指向本应用私有目录时不采用
            if (!TextUtils.isEmpty(path) && isAppPrivatePath(context, path)) {
                path = null;
            }
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                    String[] splits = uri.toString().split("/storage/emulated");
                    if (splits.length > 1) {
                        path = "/storage/emulated" + splits[splits.length - 1];
                        if (!new File(path).exists()) {
                            path = URLDecoder.decode(path);
                        }
                        // A path for which ZIPSafeUtil.isContainsXXX returns true is discarded,
                        // which sends control to the stream copy below.
                        if (ZIPSafeUtil.isContainsXXX(path)) {
                            path = null;
                        }

                    }
                }
                // 路径不可用，或与文件名不符（避免两个文件名相同时获取同一路径）时，使用 inputstream 获取
                if (TextUtils.isEmpty(path) || !(new File(path).exists())
                        || !StringUtils.isEmpty(diaplayName) && !path.endsWith(diaplayName)) {
                    // Without a display name, the decoded last Uri segment is used, so
                    // ".../IMG%201.jpg" gives "IMG 1.jpg". If that segment is empty, the name
                    // becomes the current millis plus the text from the last '.'.
                    if (StringUtils.isEmpty(diaplayName)) {
                        if (!StringUtils.isEmpty(uri.toString())) {// 获取文件名失败，直接从路径获取文件名
                            diaplayName = URLDecoder.decode(uri.toString().substring(uri.toString().lastIndexOf("/") + 1));
                            if (StringUtils.isEmpty(diaplayName)) {
                                diaplayName = System.currentTimeMillis() + uri.toString().substring(uri.toString().lastIndexOf("."));
                            }
                        }
                    }
                    path = getPathFromInputStreamUri(context, uri, diaplayName, tempFolder);
                }
            }
        }
        // The File is created even when the path does not exist.
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            // 文件存在但无读取权限时，复制一份到缓存目录
            if (file.exists() && !file.canRead()) {
                // The copy keeps the original file name. If copying fails, the unreadable original
                // File is returned.
                path = getPathFromInputStreamUri(context, uri, file.getName(), tempFolder);
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
            }
        }

        // The result can be null, a missing file, or an unreadable file, so callers need to check
        // it.
        return file;
    }

    /***
     *
     * 通过 uri 获取 文件全路径
     * @param context
     * @param uri
     * @param fileName 文件名
     * @return
     */
    public static String getPathFromInputStreamUri(Context context, Uri uri, String fileName, File tempFolder) {
        // Copies the Uri's content into tempFolder under fileName and returns the copy's path. It
        // returns null when the Uri has no authority or when both attempts fail.
        InputStream inputStream = null;
        String filePath = null;
        if (uri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                // A null stream makes createTemporalFileFrom return null, so getPath throws here
                // and triggers the retry through the application context.
                filePath = createTemporalFileFrom(context, inputStream, fileName, tempFolder).getPath();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    inputStream = context.getApplicationContext().getContentResolver().openInputStream(uri);
                    filePath = createTemporalFileFrom(context, inputStream, fileName, tempFolder).getPath();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * Writes the stream to tempFolder/name in 8 KB chunks, replacing any existing file. A null
     * stream returns null without touching the disk.
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String imgName, File tempFolder) throws IOException {
        File targetFile = null;

        if (inputStream != null) {
            int read;
            byte[] buffer = new byte[8 * 1024];

            if (tempFolder == null) {
                //未指定目录时使用缓存目录，优先外部缓存
                tempFolder = context.getExternalCacheDir() == null ? context.getCacheDir() : context.getExternalCacheDir();
            }
            // 只取文件名部分，防止路径穿越到缓存目录之外
            targetFile = new File(tempFolder, new File(imgName).getName());
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // An IOException while copying propagates to getPathFromInputStreamUri, which catches
            // it.
            OutputStream output = new FileOutputStream(targetFile);

            while ((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return targetFile;
    }

    /***
     *
     * 通过 uri 获取 文件全路径
     * @param context
     * @param uri
     * @return
     */
    private static String getFPUriToPath(Context context, Uri uri) {
        // Returns an absolute path only when an installed provider's authority equals the Uri's
        // authority and FileProvider's internal PathStrategy maps the Uri to a File. Otherwise it
        // returns null.
        String filePath = null;
        // 通过反射调用 FileProvider 的 PathStrategy，将 FileProvider 生成的 uri 还原为真实文件路径
        if (uri.getAuthority() != null) {
            try {
                // GET_PROVIDERS is needed so that packInfo.providers is filled in; without it the
                // loop finds no providers.
                List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
                if (packInfos != null) {
                    FileProvider.class.getName();
                    for (PackageInfo packInfo : packInfos) {
                        ProviderInfo[] providers = packInfo.providers;
                        if (providers != null) {
                            for (ProviderInfo provider : providers) {
                                if (uri.getAuthority().equals(provider.authority)) {
                                    try {
                                        Method getPathStrategy = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
                                        getPathStrategy.setAccessible(true);
                                        Object pathStrategy = getPathStrategy.invoke((Object) null, context, uri.getAuthority());
                                        if (pathStrategy != null) {
                                            Method method = Class.forName(FileProvider.class.getName() + "$PathStrategy").getDeclaredMethod("getFileForUri", Uri.class);
                                            method.setAccessible(true);
                                            Object file1 = method.invoke(pathStrategy, uri);
                                            if (file1 instanceof File) {
                                                File file2 = (File) file1;
                                                return file2.getAbsolutePath();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The break leaves only this package's provider loop, so later
                                    // packages are still scanned after a failed match.
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. With dataDir
     * "/data/user/0/pkg", "/data/user/0/pkg/files/a" matches, while "/data/user/0/pkg2/a" does not
     * because of the separator. An IOException counts as private.
     */
    private static boolean isAppPrivatePath(Context context, String path) {
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }
}
