/*
 * Turns JSON search hits for form query reports into beans holding the id, title and item type,
 * plus a detail URL built from the id. The shape of that URL depends on ServerInfoManager's
 * server-version check. fillList maps each array element through fill and skips elements that
 * raise JSONException.
 */
package com.rentedex.cmp.speech.data.model;

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  FORM语音助手模型类
 */

public class FormData {


    /**
     * id : 3447450156949111840
     * title : 在这个
     */

    private String id;
    private String title;
    private String url;
    private String moreUrl;
    /**
     * Stays 0 when the itemtype value is an empty string.
     */
    private int itemType;

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * moreUrl is stored exactly as passed; nothing here builds or encodes it.
     */
    public static FormData fill(String moreUrl, JSONObject json) throws JSONException {
        FormData model = new FormData();
        if (json.get("id") != null) {
            model.setId(json.getString("id"));
        }
        if (json.get("title") != null) {
            model.setTitle(json.getString("title"));
        }
        // The empty-string check is there because getInt on "" throws. A non-numeric value still
        // throws JSONException, which fillList catches.
        if (json.get("itemtype") != null && !"".equals(json.getString("itemtype"))) {
            model.setItemType(json.getInt("itemtype"));
        }
        // The two branches differ only in the useNativebanner=1 query parameter, which is added
        // when versionCompare returns true for V_7_0_SP1.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP1)){
            //7.0sp1后面的url改版了
            String url = "http://formqueryreport.v5.cmp/v/html/index.html?useNativebanner=1#dostatistics/2/" + model.getId() + "?from=from";
            model.setUrl(url);
        }else {
            String url = "http://formqueryreport.v5.cmp/v/html/index.html#dostatistics/2/" + model.getId() + "?from=from";
            model.setUrl(url);
        }
        model.setMoreUrl(moreUrl);

        return model;
    }

    /**
     * Only JSONException is caught per element, so any other exception from fill leaves this
     * method. A null or empty array gives a new empty list.
     */
    public static List<FormData> fillList(String queryText, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return new ArrayList<>();
        }
        List<FormData> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                FormData model = fill(queryText, jsonArray.getJSONObject(i));
                list.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
