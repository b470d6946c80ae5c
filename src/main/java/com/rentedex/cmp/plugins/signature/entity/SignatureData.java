/*
 * Holds a type code and a picture or data string for the H5 signature control and turns itself
 * into a JSONObject through Gson.
 */
package com.rentedex.cmp.plugins.signature.entity;

import com.google.gson.Gson;
import com.rentedex.cmp.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 提供H5签名控件需要传递的值
 */
public class SignatureData {
	//签名PIC的路径
	public static final int C_isigntruePicpath = 1;
	//签章的加密值
	public static final int C_isigntrueenCodingValue = 2;
	//需要传递的值的类型(1：签名传递的是pic的路径2：签章传递的是签章的加密值)
	private int type;

	private String picData;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPicData() {
		return picData;
	}

	public void setPicData(String picData) {
		this.picData = picData;
	}

	/**
	 * 返回string，转换成JsonObject传递给H5前端
	 * @return
	 */
    public JSONObject toJsonObject() {
        // Gson serializes only the non-static fields type and picData, leaving out picData when it
        // is null; if parsing the string fails, the error is logged and null is returned.
        Gson gson = new Gson();
        String value = gson.toJson(this);
		JSONObject formValue = null;
		try {
			formValue = new JSONObject(value);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("签章字段解析为JsonObject出错." + e.toString());
		}
		return formValue;
    }
}
