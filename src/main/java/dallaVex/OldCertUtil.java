/*
 * Queries a seal service through form-encoded POST requests to JSP endpoints and reads SN, DN and
 * CN from a PKCS#12 certificate file. getSealListByCert and getSealBase64ByCert call getCertInfo,
 * parse its JSON and hand the SN and DN to getSealList or getSealBase64. Both request methods send
 * gb2312 URL-encoded fields, split a 200 response on "::" and return either the payload or a
 * string prefixed "error-", while a non-200 status gives a string prefixed "error=". I/O failures
 * propagate as IOException instead of becoming a result string.
 */
package dallaVex;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class OldCertUtil {
	/**
	 * Each separator is paired with a regex-escaped copy for String.split, because + and | are
	 * regex operators and would otherwise not match literally.
	 */
	public static final String SEPARATOR = "<+>";
	public static final String SPLIT_SEPARATOR = "\\<\\+\\>";

	public static final String SEPARATOR1 = "<|>";
	public static final String SPLIT_SEPARATOR1 = "\\<\\|\\>";




	/**
	 * Posts KEY_SN to Seal/general/interface/GetSealList.jsp under srvAddress; with the DN
	 * cleared, an empty SN returns the local error string without any request, and a null
	 * srvAddress throws at the slash check.
	 */
	public String getSealList(String srvAddress,String sKEY_SN,String sKEY_DN)throws IOException{
		// The DN is not used by this interface; only the SN is sent
		sKEY_DN="";
		if(TextUtils.isEmpty(sKEY_SN)==true && TextUtils.isEmpty(sKEY_DN)==true){
			return "error-SN,DN均为空值";
		}
		if(srvAddress.endsWith("/")==false){
			srvAddress=srvAddress+"/";
		}
		String strURL=srvAddress+"Seal/general/interface/GetSealList.jsp";
		// Permits network I/O on the calling thread by installing a StrictMode policy that allows
		// everything; it remains set for that thread afterwards.
		StrictMode.ThreadPolicy policy1 = null;  
	    policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();  
		StrictMode.setThreadPolicy(policy1); 
		URL url = new URL(strURL);
		HttpURLConnection httpUrlConnection = (HttpURLConnection)url.openConnection();
		httpUrlConnection.setConnectTimeout(10*1000);
		httpUrlConnection.setRequestMethod("POST");
		String sPostData="";
		// URL-encoding with the gb2312 charset turns the SN into plain ASCII form data.
		if(TextUtils.isEmpty(sKEY_SN)==false){
			sPostData=sPostData+"KEY_SN="+URLEncoder.encode(sKEY_SN,"gb2312");
		}
		if(TextUtils.isEmpty(sKEY_DN)==false){
			sPostData=sPostData+"&KEY_DN="+URLEncoder.encode(sKEY_DN,"gb2312");
		}
		if(sPostData.startsWith("&")==true){
			sPostData = sPostData.substring(1);
		}
		httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// URL-encoded text is ASCII, so its character count equals the number of bytes written
		// below with the default charset.
		httpUrlConnection.setRequestProperty("Content-Length", sPostData.length()+""); 
		
		httpUrlConnection.setDoOutput(true);
		OutputStream outStream = httpUrlConnection.getOutputStream();  
		outStream.write(sPostData.toString().getBytes());  
        outStream.flush();  
        outStream.close();  
  
        int responseCode = httpUrlConnection.getResponseCode();  
        if (responseCode == HttpURLConnection.HTTP_OK) {  
             InputStream inStream = httpUrlConnection.getInputStream();  
             ByteArrayOutputStream outByte = new ByteArrayOutputStream();  
              byte[] buffer = new byte[1024];  
              int len = -1;  
              while ((len = inStream.read(buffer)) != -1) {  
                  outByte.write(buffer, 0, len);  
              }  
              inStream.close();  
              outByte.close();  
              byte[] imb=outByte.toByteArray();
              // The reply is decoded as gb2312 and must split on "::" into exactly four parts with
              // the second as a status: "a::0::payload::b" returns "payload", "a::1::msg::b"
              // returns "error-msg", and any other shape returns "error-" followed by the whole
              // reply. An empty body returns null.
              String sRet = new String(imb,"gb2312");
              if(TextUtils.isEmpty(sRet)==false){
					String []aSRet=sRet.split("::");
					if(aSRet!=null && aSRet.length==4){
						if("0".equals(aSRet[1])==true){
							return aSRet[2];
						}else if("1".equals(aSRet[1])==true){
							return "error-"+aSRet[2];
						}else{
							return "error-"+sRet;
						}
					}else{
						return "error-"+sRet;
					}
				}else{
					return null;
				}
          }else{
				// Non-200 statuses use the "error=" prefix, distinct from the "error-" prefix used
				// for replies the server returned.
				return "error="+responseCode+"(服务器返回)";
			}

	}

	/**
	 * Returns null when the certificate cannot be read, "" when its JSON lacks SN or DN, and
	 * otherwise the result of getSealList; IOException from the request reaches the caller.
	 */
	public String getSealListByCert(String srvAddress,String psfPath,String sPinCode)throws IOException{
		String sCertJsoninfo=getCertInfo(psfPath,sPinCode);
		if(TextUtils.isEmpty(sCertJsoninfo)){
			return null;
		}else{
			String sKEY_SN="";
			String sKEY_DN="";
			try {
				JSONObject joCert=new JSONObject(sCertJsoninfo);
				sKEY_SN=joCert.getString("SN");
				sKEY_DN=joCert.getString("DN");
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
			return getSealList(srvAddress,sKEY_SN,sKEY_DN);
		}
	}


	/**
	 * Posts KEY_SN, KEY_DN and S_ID to Seal/general/interface/GetCurSeal.jsp with a 30-second
	 * connect timeout and parses the reply exactly as getSealList does; the local error is
	 * returned only when all three values are empty.
	 */
	public String getSealBase64(String srvAddress,String sKEY_SN,String sKEY_DN,String sS_ID)throws IOException{
				if(TextUtils.isEmpty(sKEY_SN)==true
						&& TextUtils.isEmpty(sKEY_DN)==true
						&& TextUtils.isEmpty(sS_ID)==true){
					return "error-SN,DN,SID均为空值";
				}
				if(srvAddress.endsWith("/")==false){
					srvAddress=srvAddress+"/";
				}
				String strURL=srvAddress+"Seal/general/interface/GetCurSeal.jsp";
				StrictMode.ThreadPolicy policy1 = null;  
			    policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();  
				StrictMode.setThreadPolicy(policy1); 
				URL url = new URL(strURL);
				HttpURLConnection httpUrlConnection = (HttpURLConnection)url.openConnection();
				httpUrlConnection.setConnectTimeout(30*1000);
				httpUrlConnection.setRequestMethod("POST");
				String sPostData="";
				// Every field after KEY_SN is appended with a leading "&", so when KEY_SN is empty
				// the body starts with "&", e.g. "&S_ID=7", and the check below trims it to
				// "S_ID=7".
				if(TextUtils.isEmpty(sKEY_SN)==false){
					sPostData=sPostData+"KEY_SN="+URLEncoder.encode(sKEY_SN,"gb2312");
				}
				if(TextUtils.isEmpty(sKEY_DN)==false){
					sPostData=sPostData+"&KEY_DN="+URLEncoder.encode(sKEY_DN,"gb2312");
				}
				if(TextUtils.isEmpty(sS_ID)==false){
					sPostData=sPostData+"&S_ID="+URLEncoder.encode(sS_ID,"gb2312");
				}
				if(sPostData.startsWith("&")==true){
					sPostData = sPostData.substring(1);
				}
				httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpUrlConnection.setRequestProperty("Content-Length", sPostData.length()+""); 
				
				httpUrlConnection.setDoOutput(true);
				OutputStream outStream = httpUrlConnection.getOutputStream();  
				outStream.write(sPostData.toString().getBytes());  
		        outStream.flush();  
		        outStream.close();  
		        int responseCode = httpUrlConnection.getResponseCode();
				// Writes the HTTP status to the debug log before the body is handled.
				Log.d("clf","cdoede="+responseCode);
		        if (responseCode == HttpURLConnection.HTTP_OK) {
		             InputStream inStream = httpUrlConnection.getInputStream();  
		             ByteArrayOutputStream outByte = new ByteArrayOutputStream();  
		              byte[] buffer = new byte[1024];  
		              int len = -1;  
		              while ((len = inStream.read(buffer)) != -1) {  
		                  outByte.write(buffer, 0, len);  
		              }  
		              inStream.close();  
		              outByte.close();  
		              byte[] imb=outByte.toByteArray();
		              String sRet = new String(imb,"gb2312");
		              if(TextUtils.isEmpty(sRet)==false){
							String []aSRet=sRet.split("::");
							if(aSRet!=null && aSRet.length==4){
								if("0".equals(aSRet[1])==true){
										return aSRet[2];
								}else if("1".equals(aSRet[1])==true){
									return "error-"+aSRet[2];
								}else{
									return "error-"+sRet;
								}
							}else{
								return "error-"+sRet;
							}
						}else{
							return null;
						}
		          }else{
					return "error="+responseCode+"(服务器返回)";
		          }

	}


	/**
	 * Same flow as getSealListByCert, but forwards both SN and DN from the certificate together
	 * with sS_ID to getSealBase64.
	 */
	public String getSealBase64ByCert(String srvAddress,String psfPath,String sPinCode,String sS_ID)throws IOException{
		String sCertJsoninfo=getCertInfo(psfPath,sPinCode);
		if(TextUtils.isEmpty(sCertJsoninfo)){
			return null;
		}else{
			// getCertInfo returns JSON, so SN and DN are read from it
			String sKEY_SN="";
			String sKEY_DN="";
			try {
				JSONObject joCert=new JSONObject(sCertJsoninfo);
				sKEY_SN=joCert.getString("SN");
				sKEY_DN=joCert.getString("DN");
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
			return getSealBase64(srvAddress,sKEY_SN,sKEY_DN,sS_ID);
		}
	}


	/**
	 * Produces uppercase hex in groups of four separated by spaces, e.g. "abcdef12" becomes "ABCD
	 * EF12" and "abcde" becomes "ABCD E"; null for empty input.
	 */
	private String handleSN(String sn){
		if(!TextUtils.isEmpty(sn)){
			StringBuffer str=new StringBuffer();
			for (int i=0;i<sn.length();i++){
				char ch=sn.charAt(i);
				if(Character.isLowerCase(ch)){
					str.append(Character.toUpperCase(ch));
				}else{
					str.append(ch);
				}
				if(((i+1)%4)==0 && i!=(sn.length()-1)){
					str.append(" ");
				}
			}
			return str.toString();
		}
		return null;
	}

	/**
	 * Reverses the comma-separated attribute order and rejoins with ", ", so a subject string
	 * starting with CN= ends with it instead; null for empty input.
	 */
	private String handleDN(String dn){
		if(!TextUtils.isEmpty(dn)){
			StringBuffer buffer=new StringBuffer();
			String s[]=dn.split(",");
			for(int i=s.length-1;i>=0;i--){
				buffer.append(s[i].trim());
				if(i!=0){
					buffer.append(", ");
				}
			}
			return buffer.toString();
		}
		return null;
	}

	/**
	 * Returns the trimmed value of the first part containing CN= found from the end, "" if that
	 * part does not split on "=" into exactly two pieces or no part matches, and null for empty
	 * input.
	 */
	private String getCN(String dn){
		if(!TextUtils.isEmpty(dn)){
			String s[]=dn.split(",");
			for(int i=s.length-1;i>=0;i--){
				String value=s[i];
				if(value.contains("CN=")){
					String ss[]=value.split("=");
					if(ss.length==2){
						return ss[1].trim();
					}else{
						break;
					}
				}
			}
			return "";
		}
		return null;
	}

	/**
	 * Reads the certificate under the first alias of the PKCS#12 file using the PIN and returns
	 * JSON with SN, DN and CN built by the helpers above; any exception is printed and yields
	 * null, which both ...ByCert methods turn into a null result.
	 */
	public String getCertInfo(String pfxPath,String sPinCode){
		String sCertJsoninfo="";
		try{
			String alias;
			KeyStore ks = KeyStore.getInstance("pkcs12");
			InputStream stream = new FileInputStream(pfxPath);
			ks.load(stream, sPinCode.toCharArray());
			stream.close();
			Enumeration<String> aliasenum = ks.aliases();
			alias = aliasenum.nextElement();
			X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
			String sSinfo=cert.getSerialNumber().toString(16);
			String sSn=handleSN(sSinfo);

			String dn=cert.getSubjectX500Principal().getName();
			String dnInfo="";
			dnInfo=handleDN(dn);
			String sCn=getCN(dnInfo);
			JSONObject joCertinfo=new JSONObject();
			joCertinfo.put("SN",sSn);
			joCertinfo.put("DN",dnInfo);
			joCertinfo.put("CN",sCn);

			sCertJsoninfo=joCertinfo.toString();
		}catch (Exception e) {
			e.printStackTrace();
			sCertJsoninfo=null;
		}
		return sCertJsoninfo;
	}
}
