/*
 * Turns one JSON search hit for a knowledge document into a bean of string fields, then derives
 * two links from it: a detail URL built from the parsed id, type, source id and MIME type, and a
 * "more results" URL built from the URL-encoded query text. fillList runs fill over every element
 * of an array with the same queryText and total, so every bean from one query shares the same
 * moreUrl and total. Elements that fail to parse are logged and dropped, not returned as partial
 * beans.
 */
package com.rentedex.cmp.speech.data.model;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.speech.data.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  语音助手中知识文档实体类
 */

public class DocResource {

    /**
     * Log tag passed to LogUtils when fillList drops an element.
     */
    private static final String TAG = "DocResource";

    /**
     * fr_size : 12
     * hasAtt : 0
     * fr_mine_type : txt
     * fr_create_time : 2017-05-16 18:27
     * is_folder : 0
     * fr_type : question
     * fr_create_username : 测试人1
     * fr_id : -5227157292978015531
     * fr_name : <em>知识文档</em>1.txt
     */

    private String fr_size;
    private String hasAtt;
    private String fr_mine_type;
    private String fr_create_time;
    private String is_folder;
    private String fr_type;
    private String fr_create_username;
    private String fr_id;
    private String fr_name;

    private String source_id;
    private String total;
    private String url;
    private String moreUrl;

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFr_size() {
        return fr_size;
    }

    public void setFr_size(String fr_size) {
        this.fr_size = fr_size;
    }

    public String getHasAtt() {
        return hasAtt;
    }

    public void setHasAtt(String hasAtt) {
        this.hasAtt = hasAtt;
    }

    public String getFr_mine_type() {
        return fr_mine_type;
    }

    public void setFr_mine_type(String fr_mine_type) {
        this.fr_mine_type = fr_mine_type;
    }

    public String getFr_create_time() {
        return fr_create_time;
    }

    public void setFr_create_time(String fr_create_time) {
        this.fr_create_time = fr_create_time;
    }

    public String getIs_folder() {
        return is_folder;
    }

    public void setIs_folder(String is_folder) {
        this.is_folder = is_folder;
    }

    public String getFr_type() {
        return fr_type;
    }

    public void setFr_type(String fr_type) {
        this.fr_type = fr_type;
    }

    public String getFr_create_username() {
        return fr_create_username;
    }

    public void setFr_create_username(String fr_create_username) {
        this.fr_create_username = fr_create_username;
    }

    public String getFr_id() {
        return fr_id;
    }

    public void setFr_id(String fr_id) {
        this.fr_id = fr_id;
    }

    public String getFr_name() {
        return fr_name;
    }

    public void setFr_name(String fr_name) {
        this.fr_name = fr_name;
    }


    /**
     * Each key is read with get before getString, and org.json's get throws JSONException when the
     * key is absent. So a missing key ends the whole fill and the exception reaches the caller;
     * fillList catches it and skips that element.
     */
    public static DocResource fill(String queryText, JSONObject json, String total) throws JSONException {
        DocResource model = new DocResource();
        if (json.get("fr_size") != null) {
            model.setFr_size(json.getString("fr_size"));
        }
        if (json.get("source_id") != null) {
            model.setSource_id(json.getString("source_id"));
        }
        if (json.get("hasAtt") != null) {
            model.setHasAtt(json.getString("hasAtt"));
        }
        if (json.get("fr_mine_type") != null) {
            model.setFr_mine_type(json.getString("fr_mine_type"));
        }
        if (json.get("fr_create_time") != null) {
            model.setFr_create_time(json.getString("fr_create_time"));
        }
        if (json.get("is_folder") != null) {
            model.setIs_folder(json.getString("is_folder"));
        }
        if (json.get("fr_type") != null) {
            model.setFr_type(json.getString("fr_type"));
        }
        if (json.get("fr_create_username") != null) {
            model.setFr_create_username(json.getString("fr_create_username"));
        }
        if (json.get("fr_id") != null) {
            model.setFr_id(json.getString("fr_id"));
        }
        if (json.get("fr_name") != null) {
            // fr_name, which in the sample above carries <em> markup, is run through
            // CommonUtils.stringFromHtml before it is stored; the other fields are stored as
            // received.
            model.setFr_name(CommonUtils.stringFromHtml(json.getString("fr_name")));
        }

        // Built only after every field is set, because it reads the parsed values back through the
        // getters. A field that was never set is concatenated as the text "null", and none of
        // these values is URL-encoded here.
        String url = "http://doc.v5.cmp/v1.0.0/html/doc4xz.html?fr_id=" + model.getFr_id() +
                "&entranceType=5&isShareAndBorrowRoot=false&fr_type=" + model.getFr_type() + "&source_id=" + model.getSource_id()
                + "&fr_mine_type=" + model.getFr_mine_type() + "&cmp_orientation=auto";
        model.setUrl(url);

        try {
            // URLEncoder writes a space as '+', and the next line turns each '+' into %20; a
            // literal '+' in the input was already encoded as %2B, so it is left alone. Example:
            // "sales report" becomes "sales+report" and then "sales%20report".
            queryText = URLEncoder.encode(queryText,"utf-8");
            queryText = queryText.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String moreUrl = "http://doc.v5.cmp/v1.0.0/html/docList4xz.html?value=" + queryText;

        model.setMoreUrl(moreUrl);
        model.setTotal(total);
        return model;
    }

    /**
     * Returns a new empty list, never null, for a null or empty array. Any exception from one
     * element, such as a missing key or an element that is not an object, is logged and that
     * element skipped, so the list can be shorter than the array but keeps its order.
     */
    public static List<DocResource> fillList(String queryText, JSONArray jsonArray, String total) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return new ArrayList<>();
        }
        List<DocResource> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                DocResource model = fill(queryText, jsonArray.getJSONObject(i), total);
                list.add(model);
            } catch (Exception e) {
                LogUtils.e(TAG, "fillList: ", e);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // Lists only the parsed document fields; source_id, total, url and moreUrl are left out.
        return "DocResource{" +
                "fr_size='" + fr_size + '\'' +
                ", hasAtt='" + hasAtt + '\'' +
                ", fr_mine_type='" + fr_mine_type + '\'' +
                ", fr_create_time='" + fr_create_time + '\'' +
                ", is_folder='" + is_folder + '\'' +
                ", fr_type='" + fr_type + '\'' +
                ", fr_create_username='" + fr_create_username + '\'' +
                ", fr_id='" + fr_id + '\'' +
                ", fr_name='" + fr_name + '\'' +
                '}';
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }
}
