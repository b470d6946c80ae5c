/*
 * Resolves and creates the app's storage folders: per-user download, attachment and media folders;
 * shared h5, zip and init folders; per-server xz folders; and log and cache folders. Most getters
 * build a File under external app storage when media is mounted, and fall back to internal files
 * storage otherwise. They call mkdirs as a side effect, so the returned folder normally exists.
 * The media, attachment, uc and download getters use FeatureSupportControl.isFileSelectTypeNew to
 * choose between getUserDir, which is keyed by a shortened user and account id, and the older
 * layouts. The class also has a recursive copy, a folder-listing logger, file-name cleaning and a
 * rate-limited media-scanner broadcast.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

    /**
     * 文件信息获取和目录创建
     */
    public class FilePathUtils {

        /**
         * 生成old系统的download目录，user隔离
         *
         * @param context
         * @return
         */
        public static File getOldDownload(Context context) {
            File outFile = null;
            // Storage state is checked on every call; any state other than MEDIA_MOUNTED skips the
            // external branch entirely.
            Boolean sdIsExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            // With no logged-in user, every caller shares the 'def' folder; with one, the full
            // user ID names the folder, unlike getUserDir, which shortens it.
            String uid = "def";
            if (userInfo != null) {
                uid = userInfo.getUserID();
            }
            File file;
            if (sdIsExist) {
                file = new File(context.getExternalFilesDir("download"), uid);
                // The fallback happens only when the folder is missing and mkdirs fails; the
                // internal path is files/uid, without the 'download' level.
                if (!file.exists() && !file.mkdirs()) {
                    // 创建失败就放内部存储中
                    file = new File(context.getFilesDir(), uid);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            } else {
                file = new File(context.getFilesDir(), uid);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            outFile = file;
            return outFile;
        }

        /**
         * uc 下载目录
         *
         * @param context
         * @return
         */
        public static File getUcDownload(Context context) {
            // In the new selection mode, uc files live in the per-user tree; otherwise they go in
            // one 'uc' folder that is not separated by user.
            if (FeatureSupportControl.isFileSelectTypeNew()) {
                return getUserDir(context, "uc");
            }

            File file = null;
            File file1 = null;
            Boolean sdIsExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            file1 = context.getExternalFilesDir("uc");
            if (sdIsExist) {
                // getExternalFilesDir can return null when shared storage is unavailable, so the
                // internal files/uc folder is used instead.
                if (file1 != null) {
                    file1.mkdirs();
                    file = file1;
                } else {
                    file = context.getFilesDir();
                    file = new File(file, "uc");
                    file.mkdirs();
                }
            } else {
                file = context.getFilesDir();
                file = new File(file, "uc");
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            return file;
        }

        /**
         * Always the per-user 'modify' folder, whatever the selection-mode flag says.
         */
        public static File getOfficeDownload(Context context) {
            File file = getUserDir(context, "modify");
            return file;
        }

        /**
         * Returns the internal files folder itself, without creating any subfolder.
         */
        public static File getClientRoot(Context context) {
            File file = null;
            file = context.getFilesDir();
            return file;
        }

        /**
         * H5 应用目录
         * @param context
         * @return
         */
        public static File getApps(Context context) {
            File file = null;
            File file1 = context.getFilesDir();
            // h5 apps are kept only in internal storage and shared by all users; getMoudle nests
            // module folders inside this one.
            file = new File(file1, "h5");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }

        /**
         * zip包目录不隔离用户
         * @param context
         * @return
         */
        public static File getAppsZip(Context context) {
            File file = null;
            File file1 = context.getFilesDir();
            file = new File(file1, "app_zip");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }

        public static File getXzZip(Context context) {
            String serverID = "";
            ServerInfo serverInfo = null;
            try {
                // Any exception while reading the current server, including missing server info,
                // leaves serverID empty, so the folder is named with the bare 'xz_zip_' prefix;
                // otherwise each server gets its own folder, e.g. server ID 42 gives
                // files/xz_zip_42.
                serverInfo = ServerInfoManager.getServerInfo();
                serverID = serverInfo.getServerID();
            } catch (Exception e) {
                e.printStackTrace();
            }


            File file = null;
            File file1 = context.getFilesDir();
            file = new File(file1, "xz_zip_" + serverID);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
        /**
         * Same server-scoped lookup as getXzZip, here for the 'xz_error_' folder.
         */
        public static File getXzError(Context context) {
            String serverID = "";
            ServerInfo serverInfo = null;
            try {
                serverInfo = ServerInfoManager.getServerInfo();
                serverID = serverInfo.getServerID();
            } catch (Exception e) {
                e.printStackTrace();
            }


            File file = null;
            File file1 = context.getFilesDir();
            file = new File(file1, "xz_error_" + serverID);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
        /**
         * Same server-scoped lookup as getXzZip, here for the 'xz_pinyin_' folder.
         */
        public static File getXzPinyin(Context context) {
            String serverID = "";
            ServerInfo serverInfo = null;
            try {
                serverInfo = ServerInfoManager.getServerInfo();
                serverID = serverInfo.getServerID();
            } catch (Exception e) {
                e.printStackTrace();
            }


            File file = null;
            File file1 = context.getFilesDir();
            file = new File(file1, "xz_pinyin_" + serverID);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }


        /**
         * Copies a single file or a whole tree. A folder is created at the target and each child
         * is copied recursively under the same name. A plain file is written to targetDir as the
         * destination file path, and FileOutputStream overwrites any existing file there.
         */
        public static void copyDirectory(File sourceDir, File targetDir) throws IOException {
            // 新建目标目录
            if (sourceDir.isDirectory()){
                // A folder that is missing and cannot be created raises IOException, which stops
                // the whole copy; files already copied stay in place.
                if (!targetDir.exists()) {
                    if (!targetDir.mkdirs()) {
                        throw new IOException("Cannot create dir " + targetDir.getAbsolutePath());
                    }
                }

                // 获取源文件夹当前下的文件或目录
                String[] file = sourceDir.list();
                for (int i = 0; i < file.length; i++) {
                    // 递归
                    copyDirectory(new File(sourceDir, file[i]), new File(targetDir, file[i]));
                }
            }else {
                // Parent folders are created first, so a file can be copied to a path whose
                // folders do not yet exist.
                File parentFile = targetDir.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        throw new IOException("Cannot create dir " + parentFile.getAbsolutePath());
                    }
                }
                InputStream in = new FileInputStream(sourceDir);
                OutputStream out = new FileOutputStream(targetDir);
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
        }

        /**
         * Shared internal 'init' folder, created on demand.
         */
        public static File getInitZip(Context context) {
            File file = null;
            File file1 = context.getFilesDir();
            file = new File(file1, "init");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }

        /**
         * Without the new selection mode, images, videos and voice files all share the download
         * folder; with it, each kind gets its own per-user subfolder.
         */
        public static File getImageDir(Context context) {
            if (FeatureSupportControl.isFileSelectTypeNew()) {
                return getUserDir(context, "image");
            }
            return getDownload(context);
        }

        public static File getVideoDir(Context context) {
            if (FeatureSupportControl.isFileSelectTypeNew()) {
                return getUserDir(context, "video");
            }
            return getDownload(context);
        }

        public static File getVoiceDir(Context context) {
            if (FeatureSupportControl.isFileSelectTypeNew()) {
                return getUserDir(context, "voice");
            }
            return getDownload(context);
        }

        public static File getAttachment(Context context) {
            File outFile = null;
            // In the new mode, attachments share the per-user 'files' folder with downloads.
            if (FeatureSupportControl.isFileSelectTypeNew()) {
                return getUserDir(context, "files");
            }
            Boolean sdIsExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdIsExist) {
                // 外部目录不可用时退回内部存储，必须要用file判断
                File file = context.getExternalFilesDir("attachment");
                // If the external folder is null or was not created, the path switches to
                // files/attachment before mkdirs, so the returned folder is internal.
                if (file == null || !file.exists()) {
                    file = context.getFilesDir(); // /data/user/0/包名/files
                    file = new File(file, "attachment");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                outFile = file;
            } else {
                File file = context.getFilesDir();
                file = new File(file, "attachment");
                if (!file.exists()) {
                    file.mkdirs();
                }
                outFile = file;
            }
            return outFile;
        }

        /**
         * Chooses between the per-user 'files' folder and the older download layout from
         * getOldDownload.
         */
        public static File getDownload(Context context) {
            if (FeatureSupportControl.isFileSelectTypeNew()) {
                return getUserDir(context, "files");
            }
            return getOldDownload(context);
        }

        /**
         * Builds <external files>/<uid>/<folderName>, or <files>/<uid>/<folderName> when external
         * storage is not mounted or creation fails.
         */
        public static File getUserDir(Context context, String folderName) {
            File outFile = null;
            Boolean sdIsExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String uid = "def";
            if (userInfo != null) {
                String id = userInfo.getUserID();
                // uid joins the first four characters of the user ID (the whole ID if it is
                // shorter) with the first seven characters of the account ID; e.g. user '123456'
                // and account 'ABCDEFGHI' give '1234_ABCDEFG'.
                uid = (id.length() >= 4 ? id.substring(0,4) : id) + "_" + userInfo.getAccountID().substring(0,7);
            }
            File file;
            if (sdIsExist) {
                file = new File(context.getExternalFilesDir(uid), folderName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Checking exists again after mkdirs catches a failed creation; the folder then
                // moves to internal storage with the same uid/folderName shape.
                if (!file.exists()) {
                    // 创建失败就放内部存储中
                    file = new File(context.getFilesDir(), uid);
                    file = new File(file, folderName);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                outFile = file;
            } else {
                file = new File(context.getFilesDir(), uid);
                file = new File(file, folderName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                outFile = file;
            }
            return outFile;
        }


        /**
         * 获取 h5 目录下的模块目录，不存在则创建
         *
         * @param context
         * @return
         */
        public static File getMoudle(Context context, String moudle) {
            // Module folders sit under the h5 folder from getApps, so both levels are created if
            // they are missing.
            File file = null;
            file = getApps(context);
            file = new File(file, moudle);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;

        }

        /**
         * 获取日志存储路径
         *
         * @param context
         * @return
         */
        public static File getLogDataCache(Context context) {
            // Logs go to external app storage when it is available; otherwise they go to
            // cache/log, which the system may clear.
            File file = context.getExternalFilesDir("log");
            if (file == null) {
                file = context.getCacheDir();
                file = new File(file, "log");
                file.mkdirs();
            }
            return file;
        }

        /**
         * 获取数据存储路径
         *
         * @param context
         * @return
         */
        public static File getDataCache(Context context) {
            File file = context.getCacheDir();
            return file;
        }

        /**
         * 获取外部缓存路径
         *
         * @param context
         * @return
         */
        public static File getExternalDataCache(Context context) {
            // Falls back to the internal cache when external cache is unavailable (null).
            File file = context.getExternalCacheDir();
            if (file == null) {
                file = context.getCacheDir();
            }
            return file;
        }

        /**
         * Writes a verbose log listing the cache, h5 and app_zip folders one level deep, plus the
         * database names; calling getApps and getAppsZip creates those folders if they are absent.
         */
        public static void printDirMessage(Context context) {
            File file = context.getCacheDir();
            LogUtils.v("FilePath", "===============缓存目录==========================");
            printDirItem(file);
            file = getApps(context);
            LogUtils.v("FilePath", "===============各个模块目录==========================");
            printDirItem(file);
            file = getAppsZip(context);
            LogUtils.v("FilePath", "===============zip模块目录==========================");
            printDirItem(file);
            String[] dbArrays = context.databaseList();
            LogUtils.v("FilePath", "===============数据库名称目录==========================");
            if (dbArrays != null) {
                for (String itemName :
                        dbArrays) {
                    LogUtils.v("FilePath", itemName);
                }
            }
        }

        private static void printDirItem(File parentFile) {
            if (parentFile != null && parentFile.isDirectory()) {
                // listFiles can return null on an I/O error, hence the check.
                File[] files = parentFile.listFiles();
                if (files != null) {
                    for (File item : files) {
                        LogUtils.v("FilePath", item.getName());
                    }
                }
            }
        }

        /**
         * 对要存储的文件名替换特殊字符
         *
         * @param fileName
         * @return
         */
        public static String getFileName(String fileName) {
            // Delegates to replaceSpecialCharacters so names are stored without the characters it
            // replaces.
            return AndroidKt.replaceSpecialCharacters(fileName);
        }

        /**
         * Time of the last scan broadcast in milliseconds; it starts at 0, so the first call
         * always sends.
         */
        private static long lastRefreshTime;

        /**
         * 通知系统刷新文件存储
         * 每5秒最多一次
         *
         * @param context
         */
        public static synchronized void refreshSdFileStorage(Context context) {
            // Calls within 5000 ms of the last sent broadcast are dropped; synchronized keeps the
            // check and the update together across threads.
            if (System.currentTimeMillis() - lastRefreshTime > 5000) {
                lastRefreshTime = System.currentTimeMillis();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan request targets the root of external storage, not a single file.
                Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory());
                intent.setData(uri);
                context.sendBroadcast(intent);

            }
        }
    }
