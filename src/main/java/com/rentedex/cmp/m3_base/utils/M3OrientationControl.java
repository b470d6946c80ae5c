/*
 * Sets an activity's screen orientation from query parameters of the URL it loads. If the server
 * disallows rotation, setOrientation forces portrait. Otherwise it honours the cmp_orientation
 * values landscape, auto and portrait. For any other value, it unlocks rotation only when the URL
 * contains an entry from a whitelist read from a native config JSON file. The whitelist lives in
 * static fields shared by all callers and is loaded at most once per process. Each change is
 * recorded with pushInMap right after setRequestedOrientation, and a request that matches the
 * current orientation is skipped.
 */
package com.rentedex.cmp.m3_base.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.BarInfo;
import com.rentedex.cmp.m3_base.manager.MAppManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class M3OrientationControl extends OrientationControl {

    /**
     * Set before the read is tried, so a failed or empty read is not retried and whiteList stays
     * null.
     */
    private static boolean readWhiteList = false;//白名单只读取一次
    /**
     * Entries are app URLs resolved through MAppManager.getAppUrl, and a page matches when its URL
     * contains an entry as a substring.
     */
    private static Set<String> whiteList;


    /**
     * 返回http://cmp/v1.0.0/html/libext.html?useNativebanner=1
     * 中的useNativebanner参数
     *
     * @param url
     * @return -1 没有 0 缺省值1存在
     */
    public static int handlerNativebanner(String url) {


        // For example, "...libext.html?useNativebanner=1" gives 1, "=0" or "=yes" gives 0, and a
        // missing or empty parameter gives -1.
        Uri uri = Uri.parse(url);


        String key_s = uri.getQueryParameter("useNativebanner");
        if (TextUtils.isEmpty(key_s))
            return -1;
        if ("1".equals(key_s))
            return 1;
        else
            return 0;
    }


    public static void setOrientation(Activity activity, String url) {
        // A null URL leaves the orientation unchanged, even when rotation is disallowed.
        if (url == null)
            return;

        /* 未开启旋转时强制竖屏 */
        if (ServerInfoManager.getServerInfo() == null || !ServerInfoManager.getServerInfo().isAllowRotation()) {
            // Reached when server info is missing or disallows rotation; the URL parameters are
            // then ignored.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return;
        }


        //获取key_s
        Uri uri = Uri.parse(url);
        // Values are compared case-sensitively, so "Landscape" falls through to the whitelist
        // branch.
        String key_s = uri.getQueryParameter("cmp_orientation");
        //横屏
        if ("landscape".equals(key_s)) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            //自适应方向
        } else if ("auto".equals(key_s)) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            //强制竖屏
        } else if ("portrait".equals(key_s)) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            //按照白名单设置
        } else {
            //读白名单
            if (!readWhiteList) {
                readWhiteList = true;
                try {
                    // The config URL is rewritten to a local location, and its first seven
                    // characters are dropped to leave the path passed to FileUtils.readFile.
                    String jsonFile = UrlInterceptParserUtil.ReplaceLoadUrl("http://cmp/v1.0.0/cmp-native-config.json");
                    jsonFile = jsonFile.substring(7);
                    StringBuilder sb = FileUtils.readFile(jsonFile, "UTF-8");
                    if (sb != null) {
                        JSONObject json = new JSONObject(sb.toString());
                        JSONArray ja = json.optJSONArray("whiteListForOpenPhoneOrientation");
                        if (ja != null) {
                            whiteList = new HashSet<>();
                            for (int i = 0; i < ja.length(); i++) {
                                // A non-string entry throws ClassCastException, which the empty
                                // catch swallows, ending the loop; entries added before it stay in
                                // whiteList.
                                String item = (String) ja.get(i);
                                item = MAppManager.getAppUrl(item);
                                whiteList.add(item);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            //匹配白名单
            if (whiteList != null && whiteList.size() > 0) {

                // The first entry found in the URL unlocks rotation. If none match, the current
                // orientation is kept.
                for (String s : whiteList) {
                    if (url.contains(s)) {
                        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                        break;
                    }
                }
            }
        }

    }


    public static void handlerTabBar(BarInfo info, Activity activity) {
    }


}
