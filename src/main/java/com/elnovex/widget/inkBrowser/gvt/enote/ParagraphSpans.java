/*
 * List of SpanData entries, each pairing a span with its start, end and flags, that can be
 * filtered by type and saved as bytes. toBytes writes a JSON object whose spanArr array holds each
 * entry's own JSON, and fromBytes reads that form back by appending entries. A round trip
 * therefore depends on SpanData's toJson and fromJson agreeing. Bad input is dropped instead of
 * thrown.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParagraphSpans extends ArrayList<SpanData>{
    private static final long serialVersionUID = 1L;
    
    private static final String TAG = "ParagraphSpans";
    
    private static final String JSON_SPAN_ARR = "spanArr";
    
    public ParagraphSpans(){
        
    }
    
    public ParagraphSpans(byte[] bytes){
        this();
        this.fromBytes(bytes);
    }

    /**
     * A null span, a negative bound or an end before its start prints a stack trace and adds
     * nothing; no exception reaches the caller. An empty range is kept, e.g. [3,3] is added but
     * [5,2] is dropped.
     */
    public void add(ISpan span,int start, int end, int flag){
        if(span == null){            
            new NullPointerException("span is null").printStackTrace();
            return;
        }else if(start < 0 || end < 0 || end < start){
            new IllegalStateException("start & end " + "[" + start + "," + end + "]" + " is not legal").printStackTrace();
            return;
        }else{
            this.add(new SpanData(span,start,end,flag));
        }
    }
    
    /**
     * Removes every entry whose span has exactly the same runtime class as the argument, not just
     * that instance; subclasses do not match. Iterator removal keeps the loop valid while
     * deleting.
     */
    public <T extends ISpan> void removeAll(T span){
        for(Iterator<SpanData> it = this.iterator(); it.hasNext();){
            if(it.next().getSpan().getClass().equals(span.getClass())){
                it.remove();
            }
        }
    }

    /**
     * Returns a new list of entries with the given type id, in list order; this list is left
     * unchanged.
     */
    public ArrayList<SpanData> getSpanDataArr(int typeId){
        ArrayList<SpanData> arr = new ArrayList<SpanData>();
        for(SpanData data : this){
            if(data.getSpan().getTypeId() == typeId){
                arr.add(data);
            }
        }
        return arr;
    }
    public byte[] toBytes(){
        JSONArray jarray = new JSONArray();
        JSONObject jsonObject;
        // Entries whose toJson returns null are skipped instead of written.
        for(SpanData data : this){
            jsonObject = data.toJson();
            if(jsonObject == null){
                continue;
            }
            jarray.put(jsonObject);
        }
        jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_SPAN_ARR, jarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes();
    }

    /**
     * Entries are appended to what the list already holds, not replacing it. Null input,
     * unparsable JSON or a missing spanArr leave the list untouched. An element that fails to
     * parse is logged and skipped, and later ones are still read.
     */
    public void fromBytes(byte[] spanBytes) {
        if(spanBytes == null){
            Log.w(TAG, "[fromBytes] para spanBytes is null");
            return;
        }
        String jsonString = new String(spanBytes);
        JSONObject jsonObject;
        JSONArray jArr ;
        try {
            jsonObject = new JSONObject(jsonString);
            jArr = jsonObject.getJSONArray(JSON_SPAN_ARR);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        int num = 0;
        if(jArr == null || 0 == (num = jArr.length()) ){
            return;
        }
        SpanData spanData = null;
        for(int i=0;i<num;++i){
            try {
                jsonObject = jArr.getJSONObject(i);
                spanData = new SpanData();
                if(spanData.fromJson(jsonObject)){                    
                    this.add(spanData);
                }
            } catch (JSONException e) {
                Log.w(TAG, e.getMessage());
            }
        }
    }
}
