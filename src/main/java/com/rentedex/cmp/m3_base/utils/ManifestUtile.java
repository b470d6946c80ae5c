/*
 * Reads manifest.json from a given directory and parses it as a JSON object. It throws
 * FileNotFoundException with a localized message when the file is missing or is not a regular
 * file.
 */
package com.rentedex.cmp.m3_base.utils;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.m3_base.R;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Manifest 读取工具类
 */

public class ManifestUtile {

    public static final String C_sCMP_Key_ManifestName = "manifest.json";


    /**
     * 获取目录下的manifest文件
     *
     * @throws Exception
     */
    public static JSONObject getManifest(String pSourceFilePath) throws Exception {
        JSONObject mDataJson = null;
        //读取manifest文件

        File fileManifest = new File(pSourceFilePath, C_sCMP_Key_ManifestName);
        if (!fileManifest.exists() || !fileManifest.isFile()) {
            throw new FileNotFoundException(BaseApplication.getInstance().getString(R.string.manifest_find_error));
        }
        //文件存在则读取文件内容
        StringBuilder sb = FileUtils.readFile(fileManifest.getAbsolutePath(), "utf-8");
        // nextValue parses the first JSON value; if the top level is not an object, the cast
        // throws ClassCastException.
        mDataJson = (JSONObject) new JSONTokener(sb.toString()).nextValue();
        return mDataJson;
    }


}
