/*
 * Holds one styled text range, made of a span object with start, end and flag, and converts it to
 * and from JSON. toJson writes the three ints, the span's type id and its data strings as an
 * array. fromJson reads the same keys back and rebuilds the span through SpanCollection.createSpan
 * from the type id and data.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于记录特定区间的特效.
 */
public class SpanData {	
	
	private static final String JSON_SPANTYPEID = "span";
	private static final String JSON_DATA = "data"; 
	private static final String JSON_START = "start"; 
	private static final String JSON_END = "end"; 
	private static final String JSON_FLAG = "flag"; 

	private ISpan span;  // 样式
	private int start;   // 起始位置
	private int end;     // 结束位置
	private int flag;    // 标记位
	
	public SpanData() {
	}

	public SpanData(ISpan span, int start, int end, int flag) { 
		this.span = span;
		this.start = start;
		this.end = end;
		this.flag = flag;
	}

	public ISpan getSpan() {
		return span;
	}
	
	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
	
	public int getFlag() {
		return flag;
	}
	
	/**
	 * Returns true only when span, start, end and flag all match; a null argument gives false.
	 */
	public boolean equals(SpanData other) {	
		if (other == null) {
			return false;
		}
		
		if (!this.getSpan().equals(other.getSpan())) {
			return false;
		} else if (this.getStart() != other.getStart()) {
			return false;
		} else if (this.getEnd() != other.getEnd()) {
			return false;
		} else if (this.getFlag() != other.getFlag()) {
			return false;
		}
		
		return true;
	}
	
	public JSONObject toJson() {
	
		JSONObject json = new JSONObject();
     
		try {        
			json.put(JSON_START, start);	
			json.put(JSON_END, end);
			json.put(JSON_FLAG, flag);		
			json.put(JSON_SPANTYPEID, span.getTypeId());
			
			JSONArray array = new JSONArray();
		
			// A null data array still writes an empty array under the data key, so fromJson finds
			// the key it requires.
			String []data = span.getData();
			if (data != null) {
				for (String str : data) {
					array.put(str);
				}
			}		
			
	        json.put(JSON_DATA, array);	    	  
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}

		return json;
	}

	/**
	 * Returns false for null input, a missing or mistyped key, or a type id that yields no span;
	 * fields read before a failure stay overwritten.
	 */
	public boolean fromJson(JSONObject json) {
		if (json == null) {
			return false;
		}
		
		try {        	   
			start = json.getInt(JSON_START);
			end = json.getInt(JSON_END); 
			flag = json.getInt(JSON_FLAG);
			final int spanTypeId = json.getInt(JSON_SPANTYPEID);   
			
			JSONArray array = json.getJSONArray(JSON_DATA);		
			int size = array.length();
			String []data = new String[size];
			for (int i = 0; i < size; i++) {
				data[i] = array.getString(i);
			}
			
			span = SpanCollection.createSpan(spanTypeId, data);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return span != null;
	}
}
