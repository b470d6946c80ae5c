/*
 * Wraps a private SharedPreferences store and one file on shared storage, both located by names
 * that are kept Base64-encoded in constants and decoded by getV each time they are used. getSP and
 * putSP decode the key before reading or writing, and they store values as given. getNO and putNO
 * keep a single value in a file whose folder and name come from decoded constants. The value is
 * stored Base64-encoded, so getNO decodes what putNO wrote.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import dallaVex.Base64;

class AppCache {
    private static final String CHARSET = "utf-8";

    /**
     * The decoded form names both the preferences store and the file used by getNO and putNO.
     */
    private static final String DJCONFIG = "ZGpjb25maWc=";

    /**
     * Callers pass keys already Base64-encoded, like this one, because getSP and putSP decode the
     * key first.
     */
    public static final String SERIAL_NO = "U0VSSUFMX05P";
    private static final String SERIAL_NO_FILEPATH = "L3N0b3JhZ2UvZW11bGF0ZWQvMC9BbmRyb2lkL2RhdGEvY29tLmRpYW5qdS5zZXJpYWxubw==";

    private SharedPreferences sp;

    public AppCache(Context context) {
        String djConfig = getV(DJCONFIG);
        sp = context.getSharedPreferences(djConfig, Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string when the key has no value; an empty key decodes to "".
     */
    public String getSP(String key) {
        key = getV(key);
        return sp.getString(key, "");
    }

    public void putSP(String key, String value) {
        key = getV(key);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes synchronously before returning.
        edit.commit();
    }

    /**
     * Returns an empty string for empty input or when the charset is unsupported.
     */
    private static String getV(String v) {
        if (TextUtils.isEmpty(v)) {
            return "";
        }

        try {
            return new String(Base64.decode(v),CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void testPrint(String v) {

        try {
            byte[] bytes = v.getBytes(CHARSET);
            String encode = Base64.encodeToString(bytes);

            System.out.println(v + "=" + encode);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            System.out.println(v + "=null");
        }

    }

    /**
     * Returns an empty string when the file is missing or empty, or when reading fails. Otherwise
     * it reads the whole file and decodes its content.
     */
    public String getNO() {
        String path = getV(SERIAL_NO_FILEPATH);
        String name = getV(DJCONFIG);
        File file = new File(path, name);
        if (!file.exists() || file.length() <= 0) {
            return "";
        }

        try {
            InputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bs = new byte[2048];
            int count = -1;
            while ((count = inputStream.read(bs)) != -1) {
                baos.write(bs, 0, count);
            }

            inputStream.close();
            baos.close();

            byte[] bytes = baos.toByteArray();
            String str = new String(bytes);

            return getV(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates the folder and file when needed. An empty or null value writes an empty file, after
     * which getNO returns "". IOExceptions are ignored.
     */
    public void putNO(String SERIAL_NO) {
        try {
            String path = getV(SERIAL_NO_FILEPATH);
            String name = getV(DJCONFIG);
            File dir = new File(path);
            File file = new File(path, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            if (!TextUtils.isEmpty(SERIAL_NO)) {
                SERIAL_NO = Base64.encodeToString(SERIAL_NO.getBytes(CHARSET));
            } else {
                SERIAL_NO = "";
            }

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(SERIAL_NO.getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
        }
    }


}
