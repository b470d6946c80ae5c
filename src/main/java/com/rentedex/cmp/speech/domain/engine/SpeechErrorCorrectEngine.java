/*
 * Rewrites misheard phrases per scene, using a table read from a downloaded xzerror.json.
 * checkErrorUpdate posts the locally saved MD5 to the server. When the server asks for a download,
 * downLoadScript replaces the file and saves the new MD5. getCorrect reads the table lazily on
 * first use and looks content up under the scene key. Two static flags record whether an update is
 * running and whether it failed.
 */
package com.rentedex.cmp.speech.domain.engine;

import com.google.gson.internal.LinkedTreeMap;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody;
import com.rentedex.cmp.lib_http.handler.CMPProgressResponseBodyHandler;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.speech.data.model.ScriptMd5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechErrorCorrectEngine {

    private static final String TAG = SpeechErrorCorrectEngine.class.getName();
    /**
     * Preference key for the MD5 of the last written file. It is saved only after a download has
     * been fully written.
     */
    public  static  final String SCRIPT_MD5 = "xz_speech_error_md5";
    public  static  final String INTENT_ERROR = "INTENT_ERROR";
    /**
     * Update flags shared across all instances. checkErrorUpdate clears both, a requested download
     * sets isUpdate, and each failure path sets isUpdate false and updateError true.
     */
    private static  AtomicBoolean updateError = new AtomicBoolean(false);
    private static  AtomicBoolean isUpdate  = new AtomicBoolean(false);


    private static SpeechErrorCorrectEngine instance = null;

    public synchronized static SpeechErrorCorrectEngine getInstance() {
        if(instance == null){
            instance= new SpeechErrorCorrectEngine();
        }
        return instance;
    }


    /**
     * Scene key to a table mapping heard text to corrected text. It stays null until the file has
     * been read successfully.
     */
    private HashMap<String,  LinkedTreeMap<String,String>> mapHashMap;
    private SpeechErrorCorrectEngine(){

    }

    /**
     * Example: with table {A: {foo: bar}}, getCorrect("A", "foo") gives "bar", while any other
     * scene or text comes back unchanged. While the map is null, each call retries the file load.
     */
    public String getCorrect(String scene, String content) {
        if(mapHashMap ==null){
            getSpeechErrorMap();
        }
        if(mapHashMap!=null && mapHashMap.containsKey(scene)){
            String tmp =mapHashMap.get(scene).get(content);
            if(tmp!=null){
                content = tmp;
            }
        }
        return content;
    }

    /**
     * If the file is missing or reading fails the map stays null, and read errors are only
     * printed.
     */
    private void getSpeechErrorMap() {
        File xzError = FilePathUtils.getXzError(BaseApplication.getInstance());
        File filedownload = new File(xzError, "xzerror.json");
        if(filedownload.exists()){
            try {
                FileInputStream fileInputStream = new FileInputStream(filedownload);
                int size = fileInputStream.available();
                byte[] bytes = new byte[size];
                fileInputStream.read(bytes);
                fileInputStream.close();
                String json = new String(bytes, "UTF-8");
                LogUtils.d(TAG, ()->json);
                mapHashMap = GsonUtil.fromJson(json,new HashMap<String, LinkedTreeMap<String,String>>().getClass());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The given md5 is saved only after the body has been written. On any failure the old value
     * stays, so the next check asks for the file again.
     */
    public  void downLoadScript(String md5){
        File xzError = FilePathUtils.getXzError(BaseApplication.getInstance());
        File filedownload = new File(xzError, "xzerror.json");
        OkHttpRequestUtil.download(M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/platform/speechErrorCorrection/download"), new CMPProgressResponseBodyHandler() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done, Map<String, String>... header) {

            }
            @Override
            public void onSuccess(CMPProgressResponseBody responseBody, Map<String, String>... header) {
                LogUtils.d(TAG, "下载成功");
                try {
                    // The old file is deleted first so createNewFile can succeed. If creation
                    // still fails, the update is marked as failed.
                    if(filedownload.exists()){
                        filedownload.delete();
                    }
                    boolean newFile = filedownload.createNewFile();
                    if(!newFile){
                        LogUtils.e(TAG,() ->  "file create failed");
                        setUpdateStatus(false,true);
                        return;
                    }
                    // Streams the whole response body into the file before closing the sink.
                    BufferedSink bufferedSink = Okio.buffer(Okio.sink(filedownload));
                    bufferedSink.writeAll(responseBody.source());
                    bufferedSink.close();
                    LocalDataUtile.saveDataForKey(SCRIPT_MD5, md5, true, false);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    setUpdateStatus(false,true);
                } catch (IOException e) {
                    e.printStackTrace();
                    setUpdateStatus(false,true);
                } catch (Exception e){
                    e.printStackTrace();
                    setUpdateStatus(false,true);
                }
            }
            @Override
            public void onError(JSONObject errorMsg, Map<String, String>... header) {
                setUpdateStatus(false,true);
            }
        });
    }

    public  void checkErrorUpdate(){
        String url = M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/platform/speechErrorCorrection/checkMd5");
        // Both flags are cleared before a new check starts.
        setUpdateStatus(false,false);
        String md5 = LocalDataUtile.getDataForKey(SCRIPT_MD5, false);
        // "-1" is sent when no MD5 has been saved yet, i.e. before any file has been downloaded.
        md5 = md5 ==null ?"-1":md5;
        Map<String,  String> param = new HashMap<>();
        param.put("md5", md5);
        OkHttpRequestUtil.postAsync(url, GsonUtil.toJson(param), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String responseMsg) {
                try {
                    JSONObject jsonObject =  new JSONObject(responseMsg);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A response without a "data" object counts as a failed update.
                    if(data == null){
                        setUpdateStatus(false,true);
                        return;
                    }
                    ScriptMd5 scriptMd5 = GsonUtil.fromJson(data, ScriptMd5.class);
                    // A download runs only when the server asks for one; otherwise both flags stay
                    // false.
                    if(scriptMd5.getDownload()){
                        isUpdate.set(true);
                        downLoadScript(scriptMd5.getMd5());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(JSONObject errorMsg) {
                setUpdateStatus(false,true);
            }
        });
    }

    private void setUpdateStatus(boolean b, boolean b2) {
        SpeechErrorCorrectEngine.isUpdate.set(b);
        SpeechErrorCorrectEngine.updateError.set(b2);
    }
}
