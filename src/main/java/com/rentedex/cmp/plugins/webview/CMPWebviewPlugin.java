/*
 * Answers only the "id" action, returning the tag given at construction. Every other action
 * returns null.
 */
package com.rentedex.cmp.plugins.webview;

import com.rentedex.cmp.engine.CMPPlugin;

import org.json.JSONArray;

/**
 * 描述：给出WebView的一些基本信息
 * 
 *
 */
public class CMPWebviewPlugin implements CMPPlugin {
	
	/**
	 * Set once in the constructor and returned unchanged.
	 */
	private String webviewTag;

	/**
	 * @param tag WebView的标识
	 */
	public CMPWebviewPlugin(String tag) {
		this.webviewTag = tag;
	}

	@Override
	public String execute(String action, JSONArray args) {
		String result = null;
		
		if("id".equals(action)) {
			result = webviewTag;
		}
		
		return result;
	}
}
