/*
 * Helpers for the UC messaging feature: a gate that checks whether UC is usable for the current
 * user, a request for a group's panel configuration, and a check on each parsed panel. The
 * callback overload of getGroupBoardConfig wraps the raw-handler overload and parses the response
 * into GroupBoard objects before handing them to the CMPResultCallback.
 */
package com.rentedex.cmp.utiles;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.rongyun.entity.GroupBoard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhixinUtile {
    /**
     * A uc type of "nothing" shows a toast and returns false, and "rong" returns whether Rongyun
     * is initialised. Any other value, including null, returns true.
     */
    public static boolean checkUcCanUse(Activity activity) {
        String uctype = CMPUserInfoManager.getUcType();
        if ("nothing".equals(uctype)) {
            //提示没开启集团
            Toast.makeText(activity, activity.getString(R.string.zhixin_uninit), Toast.LENGTH_SHORT).show();
            return false;
        } else if ("rong".equals(uctype)) {
            //融云集团需要判断是否初始化
            RongyunManager rongyunConfisBean = RongyunManager.getInstance();
            return rongyunConfisBean.isRongInit(activity);
        } else {
            return true;
        }
    }


    /**
     * 通过群id获取群面板配置
     * @param groupId
     * @param handler
     */
    public static void getGroupBoardConfig(String groupId, CMPStringHttpResponseHandler handler) {
        // Sends a GET to the server URL plus the panels path with groupId appended as is, and the
        // handler receives the raw response.
        OkHttpRequestUtil.getAsync(ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/uc/rong/group/panels/" + groupId, handler);
    }

    /**
     * 通过群id获取群面板配置，解析成面板列表（响应的 data 数组）
     */
    public static void getGroupBoardConfig(String groupId, final CMPResultCallback<List<GroupBoard>> callback) {
        getGroupBoardConfig(groupId, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                List<GroupBoard> boards = new ArrayList<>();
                try {
                    // A missing "data" array leaves the list empty and still reports success.
                    // Missing string fields read as "", a missing isDefault as false and a missing
                    // param as null.
                    JSONArray data = new JSONObject(s).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        GroupBoard board = new GroupBoard(o.optString("name"), o.optString("appId"), o.optJSONObject("param"));
                        board.appName = o.optString("appName");
                        board.tabId = o.optString("tabId");
                        board.isDefault = o.optBoolean("isDefault");
                        boards.add(board);
                    }
                } catch (JSONException e) {
                    // Unparsable JSON reports code 500 with the exception message and the raw
                    // response, and onSuccess is not called.
                    callback.onError(new CMPErrorCode(500, e.getMessage(), s));
                    return;
                }
                callback.onSuccess(boards);
            }

            @Override
            public void onError(JSONObject jsonError) {
                callback.onError(CMPToJsErrorEntityUtile.getCMPError(jsonError));
            }
        });
    }

    /** 面板数据合法：有应用id和数字标签id */
    public static boolean checkH5inforDataLegal(GroupBoard board) {
        // tabId must be one or more digits: "12" passes, but "" (what a missing tabId parses to)
        // or "a1" fails. An empty appId also fails.
        return board != null && !TextUtils.isEmpty(board.appId) && board.tabId != null && board.tabId.matches("\\d+");
    }
}
