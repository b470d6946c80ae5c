/*
 * Builds file names and checksums from MD5 digests, and unpacks zip archives bundled in the app's
 * assets. The name helpers hash a UTF-8 string and render the digest in base 36; the string is the
 * resource name, version and server id, or a URL. getFileMD5 renders a stream's digest in hex
 * instead. unZip copies an asset archive into an init-zip cache once, extracts it into a random
 * folder under the data cache, and copies the result to the destination.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.ZipUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取服务器相关的应用工具类
 */
public class ManagerAppUtile {


    /**
     * 模板 资源加密  原始名称 版本号 服务器id
     */
    public static String getAppFileNameMD5(String resName, String appVersion)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // Without server info the name is built with "def" as the server id, so it matches the
        // three-argument overload called with "def".
        String serverID = "def";

        if (serverInfo != null) {
            serverID = serverInfo.getServerID();
        }

        String originStr = resName + appVersion + serverID;
        byte[] newbuf = getMD5(originStr.getBytes("utf-8"));
        // The digest is read as a signed number and abs() is applied, so the base-36 text has no
        // sign. Its length varies because leading zeros are not kept.
        BigInteger bigInt = new BigInteger(newbuf);
        String token_init = bigInt.abs().toString(36);

        return token_init;
    }

    /**
     * 模板 资源加密  原始名称 版本号 服务器id
     */
    public static String getAppFileNameMD5(String resName, String appVersion, String serverID)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {


        String originStr = resName + appVersion + serverID;
        byte[] newbuf = getMD5(originStr.getBytes("utf-8"));
        BigInteger bigInt = new BigInteger(newbuf);
        String token_init = bigInt.abs().toString(36);

        return token_init;
    }


    /**
     * Uses the same base-36 encoding as getAppFileNameMD5, applied to the URL alone.
     */
    public static String generateMD5(String appURL)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        //计算MD5摘要
        byte[] newbuf = getMD5(appURL.getBytes("utf-8"));
        BigInteger bigInt = new BigInteger(newbuf);
        String token_init = bigInt.abs().toString(36);

        return token_init;
    }

    /**
     * Returns the raw 16-byte digest; NoSuchAlgorithmException is passed on to the caller.
     */
    public static byte[] getMD5(byte[] source) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        //一次加密
        md.update(source);
        byte[] tmp = md.digest();
        return tmp;
    }

    public static String getFileMD5(InputStream is) {
        if (is == null)
            return null;
        String returnvalue = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            is.close();
            // Signum 1 reads the digest as unsigned. toString(16) drops leading zeros, so the
            // result can be shorter than 32 hex digits.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            returnvalue = bigInt.toString(16);
        } catch (Exception e) {
            LogUtils.e("获取文件md5值错误：" + e.toString());
        }
        return returnvalue;
    }


    public static void unZip(Context context, String pSource, File pDest, ZipUtils.UnzipListener unzipListener) throws Exception {


        File cacheDir = FilePathUtils.getInitZip(context);
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        // An existing cached copy is reused, so the asset is copied out only the first time for a
        // given name.
        File cachefile = new File(cacheDir, pSource);

        if (!cachefile.exists()) {
            try {
                if (unzipListener != null)
                    unzipListener.onUnzipPogress("拷贝预制包" + pSource, "");
                // Read the asset into a local byte buffer.
                InputStream is = context.getAssets().open(pSource);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                // Create a copy in the file system.
                FileOutputStream os = new FileOutputStream(cachefile);
                os.write(buffer);
                os.close();
            } catch (Exception e) {
                // Copy failures are rethrown unchecked, wrapped in a RuntimeException.
                throw new RuntimeException(e);
            }
        }

        // Extraction goes into a new random six-character folder under the data cache, not
        // straight into pDest.
        String randomName = StringUtils.RandomString(6);
        File cacheInputDir = FilePathUtils.getDataCache(context);
        File cacheDir2 = new File(cacheInputDir, randomName);
        if (!cacheDir2.exists())
            cacheDir2.mkdir();


        ZipUtils.unZipFiles(cachefile, cacheDir2.getAbsolutePath(), unzipListener);

        FilePathUtils.copyDirectory(cacheDir2, pDest);

        cacheDir2.delete();

    }
}
