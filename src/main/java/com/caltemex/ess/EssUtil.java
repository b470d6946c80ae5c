/*
 * Sends seal parameters as a JSON POST to the path ESS/api/mobileAddSeal under the address from
 * DJDC.getServerAddress(). The server's response body is returned unchanged as a string. When the
 * address is empty, the status is not 200, the body is empty, or a JSONException or IOException
 * occurs, the method returns its own failure JSON with result, downloadUrl and errorMsg. It
 * returns null only when even that failure object cannot be built.
 */
package com.caltemex.ess;

import android.text.TextUtils;
import android.util.Log;

import com.caltemex.showpdf.DJDC;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class EssUtil {
	/**
	 * 服务器网络盖章
	 * @param paramsJsonObj 盖章参数，原样以JSON发送给服务器
	 * @return
	 * 服务器返回的JSON字符串；失败时返回
	 * <pre>
	 * {
              result:'fail',
              downloadUrl:'',
              errorMsg:'失败原因',
            }
            </pre>
	 */
	
	public static String addSealByServer(JSONObject paramsJsonObj) {
		// Declared outside the try so that the finally block can release them on every return
		// path.
		HttpURLConnection connection = null;
		BufferedOutputStream br=null;
		BufferedInputStream input=null;
		JSONObject jsonResultObj = new JSONObject();
        String json = "";
	        try {
	        	String address = DJDC.getServerAddress();
	        	// TextUtils.isEmpty covers both null and "", so either one fails before any
	        	// connection is opened.
	        	if(TextUtils.isEmpty(address)){
	        		jsonResultObj.put("result", "fail");
	        		jsonResultObj.put("downloadUrl", "");
	        		jsonResultObj.put("errorMsg", "未初始化服务器地址");
	            	return jsonResultObj.toString();
	        	}
	        	if(!address.endsWith("/")){
	        		address +="/";
	        	}
	        	URL url = new URL(address +"ESS/api/mobileAddSeal");
	        	Log.d("caltemex","address="+address +"ESS/api/mobileAddSeal");  
	        	connection = (HttpURLConnection)url.openConnection();
	        	// Only the connect phase is limited, to 10000 ms.
	        	connection.setConnectTimeout(10000);
	        	connection.setDoOutput(true);
	            connection.setDoInput(true);
	            connection.setRequestMethod("POST");
	            connection.setUseCaches(false);
	            connection.setRequestProperty("Content-Type", "application/json");
	        	connection.connect();
	            // The request body is the caller's JSON, serialised with toString and encoded as
	            // UTF-8 bytes below.
	            String message = paramsJsonObj.toString();
	            br = new BufferedOutputStream(connection.getOutputStream());
	            br.write(message.getBytes(("UTF-8")));
	            br.flush();
	            // The body is flushed and closed before getResponseCode, so the whole request has
	            // been sent when the status is read.
	            br.close();
	            int response=connection.getResponseCode();
	            // Any status other than 200, including other 2xx codes, becomes a failure, with
	            // the numeric code placed in errorMsg.
	            if (response != HttpURLConnection.HTTP_OK) {
	            	jsonResultObj.put("result", "fail");
        			jsonResultObj.put("downloadUrl", "");
        			jsonResultObj.put("errorMsg", "M服务器盖章失败，服务器返回code="+response);
            		return jsonResultObj.toString();
	            }
	            else{//HTTP访问成功
	            	input = new BufferedInputStream(connection.getInputStream());
                    // Collects the whole body in memory in 1024-byte chunks and decodes it only
                    // once at the end, so a multi-byte UTF-8 character split across two chunks
                    // still decodes correctly.
                    byte[] data = new byte[1024];
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    int len = 0;
                    while ((len = input.read(data)) != -1) {
                        output.write(data, 0, len);
                    }
                    byte[] array = output.toByteArray();
                    json = new String(array, "UTF-8");
                    // A non-empty body is returned as is, without parsing it or checking its
                    // result field.
                    if(!TextUtils.isEmpty(json)){
                    	Log.d("caltemex","json="+json);
                    	return json;
                    }else{
                    	connection.disconnect();
                    	jsonResultObj.put("result", "fail");
                		jsonResultObj.put("downloadUrl", "");
                		jsonResultObj.put("errorMsg", "M服务器盖章失败，服务器返回结果为空");
                		return jsonResultObj.toString();
                    }
                        
	            }
	        } catch (JSONException | IOException e) {
	            e.printStackTrace();
	            try {
					jsonResultObj.put("result", "fail");
					jsonResultObj.put("downloadUrl", "");
					jsonResultObj.put("errorMsg", "M服务器盖章失败,异常信息:"+e.getMessage());
					return jsonResultObj.toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
	        }
	        finally{        	
	        	if(connection!=null){
	        		connection.disconnect();
	        	}
	        	if(input != null){
	        		try {
	        			input.close();
	        		} catch (IOException e) {
	        			e.printStackTrace();
	        		}
	        	}
	        	
	        	if(br != null){
	        		try {
	        			br.close();
	        		} catch (IOException e) {
	        			e.printStackTrace();
	        		}
	        	}
	        }
	        // Reached only when building the failure JSON in the catch block threw.
	        return null;
    }
	
}
