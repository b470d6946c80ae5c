/*
 * Builds merged copies of installed apps' HTML pages by inserting fragments that other apps
 * declare under "automerge" in their manifests. getMereInfo reads every server-merge app's
 * manifest and groups the declared entries by the target URL they modify; automereHtml consumes
 * that map. For each target, automereHtml finds the owning app with getAppBeanForUrl, copies that
 * app's directory into a per-app folder under a merge root, and writes the merged file there. It
 * then records that folder as the app's merge path, and because it first clears all merge info and
 * the merge root, each run rebuilds everything from scratch.
 */
package com.rentedex.cmp.manager.updateapp;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.ManagerAppUtile;
import com.rentedex.cmp.m3_base.utils.ManifestUtile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动合并html 工具类
 */
public class AutomergeHtmlUtile {

    /***
     * 获取需要合并页面在扩展信息
     */
    public static Map<String, List<AutomergeEntity>> getMereInfo() {
        // A null or empty app list returns null rather than an empty map; automereHtml treats null
        // as nothing to merge after it has already cleared old merge info.
        List<AppBean> items_s = MAppManager.getCurrentServierMergeAppInfo();
        //如果插件小于1 插件 暂时 都是主干合并插件信息
        if (items_s == null || items_s.size() < 1) return null;
        //目标文件路径,  需要插入的插件对象:appID
        Map<String, List<AutomergeEntity>> map = new HashMap<>();
        for (AppBean info : items_s) {
            String path = info.getAppPath();
            path = path.substring(7, path.length());
            JSONObject manitest;
            try {
                manitest = ManifestUtile.getManifest(path);
            } catch (Exception e) {
                LogUtils.e("读取应用包配置信息出错" + e.toString());
                e.printStackTrace();
                // A manifest that cannot be read skips only this app; the other apps are still
                // collected.
                continue;
            }
            if (manitest.has("automerge")) {
                try {
                    List<AutomergeEntity> entity = GsonUtil.fromJson(manitest.get("automerge").toString(), new TypeToken<List<AutomergeEntity>>() {
                    }.getType());
                    if (entity != null) {
                        for (AutomergeEntity eu : entity) {
                            // Each entry is tagged with the declaring app's id so automereHtml can
                            // later resolve its insert paths against that app's own directory.
                            eu.setAppID(info.getAppId());
                            //以目标文件 为  集合主体:如果一个插件  修改的不是同一个文件 那么如果该插件  所有修改内容 将会跟随目标文件
                            String targetUrl = eu.getSrc();
                            List<AutomergeEntity> list;
                            if (map.containsKey(targetUrl)) {
                                list = map.get(targetUrl);
                                if (list == null) list = new ArrayList<>();
                            } else {
                                //map中没有记录了改文件的  插入记录
                                list = new ArrayList<>();
                            }
                            list.add(eu);
                            map.put(targetUrl, list);
                        }
                    }
                } catch (JSONException b) {
                    b.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * @param mergeInfo 包含需要合并的信息路径集合，完整路径=Merge_Data_DIR+"/"+app_ID
     *                  合并对象是文件，合并后整个文件覆盖掉
     *                  1:拷贝安装包到 Merge_Data_DIR/APP_ID 目录下
     *                  2:在目标文件内容中正则匹配</html>,</body> 插入内容
     *                  3:写入 Merge_Data_DIR/APP_ID 并保存合并路径
     */
    public static void automereHtml(Map<String, List<AutomergeEntity>> mergeInfo) {
        // Runs before the null check, so even a null map wipes previously saved merge paths.
        MAppManager.cleanAllAppMergeInfo();
        if (mergeInfo == null) return;
        File rootDir_file = null;
        try {
            String rootName = ManagerAppUtile.getAppFileNameMD5("", "") + "_automerge";
            rootDir_file = FilePathUtils.getMoudle(BaseApplication.getInstance(), rootName);
        } catch (Exception e) {
            // If building the hashed folder name throws, a fixed "automerge" folder is used
            // instead.
            rootDir_file = FilePathUtils.getMoudle(BaseApplication.getInstance(), "automerge");
            e.printStackTrace();
        }
        //清空合并安装包路径
        FileUtils.deleteFile(rootDir_file.getPath());
        for (String key : mergeInfo.keySet()) {
            AppBean best = getAppBeanForUrl(key);
            if (best == null) {
                LogUtils.e("未找到目标文件对应的应用包:" + key);
                continue;
            }
            Uri uri = Uri.parse(key);
            List<String> pathSet = uri.getPathSegments();
            String keyPath = "";
            int index = 0;
            for (String pt : pathSet) {
                if (index == 0) {
                    //没必要拼接 appName 路径
                    index++;
                } else keyPath += "/" + pt;
            }
            String apppath = best.getAppPath();
            apppath = apppath.substring(7, apppath.length());
            File appRootFile = new File(apppath);
            if (!appRootFile.exists()) {
                LogUtils.e("目标文件夹不存在:" + key);
                continue;
            }
            File keyFile = new File(apppath, keyPath);//目标文件路径
            if (!keyFile.exists()) {
                LogUtils.e("目标文件不存在:" + key);
                continue;
            }
            File file_automerge = new File(rootDir_file, best.getAppId());//合并的目标路径
            //先备份文件
            try {
                // The app directory is copied only once per run, because the root was deleted
                // above; later targets of the same app reuse that copy, so several merged files
                // can accumulate in it.
                if (!file_automerge.exists()) {
                    FilePathUtils.copyDirectory(appRootFile, file_automerge);
                    LogUtils.e("拷贝文件到合并目录");
                }
            } catch (IOException e) {
                LogUtils.e("拷贝文件到合并目录错误");
                e.printStackTrace();
                continue;
            }
            List<AutomergeEntity> entitys = mergeInfo.get(key);
            if (entitys != null && entitys.size() >= 1) {
                StringBuffer html = new StringBuffer();
                for (AutomergeEntity entity : entitys) {
                    List<String> insert = entity.getInsert();
                    if (insert == null || insert.size() < 1) continue;
                    // Insert paths are relative to the declaring app's directory, not to the
                    // target app's.
                    AppBean info = MAppManager.getAppInfo(entity.getAppID());
                    for (String in : insert) {
                        String path = info.getAppPath();
                        path = path.substring(7, path.length());
                        path += "/" + in;
                        StringBuilder thmls = FileUtils.readFile(path, "UTF-8");
                        html.append(thmls);
                    }
                }
                //html 为需要拼接的字节内容
                StringBuilder file = FileUtils.readFile(keyFile.getAbsolutePath(), "UTF-8");
                LogUtils.e(file.toString());
                //合并内容白判断处理
                String pattern = "(</body>){0,1}\\s*</html>(\\w|\\s|[\\*\\-]|(!>)|(<!))*$";
                Pattern compiledPattern = Pattern.compile(pattern);
                Matcher match = compiledPattern.matcher(file);
                int position = -1;
                if (match.find()) {
                    position = match.start();
                } else {
                    //安全性问题，如果文件 未匹配上。则 不操作文件
                    continue;
                }
                if (position < 0) continue;
                file = file.insert(position, html);
                LogUtils.e(file.toString());
                // The merged file overwrites the same relative path inside the copied directory;
                // the installed original is left unchanged.
                String url = new File(file_automerge, keyPath).getAbsolutePath();
                FileUtils.writeFile(url, file.toString());
                best.setMergePath("file:///" + file_automerge.getAbsolutePath());
                MAppManager.saveAppInfo(best.getAppInfo());
            }
        }
    }

    /**
     * 获取目标路径 对应的应用包
     *
     * @return AppBean,如果为null 则未找到目标所属插件
     */
    public static AppBean getAppBeanForUrl(String path) {
        if (path == null || "".equals(path)) return null;
        Uri uri = Uri.parse(path);
        String domain = uri.getAuthority();
        String appId = "";
        // Authority "cmp" keeps domain "cmp" with an empty appId. For an authority ending in
        // ".cmp", the part before the first dot becomes the domain and the second part becomes the
        // appId: "a.b.cmp" gives domain "a" and appId "b".
        if ("cmp".equals(domain)) {

        } else if (domain.endsWith(".cmp")) {
            String[] ids = domain.split("\\.");
            domain = ids[0];
            appId = ids[1];
        } else {
            return null;
        }
        List<String> paths = uri.getPathSegments();
        // With no path segments the version stays "v", which means the latest version.
        String version = "v";
        if (paths != null && paths.size() >= 1) {
            version = paths.get(0);
        }
        // The first character is removed: "v1.2.0" becomes "1.2.0". A bare "v" segment keeps the
        // latest-version lookup.
        if (!version.equals("v")) version = version.substring(1, version.length());
        AppBean best;
        if (version.equals("v")) {
            best = MAppManager.getLatestVersionBenn(domain, appId);
        } else {
            best = MAppManager.getAppVersionBean(domain, appId, version);
        }
        return best;
    }
}
