/*
 * Fetches seal information from a remote ESS service over HTTP and reads identifying details from
 * a PKCS#12 certificate file. The overloads without an address take it from
 * DJDC.getServerAddress() and delegate to the versions that take it explicitly. getSealListByCert
 * first runs getCertInfo, parses its JSON and passes the SN on to getSealList. Network methods
 * return either the server's response body unchanged or a local JSON object with code, message and
 * data, where code -6 means no address, -999 empty arguments, -998 a non-200 status and -997 an
 * exception. getCertInfo builds its result through handleSN, handleDN and then getCN, which relies
 * on handleDN's reversed order.
 */
package dallaVex;

import android.os.StrictMode;
import android.text.TextUtils;

import com.caltemex.showpdf.DJDC;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class CertUtil {

    /**
     * Returns the -6 JSON without any network call when the configured address is empty; otherwise
     * the explicit-address overload does all validation and the request.
     */
    public String getSealList(String keySN, String keyDN, String userId, String sealType) {

        JSONObject joBack = new JSONObject();
        String srvAddress = DJDC.getServerAddress();
        if (TextUtils.isEmpty(srvAddress) == true) {
            try {
                joBack.put("code", -6);
                joBack.put("message", "fail-服务器地址未初始化");
                joBack.put("data", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return joBack.toString();
        }
        return getSealList(srvAddress, keySN, keyDN, userId, sealType);
    }
    
    /**
     * Posts a JSON body with keySN, an empty keyDN, userId and SEAL_TYPE to
     * ESS/api/serviceForMobile/getSealList under srvAddress and returns the response text decoded
     * as UTF-8. Because keyDN is cleared first, the -999 case is hit when srvAddress is empty or
     * when both keySN and userId are empty; a non-empty value in either one is enough to send the
     * request.
     */
    public String getSealList(String srvAddress, String keySN, String keyDN, String userId, String sealType) {
        JSONObject joBack = new JSONObject();
        try {
            // The DN is not used by this service; only SN and user id are sent
            keyDN = "";
            if ((TextUtils.isEmpty(keySN) == true && TextUtils.isEmpty(keyDN) == true && TextUtils.isEmpty(userId))
                    || TextUtils.isEmpty(srvAddress) == true) {
                joBack.put("code", -999);
                joBack.put("message", "空的参数");
                joBack.put("data", "");
                return joBack.toString();
            }
            // An address without a trailing slash gains one, so the relative endpoint path
            // appended below joins into a valid URL.
            if (srvAddress.endsWith("/") == false) {
                srvAddress = srvAddress + "/";
            }
            // Allows network access on the calling thread by replacing its StrictMode policy with
            // one that permits everything; the new policy stays in effect for that thread after
            // the method returns.
            StrictMode.ThreadPolicy policy;
            policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            JSONObject joReq = new JSONObject();
            joReq.put("keySN", keySN);
            joReq.put("keyDN", "");
            joReq.put("userId", userId);
            joReq.put("SEAL_TYPE", sealType);
            URL url;
            url = new URL(srvAddress + "ESS/api/serviceForMobile/getSealList");
            HttpURLConnection httpUrlConnection;
            httpUrlConnection = (HttpURLConnection) url.openConnection();

            // Connection setup is bounded to 10 seconds; doOutput must be enabled before
            // getOutputStream is called to send the POST body.
            httpUrlConnection.setConnectTimeout(10000);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestProperty("Content-Type",
                    "application/json");
            httpUrlConnection.connect();
            String strSend = joReq.toString();
            BufferedOutputStream streamSend = new BufferedOutputStream(
                    httpUrlConnection.getOutputStream());
            // The body is sent as UTF-8 bytes to match the JSON content type, and closing the
            // stream completes the request body before the response code is read.
            byte[] bufSend = strSend.getBytes("UTF-8");
            streamSend.write(bufSend);
            streamSend.flush();
            streamSend.close();
            // Any status other than 200 skips the body and returns the -998 JSON, whose message
            // carries the numeric code.
            int code = httpUrlConnection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                httpUrlConnection.disconnect();
                joBack.put("code", -998);
                joBack.put("message", "服务器访问错误ResponseCode=" + code);
                joBack.put("data", "");
                return joBack.toString();
            }
            // Reads the whole response into memory in 1024-byte chunks until read returns -1 at
            // end of stream.
            InputStream is = new BufferedInputStream(httpUrlConnection.getInputStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }
            is.close();
            baos.close();
            httpUrlConnection.disconnect();
            byte[] bufSeal = baos.toByteArray();
            // The body is returned as-is, so a successful call yields whatever text the server
            // produced rather than the local code/message/data envelope.
            String sRet = new String(bufSeal, "UTF-8");
            return sRet;
        } catch (Exception e) {
            try {
                joBack.put("code", -997);
                joBack.put("message", "exception=" + e.getMessage());
                joBack.put("data", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return joBack.toString();
        }
    }

    /**
     * Returns null when getCertInfo fails or yields empty text, and an empty string when its JSON
     * lacks SN or DN; otherwise queries getSealList with the certificate's SN, an empty user id
     * and the given seal type.
     */
    public String getSealListByCert(String srvAddress, String pfxPath, String pinCode, String sealType) {
        String sCertJsoninfo = getCertInfo(pfxPath, pinCode);
        if (TextUtils.isEmpty(sCertJsoninfo)) {
            return null;
        } else {
            String sKEY_SN = "";
            String sKEY_DN = "";
            try {
                JSONObject joCert = new JSONObject(sCertJsoninfo);
                sKEY_SN = joCert.getString("SN");
                sKEY_DN = joCert.getString("DN");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return getSealList(srvAddress, sKEY_SN, sKEY_DN, "", sealType);
        }


    }
    /**
     * Mirrors the address-less getSealList overload: -6 JSON when no address is configured,
     * otherwise delegation to the explicit-address version.
     */
    public String getSealData(String sSealid) {

        JSONObject joBack = new JSONObject();
        String srvAddress = DJDC.getServerAddress();
        if (TextUtils.isEmpty(srvAddress) == true) {
            try {
                joBack.put("code", -6);
                joBack.put("message", "fail-服务器地址未初始化");
                joBack.put("data", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return joBack.toString();
        }
        return getSealData(srvAddress, sSealid);
    }

    /**
     * Posts {"sealId": sSealid} to ESS/api/serviceForMobile/getSealData and returns the UTF-8
     * response text; the request, status check, read loop and error codes follow the same steps as
     * getSealList, with -999 when either argument is empty.
     */
    public String getSealData(String srvAddress,String sSealid)  {
        JSONObject joBack = new JSONObject();
        try {
            if (TextUtils.isEmpty(srvAddress) == true
                    || TextUtils.isEmpty(sSealid) == true) {
                joBack.put("code", -999);
                joBack.put("message", "空的参数");
                joBack.put("data", "");
                return joBack.toString();
            }
            if (srvAddress.endsWith("/") == false) {
                srvAddress = srvAddress + "/";
            }

            StrictMode.ThreadPolicy policy;

            policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);


            JSONObject joReq = new JSONObject();
            joReq.put("sealId", sSealid);
            URL url;
            url = new URL(srvAddress + "ESS/api/serviceForMobile/getSealData");
            HttpURLConnection httpUrlConnection;
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setConnectTimeout(10000);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestProperty("Content-Type",
                    "application/json");
            httpUrlConnection.connect();
            String strSend = joReq.toString();
            BufferedOutputStream streamSend = new BufferedOutputStream(
                    httpUrlConnection.getOutputStream());
            byte[] bufSend = strSend.getBytes("UTF-8");
            streamSend.write(bufSend);
            streamSend.flush();
            streamSend.close();


            int code = httpUrlConnection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                httpUrlConnection.disconnect();
                joBack.put("code", -998);
                joBack.put("message", "服务器访问错误ResponseCode=" + code);
                joBack.put("data", "");
                return joBack.toString();
            }
            InputStream is = new BufferedInputStream(httpUrlConnection.getInputStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }
            is.close();
            baos.close();
            httpUrlConnection.disconnect();
            byte[] bufSeal = baos.toByteArray();
            String sRet = new String(bufSeal,"UTF-8");
            return sRet;
        } catch (Exception e) {
            try {
                joBack.put("code", -997);
                joBack.put("message", "exception=" + e.getMessage());
                joBack.put("data", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return joBack.toString();
        }
    }



    /**
     * Loads the PKCS#12 file at pfxPath with pinCode as the store password and describes the
     * certificate under the first alias as JSON with SN, DN and CN keys. Any failure, such as a
     * missing file, a wrong PIN, a null pinCode or an empty store whose alias enumeration has no
     * element, is printed and turns the result into null.
     */
    public String getCertInfo(String pfxPath, String pinCode) {
        String sCertJsoninfo = "";
        try {
            String alias;
            KeyStore ks = KeyStore.getInstance("pkcs12");
            InputStream stream = new FileInputStream(pfxPath);
            ks.load(stream, pinCode.toCharArray());
            stream.close();
            Enumeration<String> aliasenum = ks.aliases();
            alias = aliasenum.nextElement();
            X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
            // BigInteger.toString(16) gives lowercase hexadecimal without leading zeros; handleSN
            // then uppercases and groups it.
            String sSinfo = cert.getSerialNumber().toString(16);
            String sSn = handleSN(sSinfo);
            // getName() returns the RFC 2253 form, which lists the most specific attribute first;
            // handleDN reverses that order and getCN then searches the reversed string.
            String dn = cert.getSubjectX500Principal().getName();
            String dnInfo = "";
            dnInfo = handleDN(dn);
            String sCn = getCN(dnInfo);
            JSONObject joCertinfo = new JSONObject();
            joCertinfo.put("SN", sSn);
            joCertinfo.put("DN", dnInfo);
            joCertinfo.put("CN", sCn);
            sCertJsoninfo = joCertinfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
            sCertJsoninfo = null;
        }
        return sCertJsoninfo;
    }

    /**
     * Uppercases each letter and inserts a space after every fourth character except the last,
     * e.g. "1a2b3c4d5" becomes "1A2B 3C4D 5" and "1a2b3c4d" becomes "1A2B 3C4D" with no trailing
     * space. Null or empty input returns null.
     */
    private String handleSN(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < sn.length(); i++) {
                char ch = sn.charAt(i);
                if (Character.isLowerCase(ch)) {
                    str.append(Character.toUpperCase(ch));
                } else {
                    str.append(ch);
                }
                if (((i + 1) % 4) == 0 && i != (sn.length() - 1)) {
                    str.append(" ");
                }
            }
            return str.toString();
        }
        return null;
    }

    /**
     * Splits on commas, trims each part and joins the parts in reverse order with ", ", e.g.
     * "CN=test,O=org,C=CN" becomes "C=CN, O=org, CN=test". Null or empty input returns null.
     */
    private String handleDN(String dn) {
        if (!TextUtils.isEmpty(dn)) {
            StringBuffer buffer = new StringBuffer();
            String[] s = dn.split(",");
            for (int i = s.length - 1; i >= 0; i--) {
                buffer.append(s[i].trim());
                if (i != 0) {
                    buffer.append(", ");
                }
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * Scans the comma-separated parts from the end, so with handleDN's order the CN part is
     * reached first; for " CN=test" the split on "=" gives two pieces and "test" is returned. If
     * the first part containing CN= does not split into exactly two pieces the search stops and ""
     * is returned, as it is when no part matches; null or empty input returns null.
     */
    private String getCN(String dn) {
        if (!TextUtils.isEmpty(dn)) {
            String[] s = dn.split(",");
            for (int i = s.length - 1; i >= 0; i--) {
                String value = s[i];
                if (value.contains("CN=")) {
                    String[] ss = value.split("=");
                    if (ss.length == 2) {
                        return ss[1].trim();
                    } else {
                        break;
                    }
                }
            }
            return "";
        }
        return null;
    }


}
